/*
 * Shows the lower part of the timer screen, switching between break-duration inputs and a live
 * countdown according to the timer state. LowerBar animates between the two with a staggered slide
 * when a session starts or stops and with a fade for any other change. While a session runs,
 * RemainingTimeDisplay recomputes the remaining time once a second from the session's end instant,
 * and the private helpers format that duration for the current locale. The inputs read and write
 * their values through the activity-scoped SetupViewModel.
 */
package com.eldatec.worktimer.ui.components.timer

import android.text.format.DateUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import com.eldatec.worktimer.R
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import com.eldatec.worktimer.state.TimerState.Session
import com.eldatec.worktimer.state.TimerState.Stopped
import com.eldatec.worktimer.ui.views.dashboard.SetupViewModel
import com.eldatec.worktimer.ui.views.dashboard.SuffixTransformation
import org.koin.compose.viewmodel.koinActivityViewModel
import java.util.Locale
import kotlin.math.ceil
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun LowerBar(modifier: Modifier = Modifier, state: State<TimerState> = mutableStateOf(Stopped)) {
    val animationDurationMillis = 500
    val staggeredDelayMillis = 300L
    // The transition is chosen by comparing the previous and new state values. Each content slot
    // receives its own state, so the outgoing content keeps showing its old state while it
    // animates out.
    AnimatedContent(
        targetState = state.value,
        modifier = modifier.padding(top = 6.dp),
        transitionSpec = {
            when {
                // On stop, the countdown slides right over 500 ms, and the inputs then slide in
                // downward after a 500 ms delay, so the two never overlap.
                initialState is Session.Running && targetState is Stopped -> {
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Down,
                        animationSpec = tween(animationDurationMillis, animationDurationMillis.toInt())
                    ) togetherWith slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Right,
                        animationSpec = tween(animationDurationMillis, 0, FastOutLinearInEasing)
                    )
                }

                // On start, the inputs slide up and out within 300 ms, and the countdown slides in
                // from the right after a 300 ms delay for 500 ms, finishing at 800 ms.
                initialState is Stopped && targetState is Session.Running -> {
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Left,
                        animationSpec = tween(animationDurationMillis, staggeredDelayMillis.toInt())
                    ) togetherWith slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Up,
                        animationSpec = tween(staggeredDelayMillis.toInt(), 0, FastOutLinearInEasing)
                    )
                }

                else -> {
                    // Any other change, such as between Paused and Running, cross-fades instead of
                    // sliding.
                    fadeIn() togetherWith fadeOut()
                }
            }
        },
        contentAlignment = Alignment.TopEnd
    ) { state ->
        when (state) {
            is Session.Running -> RemainingTimeDisplay(state.currentSession)
            // Paused shows the same inputs as Stopped, so resuming from pause fades rather than
            // slides.
            Session.Paused -> LowerInputs()
            Stopped -> LowerInputs()
        }
    }
}

/**
 * The view model is resolved from the activity scope, so these inputs share their values with
 * other screens of the same activity.
 */
@Composable
fun LowerInputs(model: SetupViewModel = koinActivityViewModel()) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Surrounding whitespace is trimmed before the text is stored, so the model never receives
        // padded input. The two equal weights split the row width evenly between the fields.
        NumberInput(
            value = model.get(TimerInput.SHORT_BREAK_DURATION),
            onValueChange = { model.set(TimerInput.SHORT_BREAK_DURATION, it.trim()) },
            label = { Text(stringResource(R.string.short_break)) },
            visualTransformation = SuffixTransformation(stringResource(R.string.unit_text)),
            modified = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.weight(1f)
        )
        NumberInput(
            value = model.get(TimerInput.LONG_BREAK_DURATION),
            onValueChange = { model.set(TimerInput.LONG_BREAK_DURATION, it.trim()) },
            label = { Text(stringResource(R.string.long_break)) },
            visualTransformation = SuffixTransformation(stringResource(R.string.unit_text)),
            modified = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
internal fun RemainingTimeDisplay(session: SessionData) {
    val primaryColor = MaterialTheme.colorScheme.primary
    val tertiaryColor = MaterialTheme.colorScheme.tertiary
    // Work sessions are drawn in the primary colour, and both kinds of break in the tertiary
    // colour.
    val color by remember { derivedStateOf {
        when (session.type) {
            SessionData.Type.WORK_SESSION -> primaryColor
            SessionData.Type.SHORT_BREAK, SessionData.Type.LONG_BREAK -> tertiaryColor
        }
    } }
    val configuration = LocalConfiguration.current
    // The first configured locale is used, falling back to the JVM default when the configuration
    // lists none.
    val locale = remember { ConfigurationCompat.getLocales(configuration)
        .get(0) ?: Locale.getDefault() }
    // The text is computed at once, so the first frame already shows the time before the effect's
    // loop starts.
    val remainingTime = remember { mutableStateOf(getFormattedTime(session, locale)) }

    // Keying on the session restarts the loop when a new session arrives. The loop is cancelled
    // when this display leaves composition, for example when the slide-out animation ends.
    LaunchedEffect(session) {
        while (true) {
            remainingTime.value = getFormattedTime(session, locale)
            delay(1.seconds)
        }
    }

    Text(
        text = remainingTime.value,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = 20.sp,
        textAlign = TextAlign.Right,
    )
}

/**
 * The result is negative once the end instant has passed.
 */
private fun getFormattedTime(session: SessionData, locale: Locale): String =
    (session.end - Clock.System.now()).format(locale)

/** Formats the time as "12 sec", "1 min 30 sec" or "1:12:34 h". */
private fun Duration.format(locale: Locale): String {
    // Seconds are rounded up, so 89.1 s left shows "1 min 30 sec" and the count reaches 0 only at
    // the end; a negative remainder shows "0 sec" or a negative count.
    val inWholeSeconds = ceil(inWholeMilliseconds / 1000.0).toInt()
    // At one hour or more, the truncated total seconds are passed to formatElapsedTime, so 4354.6
    // s shows "1:12:34 h".
    if (inWholeHours >= 1L)
        return "${DateUtils.formatElapsedTime(this.inWholeSeconds)} h"
    if (inWholeMinutes < 1L)
        // For example, 42.3 s rounds up to 43 and shows "43 sec".
        return String.format(locale, "%d sec", inWholeSeconds)
    // For example, 125.2 s rounds up to 126, which gives 126 / 60 = 2 and 126 % 60 = 6, so it
    // shows "2 min 6 sec".
    return String.format(locale, "%d min %d sec", inWholeSeconds / 60, inWholeSeconds % 60)
}
