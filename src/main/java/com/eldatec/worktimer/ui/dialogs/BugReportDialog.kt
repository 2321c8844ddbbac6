/*
 * Shows an alert inviting the user to report bugs, driven entirely by a caller-supplied Boolean
 * state. The dialog renders only while that state is true. Confirming, dismissing or tapping
 * outside all set the state to false, and confirming also opens the issue tracker in the browser.
 * The body is a short beta notice split into two text blocks.
 */
package com.eldatec.worktimer.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp

/**
 * Callers that pass their own state can reopen the dialog later by setting it back to true.
 */
@Composable
fun BugReportDialog(showDialog: MutableState<Boolean> = mutableStateOf(true)) {
    if (showDialog.value) {
        // The handler is read here because a composition local can't be accessed from the
        // non-composable click lambda.
        val uriHandler = LocalUriHandler.current
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    showDialog.value = false
                    uriHandler.openUri("https://issues.example/worktimer/-/issues")
                }) { Text("Open issues in browser") }
            },
            dismissButton = {
                Button(onClick = { showDialog.value = false }) {
                    Text("No thanks")
                }
            },
            title = { Text("Report a bug", style = MaterialTheme.typography.bodyLarge) },
            text = {
                Column {
                    Text(
                        "You are about to enter the Beta stage of the project.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.size(5.dp))
                    Text(
                        "It is currently not used much by others and some unexpected bugs may appear. " +
                                "If you encounter a bug, it's best to share it with everyone on GitLab's issue tracker!",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        )
    }
}
