/*
 * Shows a late-alarms alert dialog whose visibility comes from a shared view-state object. The
 * public composable collects that state's visibility flow and passes it, with a dismiss callback,
 * to the private composable, which draws the dialog only while visible. Both the OK button and an
 * outside dismissal call the same callback.
 */
package com.eldatec.worktimer.ui.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.eldatec.worktimer.R
import org.koin.compose.koinInject

@Composable
private fun LateAlarmsDialogInternal(
    isVisible: Boolean = true,
    onDismiss: ()-> Unit = {}
) {
    // While hidden, nothing is composed, so the dialog leaves the screen as soon as visibility
    // turns false.
    if (isVisible) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = onDismiss) {
                    Text(text = stringResource(id = R.string.all_btn_ok))
                }
            },
            title = {
                Text(text = stringResource(id = R.string.late_alarms_dialog_title))
            },
            text = {
                Text(text = stringResource(id = R.string.late_alarms_dialog_message))
            }
        )
    }
}

@Composable
fun LateAlarmsDialog(
    viewState: LateAlarmsDialogViewState = koinInject()
) {
    // Until the flow's first value is collected, visibility reads false, so the dialog starts
    // hidden.
    val isVisible by viewState.isVisible.collectAsState(initial = false)
    // Remembering the dismiss reference per viewState keeps the same callback instance across
    // recompositions.
    LateAlarmsDialogInternal(
        isVisible = isVisible,
        onDismiss = remember(viewState) { viewState::dismiss },
    )
}
