package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content lambda for an about-screen section; it must be invoked inside a Column, and the caller
 * supplies that layout.
 */
internal val Manual: @Composable ColumnScope.() -> Unit = {
    Text("Although the pomodoro technique has some sane propositions for the default values, you can of course adjust the work timer to your individual needs.")
    Text("On the starting screen you will find the following four inputs:")

    val focused = remember { mutableStateOf(InputFields.WORK_SESSION) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        // All four DemoInputs share one focused state, so selecting any of them switches the
        // description shown below the row.
        DemoInput(
            InputFields.WORK_SESSION,
            color = MaterialTheme.colors.primary,
            focused = focused
        )

        DemoInput(
            InputFields.BREAK_RATIO,
            color = MaterialTheme.colors.secondary,
            focused = focused
        )

        // The short and long break inputs use the same secondaryVariant color; only the field
        // passed in tells them apart.
        DemoInput(
            InputFields.SHORT_BREAK,
            color = MaterialTheme.colors.secondaryVariant,
            focused = focused
        )

        DemoInput(
            InputFields.LONG_BREAK,
            color = MaterialTheme.colors.secondaryVariant,
            focused = focused
        )
    }
    // Description of the currently focused input
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.wrapContentHeight()
    ) {
        // Recomposes whenever focused.value changes; the else branch keeps the when exhaustive if
        // InputFields gains entries, showing nothing for them.
        when (focused.value) {
            InputFields.WORK_SESSION -> {
                 // WORK_SESSION is the initial focus, so this text is what appears before the user
                 // touches any input.
                 Text("A work session (also called a pomodoro) is an interval of work time, typically 25 minutes")
            }
            InputFields.SHORT_BREAK -> {
                Text("Short breaks are usually 5 - 10 minutes.")
            }
            InputFields.LONG_BREAK -> {
                Text("Longer breaks take 20 - 30 minutes.")
            }
            InputFields.BREAK_RATIO -> {
                Text("The break ratio lets you set how many short breaks you have before a longer one occurs.")
            }
            else -> {}
        }
    }

}
