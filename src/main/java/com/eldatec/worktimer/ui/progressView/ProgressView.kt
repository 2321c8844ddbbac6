/*
 * Draws the timer's progress area in Compose from state flows on DashBoardViewModel. ProgressView
 * stacks a fixed-height ProgressIndicator above ActionButtons and passes both the same view model.
 * ProgressIndicator collects progress, remaining time, info text, the running flag and the current
 * session. Each element sits in its own AnimatedVisibility, so it animates in or out as those
 * flows change. While running, a non-empty info text replaces the progress bar.
 */
package com.eldatec.worktimer.ui.progressView

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eldatec.worktimer.ui.DashBoardViewModel

@Composable
fun ProgressView(modifier: Modifier = Modifier, dashBoardViewModel: DashBoardViewModel) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 200.dp height keeps this area the same size while its children appear and
        // vanish, so the buttons below stay in place.
        ProgressIndicator(modifier = Modifier.height(200.dp), dashBoardViewModel = dashBoardViewModel)

        ActionButtons(modifier = Modifier.fillMaxSize(), dashBoardViewModel = dashBoardViewModel)
    }
}

@Composable
fun ProgressIndicator(modifier: Modifier = Modifier, dashBoardViewModel: DashBoardViewModel) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // collectAsState turns each flow into Compose state, so any new emission recomposes this
        // column with the latest values.
        val progress by dashBoardViewModel.progress.collectAsState()
        val remainingTime by dashBoardViewModel.remainingTime.collectAsState()
        val infoText by dashBoardViewModel.infoText.collectAsState()
        val isRunning by dashBoardViewModel.isRunning.collectAsState()
        val currentSession by dashBoardViewModel.currentSession.collectAsState()
        AnimatedVisibility(
            visible = isRunning && remainingTime.isNotEmpty(),
            enter = expandVertically(animationSpec = tween(), expandFrom = Alignment.Top) + fadeIn(
                animationSpec = tween()
            ),
            exit = shrinkVertically(animationSpec = tween(), shrinkTowards = Alignment.Top) + fadeOut(
                animationSpec = tween()
            )
        ) {

        }

        // Shows only while running with an empty info text. The fade-in waits 100 ms and then
        // lasts 200 ms, so the bar appears a moment after the condition turns true.
        AnimatedVisibility(
            visible = (isRunning && infoText.isEmpty()),
            enter = fadeIn(animationSpec = tween(delayMillis = 100, durationMillis = 200)),
            exit = fadeOut(animationSpec = tween(durationMillis = 200))
        ) {

            // Bar and track colours swap between work and break sessions
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp),
                color =
                if (currentSession.isWorkSession) {
                    // In a work session the filled part uses secondaryVariant over a
                    // primaryVariant track, and isWorkSession false reverses the pair.
                    MaterialTheme.colors.secondaryVariant
                } else {
                    MaterialTheme.colors.primaryVariant
                },
                backgroundColor = if (currentSession.isWorkSession) {
                    MaterialTheme.colors.primaryVariant
                } else {
                    MaterialTheme.colors.secondaryVariant
                }
            )
        }
        // While isRunning is true, exactly one of the progress bar and this text is visible,
        // because infoText is either empty or not. This block uses the default enter and exit
        // animations.
        AnimatedVisibility(
            visible = isRunning && infoText.isNotEmpty()
        ) {
            Text(
                text = infoText,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }

        // An empty remainingTime hides this text even while the timer runs. It grows from and
        // shrinks toward the bottom edge.
        AnimatedVisibility(
            visible = isRunning && remainingTime.isNotEmpty(),
            enter = expandVertically(animationSpec = tween(), expandFrom = Alignment.Bottom) + fadeIn(
                animationSpec = tween()
            ),
            exit = shrinkVertically(animationSpec = tween(), shrinkTowards = Alignment.Bottom) + fadeOut(
                animationSpec = tween()
            )
        ) {
            // Right-aligned and full width, so the countdown sits at the right edge under the bar.
            Text(
                text = remainingTime,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 20.sp,
                textAlign = TextAlign.Right
            )

        }
    }
}
