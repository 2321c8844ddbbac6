/*
 * Holds the lower bar's composable lambdas: two fixed labels for the break duration fields and a
 * content lambda chosen by TimerState. Each is an object val, so it is created once and every use
 * gets the same instance.
 */
package com.eldatec.worktimer.ui.components.timer

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldatec.worktimer.R
import com.eldatec.worktimer.state.TimerState

internal object LowerBarComposableSingletons {
  internal val longBreakDurationLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.long_break_duration_label))
  }

  internal val shortBreakDurationLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.short_break_duration_label))
  }

  /**
   * Has AnimatedContentScope as its receiver so it can serve as AnimatedContent content. A running
   * session shows its remaining time, a finished one leaves an empty full-width Spacer, and a
   * stopped timer shows the inputs.
   */
  internal val lowerBarContent:
      @Composable
      AnimatedContentScope.(state: TimerState) -> Unit =
      { state ->
        when (state) {
          is TimerState.Session.Running -> RemainingTimeDisplay(state.session)
          is TimerState.Session.Finished -> Spacer(Modifier.fillMaxWidth())
          is TimerState.Stopped -> LowerInputs()
        }
      }
}
