/*
 * Draws a fixed-width button whose label and colors switch between start and stop states based on
 * isTimerRunning. Three previews show the running, stopped and disabled states. The caller owns
 * the running flag, the click handler and the enabled state, and the button only reads them.
 */
package com.eldatec.worktimer.ui.components.buttons

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.notifications.NotificationAction
import com.eldatec.worktimer.ui.theme.Theme

@Composable
fun StartStopButton(
    modifier: Modifier = Modifier, isTimerRunning: Boolean, onClick: () -> Unit, enabled: State<Boolean>
) {
    // The label comes from the NotificationAction titles: STOP while the timer is running, START
    // otherwise. It is recomputed when isTimerRunning changes.
    val title by remember(isTimerRunning) {
        derivedStateOf { if (isTimerRunning) NotificationAction.STOP.actionTitle else NotificationAction.START.actionTitle }
    }
    val startColors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary
    )
    // The stop state uses the inverse palette, so it looks different from the primary colors used
    // by the start state.
    val stopColors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.inversePrimary,
        contentColor = MaterialTheme.colorScheme.inverseSurface
    )
    // Keyed on isTimerRunning, so a new remember runs on each toggle. startColors and stopColors
    // are captured when the key changes, not on later recompositions.
    val colors by remember(isTimerRunning) {
        derivedStateOf { if (isTimerRunning) stopColors else startColors }
    }
    Button(
        onClick = onClick,
        modifier = modifier.width(200.dp),
        enabled = enabled.value,
        colors = colors
    ) {
        Text(text = title)
    }
}

@Preview(showBackground = true)
@Composable
fun StartStopButtonRunningPreview() {
    Theme {
        // Each preview wraps the button in Theme, so the MaterialTheme.colorScheme lookups resolve
        // to the app's colors.
        StartStopButton(isTimerRunning = true, onClick = {}, enabled = remember { mutableStateOf(true) })
    }
}

@Preview(showBackground = true)
@Composable
fun StartStopButtonStoppedPreview() {
    Theme {
        StartStopButton(isTimerRunning = false, onClick = {}, enabled = remember { mutableStateOf(true) })
    }
}

@Preview(showBackground = true)
@Composable
fun StartStopButtonDisabledPreview() {
    Theme {
        // Passes enabled as false to show Button's disabled styling.
        StartStopButton(isTimerRunning = false, onClick = {}, enabled = remember { mutableStateOf(false) })
    }
}
