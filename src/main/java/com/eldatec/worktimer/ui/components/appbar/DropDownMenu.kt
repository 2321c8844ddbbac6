/*
 * Shows an overflow button that opens a dropdown with three entries: About, Credits and Report
 * bug. The first two close the menu and pass a route string to the caller's navigate callback. The
 * third closes the menu and shows a bug report dialog instead. Two remembered flags hold menu
 * visibility and dialog visibility across recompositions.
 */
package com.eldatec.worktimer.ui.components.appbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.dialogs.BugReportDialog
import com.eldatec.worktimer.ui.views.about.ABOUT_SCREEN
import com.eldatec.worktimer.ui.views.about.showAppBar
import com.eldatec.worktimer.ui.views.credits.CREDITS

@Composable
fun Menu(navigate: (String) -> Unit = {}) {
    // Controls whether the dropdown is expanded; only the icon button sets it true.
    val showMenu = remember { mutableStateOf(false) }
    // Bug report dialog visibility, kept separate so the dialog can stay open after the menu
    // closes.
    val showBugReport = remember { mutableStateOf(value = false) }

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.wrapContentSize(Alignment.TopEnd),
    ) {
        // Tapping the button only expands the menu; the dropdown's own entries handle each choice.
        IconButton(onClick = { showMenu.value = true }) {
            Icon(Icons.Outlined.MoreVert, contentDescription = stringResource(R.string.more_options_desc))
        }

    }
    DropdownMenu(
        expanded = showMenu.value,
        onDismissRequest = { showMenu.value = false },
    ) {
        DropdownMenuItem(text = { Text(stringResource(R.string.about)) }, onClick = {
            showMenu.value = false
            navigate(ABOUT_SCREEN.showAppBar(true))
        })
        HorizontalDivider()
        DropdownMenuItem(text = { Text(stringResource(R.string.cred)) }, onClick = {
            showMenu.value = false
            navigate(CREDITS)
        })
        HorizontalDivider()
        DropdownMenuItem(text = { Text(stringResource(R.string.report_bug)) }, onClick = {
            showMenu.value = false
            showBugReport.value = true
        })

    }
    // Receives the state holder itself rather than its current value, so the dialog observes the
    // same flag the Report bug entry sets.
    BugReportDialog(showBugReport)
}
