/*
 * Asks the user for Do Not Disturb access, with a Koin-wired entry point over a stateless UI. The
 * entry point collects the shared view state's visibility flow and passes its dismiss method down.
 * The internal composable renders only while told it is visible. Continue dismisses first, then
 * opens the system settings screen for notification policy access.
 */
package com.eldatec.worktimer.ui.dialogs

import android.content.Intent
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import org.koin.compose.koinInject

@Composable
fun DndPermissionDialog(state: DndPermissionDialogViewState = koinInject()) {
    // False is used until collection begins, so the dialog stays hidden on the first frame.
    val visible by state.isVisible().collectAsState(false)

    DndPermissionDialogInternal(
        isVisible = visible,
        onDismiss = state::dismiss,
    )
}

@Composable
fun DndPermissionDialogInternal(
    isVisible: Boolean = true,
    onDismiss: () -> Unit = {},
) {
    // The context is captured here because startActivity runs in a non-composable click lambda.
    val context = LocalContext.current
    if (isVisible) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = {
                    onDismiss()
                    // request permission
                    context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                }) { Text("Continue") }
            },
            dismissButton = {
                Button(onClick = onDismiss) { Text("No thanks") }
            },
            title = { Text("Hold up!", style = MaterialTheme.typography.bodyLarge) },
            text = {
                Text(
                    "DND access is required to automatically silence " +
                            "your mobile device, keeping you focused.",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }
}
