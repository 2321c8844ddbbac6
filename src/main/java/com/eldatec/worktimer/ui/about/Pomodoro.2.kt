package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ColumnScope.Pomodoro(headerWeight: Float, textWeight: Float) {
        // The explicit line breaks split the title across three lines inside the header.
        Header(title = "The\nPomodoro\nTechnique", icon = Icons.Rounded.Timer, modifier = Modifier.weight(headerWeight))
        // Text gets textWeight of the column height and scrolls inside it, while the header takes
        // headerWeight.
        Scrollable(weight = textWeight) {
            // trimIndent strips the common leading indentation of the raw string, and the blank
            // lines stay as paragraph breaks; the asterisks are shown literally, since plain Text
            // does not render Markdown.
            Text(
                text =
                """
                After individual work sessions are finished, one-to-three minutes of short interval breaks are taken before the work session is timed again.
                
                *Long breaks* are taken after *a period of short interval breaks* (generally over 15 minutes). 
                
                Doing this helps take the pressure off having to remember the finer details of where you left off, how much time has passed, and what to do next.
                """.trimIndent(),
                style = MaterialTheme.typography.body2,
                color = disactiveColor
            )
        }
    }
