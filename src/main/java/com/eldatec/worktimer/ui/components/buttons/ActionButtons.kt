/*
 * Shows up to three stacked, animated dashboard buttons (Next, More and Stop) driven by state
 * flows from DashBoardViewModel. Each click emits a TimerEvent into a shared flow, which Koin
 * injects unless the caller passes one. Next and More swap the theme's primary and tertiary colors
 * depending on whether the current session is a work session.
 */
package com.eldatec.worktimer.ui.components.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.notifications.NotificationAction
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerEvent
import com.eldatec.worktimer.ui.views.dashboard.DashBoardViewModel

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.compose.koinInject

/**
 * The events flow is resolved by koinInject, so callers pass only the view model; tests can pass
 * their own MutableSharedFlow to capture emitted events.
 */
@Composable
fun ActionButtons(
    modifier: Modifier = Modifier,
    dashBoardViewModel: DashBoardViewModel,
    events: MutableSharedFlow<TimerEvent> = koinInject(),
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // collectAsState subscribes while this composable is in composition, and each new flow
            // value triggers a recomposition with fresh labels, colors and visibility.
            val nextButtonLabel = dashBoardViewModel.nextButtonLabel.collectAsState()
            val moreButtonLabel = dashBoardViewModel.moreButtonLabel.collectAsState()
            val currentSessionData = dashBoardViewModel.currentSessionData.collectAsState()
            val isRunning = dashBoardViewModel.isRunning.collectAsState()

            val primaryButtonColors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )

            val tertiaryButtonColors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.tertiary,
                contentColor = MaterialTheme.colorScheme.onTertiary
            )

            // tryEmit does not suspend, so it can be called from the click lambda; its Boolean
            // result is not checked.
            AnimatedButton(
                isVisible = dashBoardViewModel.showNextButton.collectAsState(),
                label = nextButtonLabel.value,
                onClick = { events.tryEmit(TimerEvent.NEXT) },
                colors = when (currentSessionData.value.type) {
                    SessionData.Type.WORK_SESSION -> tertiaryButtonColors
                    else -> primaryButtonColors
                }
            )

            AnimatedButton(
                isVisible = dashBoardViewModel.showMoreButton.collectAsState(),
                label = moreButtonLabel.value,
                onClick = { events.tryEmit(TimerEvent.MORE) },
                colors = when (currentSessionData.value.type) {
                    SessionData.Type.WORK_SESSION -> primaryButtonColors
                    else -> tertiaryButtonColors
                }
            )

            // The Stop button is visible only while isRunning is true. Its label comes from
            // NotificationAction.STOP, so it matches the text of the notification action.
            AnimatedButton(
                isVisible = isRunning,
                label = NotificationAction.STOP.actionTitle,
                onClick = { events.tryEmit(TimerEvent.STOP) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.inversePrimary,
                    contentColor = MaterialTheme.colorScheme.inverseSurface
                )
            )

            // The zero-height spacer still counts as a child, so SpaceEvenly adds one more equal
            // gap below the last button.
            Spacer(Modifier.height(0.dp))
        }
    }
}
