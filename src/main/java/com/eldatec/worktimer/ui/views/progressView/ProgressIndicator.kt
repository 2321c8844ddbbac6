/*
 * Shows session progress while the timer runs by collecting state from the dashboard and progress
 * view models and passing plain values to four private composables stacked in a column. The
 * progress bar and the info text swap places: the bar shows only while the info text is empty, and
 * the info text shows only while it is not. The remaining time appears below the bar, and a
 * transparent header of equal height appears above it under the same condition. Nothing is shown
 * while the timer is not running.
 */
package com.eldatec.worktimer.ui.views.progressView

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.ui.views.dashboard.DashBoardViewModel

/**
 * The header expands from the top while the display below the bar expands from the bottom. They
 * share one visibility condition and font size, so in the centered column the bar stays vertically
 * centered as both appear or disappear.
 */
@Composable
private fun RemainingTimeHeader(isVisible: Boolean, remainingTime: String) {
    // Transparent text of the same size as the remaining time display, reserving space above the bar.
    AnimatedVisibility(
        visible = isVisible && remainingTime.isNotEmpty(),
        enter = expandVertically(
            expandFrom = Alignment.Top,
            animationSpec = tween()
        ) + fadeIn(animationSpec = tween()),
        exit = shrinkVertically(
            shrinkTowards = Alignment.Top,
            animationSpec = tween()
        ) + fadeOut(animationSpec = tween()),
    ) { Text(text = "remainingTime", color = Color.Transparent, fontSize = 20.sp ) }
}

/**
 * A bar is coloured primary during work sessions and tertiary during either kind of break. Its
 * track uses the matching colour at 20% alpha.
 */
@Composable
private fun ProgressBar(
    isVisible: Boolean,
    infoText: String,
    progress: Float,
    session: SessionData
) {
    // The fade-in starts 100 ms late but the fade-out starts at once. When the info text clears,
    // the bar therefore appears after the info text has begun leaving.
    AnimatedVisibility(
        visible = isVisible && infoText.isEmpty(),
        enter = fadeIn(animationSpec = tween(durationMillis = 200, delayMillis = 100)),
        exit = fadeOut(animationSpec = tween(durationMillis = 200, delayMillis = 0)),
    ) {
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp),
            color = when (session.type) {
                SessionData.Type.WORK_SESSION -> MaterialTheme.colorScheme.primary
                SessionData.Type.SHORT_BREAK, SessionData.Type.LONG_BREAK -> MaterialTheme.colorScheme.tertiary
            },
            trackColor = when (session.type) {
                SessionData.Type.WORK_SESSION ->
                    MaterialTheme.colorScheme.secondary.copy(alpha = 0.2F)
                SessionData.Type.SHORT_BREAK, SessionData.Type.LONG_BREAK ->
                    MaterialTheme.colorScheme.tertiary.copy(alpha = 0.2F)
            },
            strokeCap = StrokeCap.Round,
        )
    }
}

@Composable
private fun InfoText(isVisible: Boolean, infoText: String) {
    // Uses AnimatedVisibility's default transitions, unlike the siblings, which set their own
    // tweens.
    AnimatedVisibility(visible = isVisible && infoText.isNotEmpty()) {
        Text(
            text = infoText,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun RemainingTimeDisplay(
    isVisible: Boolean,
    remainingTime: String,
    session: SessionData
) {
    val primary = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    // The remember keys rebuild the derived colour when the session type or a theme colour
    // changes. For example, going from WORK_SESSION to SHORT_BREAK switches the text from primary
    // to tertiary.
    val textColor by remember(session.type, primary, tertiary) {
        derivedStateOf {
            when (session.type) {
                SessionData.Type.WORK_SESSION -> primary
                SessionData.Type.SHORT_BREAK, SessionData.Type.LONG_BREAK -> tertiary
            }
        }
    }

    AnimatedVisibility(
        visible = isVisible && remainingTime.isNotEmpty(),
        enter = expandVertically(
            expandFrom = Alignment.Bottom,
            animationSpec = tween()
        ) + fadeIn(animationSpec = tween()),
        exit = shrinkVertically(
            shrinkTowards = Alignment.Bottom,
            animationSpec = tween()
        ) + fadeOut(animationSpec = tween()),
    ) {
        // Right-aligned across the full width, so the time sits at the bar's right end.
        Text(
            text = remainingTime,
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            fontSize = 20.sp,
            textAlign = TextAlign.Right,
        )
    }
}

@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    dashBoardViewModel: DashBoardViewModel,
    progressViewModel: ProgressViewModel,
) {
    // Each collected value triggers recomposition of this function on change, and the children
    // receive the new values as plain parameters.
    val progress by progressViewModel.progress.collectAsState()
    val remainingTime by progressViewModel.remainingTime.collectAsState()
    val infoText: String by dashBoardViewModel.infoText.collectAsState()
    val isRunning: Boolean by dashBoardViewModel.isRunning.collectAsState()
    val session by dashBoardViewModel.currentSessionData.collectAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The call order sets the vertical stacking: spacer, then bar or info text in the same
        // slot, then remaining time.
        RemainingTimeHeader(isVisible = isRunning, remainingTime = remainingTime)
        ProgressBar(
            isVisible = isRunning,
            infoText = infoText,
            progress = progress,
            session = session
        )
        InfoText(isVisible = isRunning, infoText = infoText)
        RemainingTimeDisplay(
            isVisible = isRunning,
            remainingTime = remainingTime,
            session = session
        )
    }
}
