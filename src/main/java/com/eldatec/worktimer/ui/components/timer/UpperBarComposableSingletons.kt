/*
 * Holds the upper bar's composable lambdas: labels for the break ratio and work session duration
 * fields, and a content lambda chosen by TimerState. Each is an object val, so it is created once.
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

internal object UpperBarComposableSingletons {
  internal val breakRatioLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.break_ratio_label))
  }

  internal val workSessionDurationLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.work_session_duration_label))
  }

  /**
   * Running sessions show the remaining-time header, a finished session leaves an empty full-width
   * Spacer, and a stopped timer shows the upper inputs.
   */
  internal val upperBarContent:
      @Composable
      AnimatedContentScope.(state: TimerState) -> Unit =
      { state ->
        when (state) {
          is TimerState.Session.Running -> RemainingTimeHeader()
          is TimerState.Session.Finished -> Spacer(Modifier.fillMaxWidth())
          TimerState.Stopped -> UpperInputs()
        }
      }
}
