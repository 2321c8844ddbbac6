/*
 * Shows a centered header title whose color follows the app's timer state, taken by default from a
 * Koin-injected StateFlow. The flow is collected as Compose state, and a remembered derived state
 * maps it to the theme's primary color for work sessions and the stopped state, or to tertiary for
 * breaks.
 */
package com.eldatec.worktimer.ui.views.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject

@Composable
fun Header(
    modifier: Modifier = Modifier,
    text: State<String> = mutableStateOf("Header"),
    timerState: StateFlow<TimerState> = koinInject()
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // collectAsState subscribes to the flow and recomposes Header whenever a new TimerState is
        // emitted.
        val currentTimerState by timerState.collectAsState()
        val workColor = MaterialTheme.colorScheme.primary
        val breakColor = MaterialTheme.colorScheme.tertiary
        // Work sessions and the stopped state use the primary color, breaks the tertiary one
        val color by remember {
            // Reading currentTimerState through its delegate inside derivedStateOf lets the
            // remembered block recompute the color on each state change without being recreated.
            derivedStateOf {
                when (val state = currentTimerState) {
                    is TimerState.Session -> {
                        // This when covers every enum value, so adding a session type will not
                        // compile until it is given a color here.
                        when (state.session.type) {
                            SessionData.Type.WORK_SESSION -> workColor
                            SessionData.Type.SHORT_BREAK,
                            SessionData.Type.LONG_BREAK -> breakColor
                        }
                    }
                    is TimerState.Stopped -> workColor
                }
            }
        }
        Text(
            text = text.value,
            fontSize = 30.sp,
            color = color
        )
    }
}
