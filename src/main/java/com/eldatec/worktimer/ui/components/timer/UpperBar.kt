/*
 * Switches the top area of the timer screen between editable setup inputs while the timer is
 * stopped and a fixed header while a session runs. UpperBar passes the current TimerState to
 * AnimatedContent, which picks a slide or fade transition from the old and new states, then
 * renders UpperInputs or RemainingTimeHeader. UpperInputs reads and writes its two fields through
 * a SetupViewModel resolved by Koin at activity scope, so the values are shared with any other
 * composable asking for that view model in the same activity.
 */
package com.eldatec.worktimer.ui.components.timer

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldatec.worktimer.R
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.state.TimerState
import com.eldatec.worktimer.ui.views.dashboard.SetupViewModel
import com.eldatec.worktimer.ui.views.dashboard.SuffixTransformation
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinActivityViewModel

/**
 * Reading timerState.value inside the composable makes every state change recompose UpperBar and
 * hand a new target to AnimatedContent.
 */
@Composable
fun UpperBar(
    modifier: Modifier = Modifier,
    timerState: State<TimerState> = mutableStateOf(TimerState.Stopped),
) {

    AnimatedContent(
        targetState = timerState.value,
        modifier = modifier.padding(top = 0.dp, bottom = 8.dp),
        label = "UpperBar",
        transitionSpec = {
            when {
                // Tween arguments are duration then delay in milliseconds. The running header
                // slides out to the left in 300 ms starting at once, while the inputs slide up
                // after a 500 ms delay for 500 ms, leaving a 200 ms empty gap before the inputs
                // start moving.
                initialState is TimerState.Session.Running && targetState is TimerState.Stopped -> {
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Up,
                        animationSpec = tween(500, 500)
                    ) togetherWith slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Left,
                        animationSpec = tween(300, 0, easing = FastOutLinearInEasing)
                    )
                }

                // The inputs slide down and out in 300 ms, and the header enters moving rightwards
                // after a 300 ms delay, so it starts exactly when the exit ends and finishes at
                // 800 ms.
                initialState is TimerState.Stopped && targetState is TimerState.Session.Running -> {
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Right,
                        animationSpec = tween(500, 300)
                    ) togetherWith slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Down,
                        animationSpec = tween(300, 0, easing = FastOutLinearInEasing)
                    )
                }

                else -> fadeIn() togetherWith fadeOut()
            }
        },
        contentAlignment = Alignment.BottomStart
    ) { state ->
        when (state) {
            // Any state other than Stopped or Session.Running renders nothing, and transitions to
            // or from such states use the default fade branch.
            TimerState.Stopped -> UpperInputs()
            is TimerState.Session.Running -> RemainingTimeHeader()
            else -> {}
        }
    }
}

@Composable
internal fun UpperInputs(
    modifier: Modifier = Modifier,
    viewModel: SetupViewModel = koinActivityViewModel<SetupViewModel>()
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        //region Timer setup inputs

        var isFirstAppearance by remember { mutableStateOf(true) }
        // The constant key starts this effect once each time UpperInputs enters composition; it is
        // cancelled if the inputs leave before the second passes.
        LaunchedEffect(true) {
            delay(1.seconds)
            isFirstAppearance = false
        }

        // Both inputs take weight 1f, so they split whatever width remains after the 32 dp gap
        // equally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Input is trimmed before it is stored, so leading or trailing spaces never reach the
            // view model.
            NumberInput(
                currentValue = viewModel.get(TimerInput.WORK_SESSION_DURATION),
                onValueChange = {
                    viewModel.set(TimerInput.WORK_SESSION_DURATION, it.trim())
                },
                modifier = Modifier.weight(1f),
                showErrorText = { },
                visualTransformation = SuffixTransformation(stringResource(R.string.unit_text)),
                foregroundColor = MaterialTheme.colorScheme.secondary
            )
            NumberInput(
                currentValue = viewModel.get(TimerInput.SHORT_BREAK_REPETITIONS),
                onValueChange = {
                    viewModel.set(TimerInput.SHORT_BREAK_REPETITIONS, it.trim())
                },
                modifier = Modifier.weight(1f),
                showErrorText = { },
                visualTransformation = SuffixTransformation(stringResource(R.string.break_ratio_suffix)),
                foregroundColor = MaterialTheme.colorScheme.secondary
            )
        }
        //endregion
    }
}

@Composable
internal fun RemainingTimeHeader(modifier: Modifier = Modifier) {
    // Full width plus left alignment keeps the header on the left edge, matching the BottomStart
    // content alignment of UpperBar.
    Text(
        text = stringResource(R.string.remaining_time_header),
        modifier = modifier.fillMaxWidth(),
        fontSize = 20.sp,
        textAlign = TextAlign.Left
    )
}
