/*
 * Shows the about section on the Pomodoro technique. A multi-line header is weighted by
 * headerWeight, and one scrollable text block below it is weighted by textWeight.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ColumnScope.Pomodoro(headerWeight: Float, textWeight: Float) {
    // The newlines set the header's line breaks, so the title shows as three lines.
    Header("The\nPomodoro\nTechnique", Icons.Rounded.Timer, Modifier.weight(headerWeight))
    Scrollable(textWeight) {
        Text(
            "The Pomodoro Technique is a focused method of breaking work up " +
                    "into 25 minute spurts with a 5 minute break in between. Every four " +
                    "periods, you take a longer break to recharge. Even more benefits of this " +
                    "technique can be on their website."
        )
    }
}
