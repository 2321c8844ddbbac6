/*
 * Wraps a Material 3 top app bar that shows the given title as text and passes the navigation icon
 * through unchanged. Two optional action slots default to empty.
 */
package com.eldatec.worktimer.ui.components.appbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable () -> Unit = {},
    actionsList: @Composable (() -> Unit) = {},
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = navigationIcon,
        actions = {
            actions()
            actionsList()
        },
    )
}
