package com.eldatec.worktimer.ui.shared

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.eldatec.worktimer.ui.SettingsAction

/**
 * What the older screens' app bar shows: the title, a back button or the given navigation icon,
 * and, on the screen that drives the timer service, the settings action.
 */
data class AppBarStatus(
    val title: String,
    val navigationIcon: (@Composable () -> Unit)? = null,
    val showBackButton: Boolean = false,
    val timerService: Boolean = false,
)

/**
 * showBackButton wins over navigationIcon, which is then not shown. Back pops this controller's
 * back stack; the settings action appears only with timerService.
 */
@Composable
fun AppBar(navController: NavHostController, status: AppBarStatus) = TopAppBar(
    title = { Text(status.title) },
    navigationIcon = if (status.showBackButton) {
        { IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "go back") } }
    } else status.navigationIcon,
    actions = { if (status.timerService) SettingsAction(navController) },
)
