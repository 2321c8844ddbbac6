/*
 * Holds shared dashboard composables: a settings button that navigates to the preferences route,
 * and a warning dialog about the audio state shown before the timer starts.
 */
package com.eldatec.worktimer.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.eldatec.worktimer.ui.views.settings.PREFERENCES_SCREEN

// Top bar action that opens the preferences screen
internal val SettingsAction: @Composable (NavHostController) -> Unit = {
    IconButton(onClick = { it.navigate(PREFERENCES_SCREEN) }) {
        Icon(Icons.Rounded.Settings, contentDescription = "Settings")
    }
}

/**
 * Tapping outside the dialog and pressing the dismiss button both call dismissDialog, so within
 * this dialog only the confirm button runs start.
 */
@Composable
internal fun AudioDialog(start: () -> Unit, dismissDialog: () -> Unit) {
    AlertDialog(
        onDismissRequest = dismissDialog,
        confirmButton = {
            TextButton(
                onClick = start,
            ) { Text(text = "Start timer regardless") }
        },
        dismissButton = {
            TextButton(
                onClick = dismissDialog,
            ) { Text(text = "Set audio to normal and start timer") }
        },
        title = { Text(text = "Warning") },
    )
}
