/*
 * Builds the main timer screen: an app bar, a header fed by the view model's header text, and a
 * setup view and a progress view stacked in one box. Both views read their state from the same
 * DashBoardViewModel. A separate dialog warns that the ringer is silent or on vibrate, and it can
 * start the timer by emitting a START command.
 */
package com.eldatec.worktimer.ui

import android.app.NotificationManager
import android.media.AudioManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.eldatec.worktimer.service.TimerActionEmitter
import com.eldatec.worktimer.service.TimerService
import com.eldatec.worktimer.ui.progressView.ProgressView
import com.eldatec.worktimer.ui.setupView.SetupView
import com.eldatec.worktimer.ui.shared.AppBar
import com.eldatec.worktimer.ui.shared.AppBarStatus
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

const val DASHBOARD = "dashboard"

/**
 * The view model defaults to the Koin-provided instance, and a caller may pass its own.
 */
@Composable
fun Dashboard(navController: NavHostController,
              modifier: Modifier = Modifier,
              model: DashBoardViewModel = koinViewModel()
) {

    Column(modifier = modifier.fillMaxSize()) {
        AppBar(
            navController = navController,
            AppBarStatus("WorkTimer", { Icon(Icons.Default.Menu, contentDescription = null) }, timerService = true)
        )

        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(32.dp)
            ) {

                // collectAsState turns the model's flow into Compose State, so the header
                // recomposes on each new text. The weights 3 and 10 split the padded height,
                // giving the header 3/13 of it and the box 10/13.
                Header(Modifier.weight(3f), headerText = model.headerText.collectAsState())

                // In a Box, later children draw on top, so ProgressView is layered over SetupView
                // at full size.
                Box(Modifier.weight(10f)) {
                    SetupView(Modifier.fillMaxSize(), model.isNotRunning.collectAsState())
                    // ProgressView gets the whole model rather than a single State.
                    ProgressView(Modifier.fillMaxSize(), model)
                }
            }
        }

    }

}

/**
 * Reading headerText.value here subscribes this composable, so only it recomposes when the text
 * changes.
 */
@Composable
fun Header(modifier: Modifier = Modifier, headerText: State<String>) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = headerText.value,
            fontSize = 30.sp,
        )
    }
}

@Composable
fun MuteWarning(showDialog: MutableState<Boolean>,
                notificationManager: NotificationManager = koinInject(),
                timerTrigger: TimerActionEmitter = koinInject(),
                audioManager: AudioManager = koinInject()
){
    // The dialog exists only while the caller's flag is true, and every button clears the flag
    // before acting.
    if(showDialog.value) {
        // Tapping outside the dialog only closes it and emits nothing, so the timer does not
        // start. The second button appears only with notification policy access. It sets the
        // ringer to normal before emitting START, so the service starts after the mode has
        // changed.
        AlertDialog(
            onDismissRequest = {
                showDialog.value = false
            },
            confirmButton = {
                Button(
                    onClick = {
                        showDialog.value = false
                        timerTrigger.emit(TimerService.Command.START)
                    },
                    content = { Text(text = "Start") }
                )
            },
            dismissButton = {
                // changing the ringer mode needs notification policy access
                if (notificationManager.isNotificationPolicyAccessGranted)
                    Button(
                        onClick = {
                            showDialog.value = false
                            audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                            timerTrigger.emit(TimerService.Command.START)
                        },
                        content = { Text(text = "Set Audio to normal") }
                    )
            },
            title = {
                Text("Unable to set alarms")
            },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Any ringer mode other than vibrate reads as "be silent".
                    Text("Your phone is set to ${if (audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE) "vibrate only" else "be silent"}.")
                    Text("Because of that you might miss alarms the WorkTimer is issuing.")
                }
            }
        )
    }
}
