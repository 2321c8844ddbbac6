/*
 * Draws the middle strip of the timer from the current timer state: a wavy indicator while
 * stopped, a progress bar that updates once a second while a session runs, and nothing once the
 * session finishes. The running bar works out the elapsed share from the session's start and end
 * against the system clock, and takes its colours from the session type.
 */
package com.eldatec.worktimer.ui.components.timer

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LinearWavyProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldatec.worktimer.TextHandler
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.delay
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MiddleBar(
    modifier: Modifier = Modifier,
    timerState: State<TimerState> = mutableStateOf(TimerState.Stopped),
) {
    // Running and Stopped fade with alpha held at 1, so swaps to those states show no visible
    // fade. Only a change to Finished fades the old bar out to 0 and the empty content in from 0.
    AnimatedContent(
        targetState = timerState.value,
        modifier = modifier.heightIn(min = 6.dp),
        transitionSpec = {
            when (targetState) {
                is TimerState.Session.Running -> fadeIn(initialAlpha = 1f) togetherWith fadeOut(
                    targetAlpha = 1f
                )

                is TimerState.Session.Finished -> fadeIn(initialAlpha = 0f) togetherWith fadeOut(
                    targetAlpha = 0f
                )

                TimerState.Stopped -> fadeIn(initialAlpha = 1f) togetherWith fadeOut(targetAlpha = 1f)
            }
        }
    ) { targetState ->
        when (targetState) {
            is TimerState.Session.Running -> ProgressBar(targetState.data)

            is TimerState.Session.Finished -> {}
            // Called without a progress value, so the indicator animates on its own rather than
            // showing a share.
            TimerState.Stopped -> LinearWavyProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.errorContainer,
                trackColor = MaterialTheme.colorScheme.errorContainer.copy(alpha = .2f)
            )
        }
    }
}

@Composable
fun InfoText(session: SessionData) {
    // The resource id is looked up once and reused until a different session is passed.
    val infoText = remember(session) { TextHandler.getInfoText(session.type) }
    Text(
        text = stringResource(infoText),
        modifier = Modifier.fillMaxWidth(),
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
internal fun ProgressBar(session: SessionData) {
    // Seeded with the current share so the first frame is already right. It has no key; a new
    // session is picked up by the effect below.
    val state = remember { mutableFloatStateOf(progress(session)) }

    // Keyed on session, so the loop restarts when the session changes and stops when the bar
    // leaves composition.
    LaunchedEffect(session) {
        while (true) {
            state.floatValue = progress(session)
            delay(1.seconds)
        }
    }

    LinearProgressIndicator(
        progress = { state.floatValue },
        modifier = Modifier
            .fillMaxWidth()
            .height(5.dp),
        color = if (session.type == SessionData.Type.WORK_SESSION) {
            MaterialTheme.colorScheme.primary
        } else MaterialTheme.colorScheme.tertiary,
        trackColor = if (session.type == SessionData.Type.WORK_SESSION) {
            MaterialTheme.colorScheme.secondary.copy(alpha = .2f)
        } else MaterialTheme.colorScheme.tertiary.copy(alpha = .2f),
        strokeCap = StrokeCap.Round,
    )
}

// Share of the session's duration that has already elapsed.
@OptIn(ExperimentalTime::class)
private fun progress(session: SessionData): Float {
    // Both differences are negative during the session, so this equals (now - start) / (end -
    // start). For example, start 10:00, end 10:30 and now 10:12 give -12 min / -30 min = 0.4.
    return ((session.start - Clock.System.now()) / (session.start - session.end)).toFloat()
}
