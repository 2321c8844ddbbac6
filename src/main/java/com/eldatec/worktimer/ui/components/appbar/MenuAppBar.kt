package com.eldatec.worktimer.ui.components.appbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.eldatec.worktimer.R

/**
 * Every parameter has a default so the preview can render it with no arguments; the defaults show
 * the statistics icon and make navigation a no-op.
 */
@Preview
@Composable
fun MenuAppBar(
    title: String = "Preview",
    navigateTo: (destination: String) -> Unit = { },
    showStatsIcon: Boolean = true
) {
    // The navigation slot is left empty, so this bar has no back button, and the overflow menu
    // shares the same navigateTo callback.
    AppBar(
        title = title,
        navigationIcon = { },
        actions = {
            if (showStatsIcon) {
                // The route strings differ in case ("statistics" and "Preferences"), so each must
                // match its registered destination exactly.
                IconButton(onClick = { navigateTo("statistics") }) {
                    Icon(
                        painter = painterResource(id = R.drawable.querystats_24px),
                        contentDescription = "app icon"
                    )
                }
            }
            IconButton(onClick = { navigateTo("Preferences") }) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = "settings"
                )
            }
        },
        actionsList = { Menu(navigate = navigateTo) }
    )
}
