/*
 * Draws a centred column of up to three buttons that turn the dashboard view model's state into
 * timer commands. Each label, flag and the current session are collected as Compose state, so the
 * column recomposes whenever the view model publishes a new value. Clicks never change the view
 * model; they only send NEXT, MORE or STOP to the injected emitter. The colours of the next and
 * more buttons depend on the session type.
 */
package com.eldatec.worktimer.ui.progressView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.service.TimerAction
import com.eldatec.worktimer.service.TimerActionEmitter
import com.eldatec.worktimer.service.TimerService
import com.eldatec.worktimer.service.WorkTimer
import com.eldatec.worktimer.ui.DashBoardViewModel
import com.eldatec.worktimer.ui.shared.AnimatedButton
import org.koin.compose.koinInject

/**
 * The emitter defaults to the instance resolved through Koin; callers or previews can pass their
 * own.
 */
@Composable
fun ActionButtons(
    modifier: Modifier = Modifier,
    dashBoardViewModel: DashBoardViewModel,
    emitter: TimerActionEmitter = koinInject()
) {

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // collectAsState is called on every recomposition but stays subscribed to the same
            // flow, and reading .value below ties the recomposition to each change.
            val nextButtonLabel = dashBoardViewModel.nextButtonLabel.collectAsState()
            val moreButtonLabel = dashBoardViewModel.moreButtonLabel.collectAsState()
            val currentSession = dashBoardViewModel.currentSession.collectAsState()
            val isRunning = dashBoardViewModel.isRunning.collectAsState()

            val showNextButton = dashBoardViewModel.showNextButton.collectAsState()

            // The next and more buttons always get opposite colours: in a work session next is
            // secondary and more is primary, and outside one they swap.
            val nextButtonColor =
                if (currentSession.value.sessionType == WorkTimer.SessionType.WORK_SESSION) MaterialTheme.colors.secondary else MaterialTheme.colors.primary

            // The State object itself is passed, not its value, so AnimatedButton reads it.
            AnimatedButton(
                showNextButton,
                nextButtonLabel.value,
                onClick = {

                    emitter.emit(
                        TimerService.Command.NEXT
                    )
                },
                colors = ButtonDefaults.buttonColors(backgroundColor = nextButtonColor)
            )

            val showMoreButton = dashBoardViewModel.showMoreButton.collectAsState()

            val moreButtonColor =
                if (currentSession.value.sessionType == WorkTimer.SessionType.WORK_SESSION) MaterialTheme.colors.primary else MaterialTheme.colors.secondary

            AnimatedButton(
                showMoreButton,
                moreButtonLabel.value,
                onClick = {

                    emitter.emit(
                        TimerService.Command.MORE
                    )
                },
                colors = ButtonDefaults.buttonColors(backgroundColor = moreButtonColor)
            )

            // The stop button's label is fixed, and its State argument is the running flag rather
            // than a dedicated show flag.
            AnimatedButton(
                isRunning,
                TimerAction.STOP.actionTitle,
                onClick = {
                    emitter.emit(
                        TimerService.Command.STOP
                    )
                },
                colors = ButtonDefaults.buttonColors(backgroundColor =  MaterialTheme.colors.secondaryVariant)
            )
            // This zero-height spacer adds one more child to the SpaceEvenly column, so an extra
            // equal gap sits below the stop button.
            Spacer(modifier = Modifier.height(0.dp))
        }
    }
}
