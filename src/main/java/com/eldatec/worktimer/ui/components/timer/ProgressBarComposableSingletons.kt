/*
 * Holds the progress bar's content lambda, created once as an object val and shaped with an
 * AnimatedContentScope receiver so it can be passed to AnimatedContent.
 */
package com.eldatec.worktimer.ui.components.timer

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.state.TimerState

internal object ProgressBarComposableSingletons {
  /**
   * A running session shows its progress, and a finished one shows InfoText for that session.
   */
  internal val progressBarContent:
      @Composable
      AnimatedContentScope.(state: TimerState) -> Unit =
      { state ->
        when (state) {
          is TimerState.Session.Running -> ProgressBar(state.session)
          is TimerState.Session.Finished -> InfoText(state.session)
          // While the timer is stopped, a rounded 6 dp divider in the secondary colour at 20%
          // alpha takes the bar's place.
          TimerState.Stopped ->
              HorizontalDivider(
                  modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                  thickness = 6.dp,
                  color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.2f),
              )
        }
      }
}
