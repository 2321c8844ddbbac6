/*
 * Fills AppBar's slots with a title, an empty navigation slot, action icons and a Menu. Each click
 * passes a destination string to the one navigateTo callback, so the caller does the navigating.
 * The stats icon shows only when showStatsIcon is true, but the settings icon is always shown.
 */
package com.eldatec.worktimer.ui.components.appbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.views.STATS_VIEW
import com.eldatec.worktimer.ui.views.settings.PREFERENCES_SCREEN

@Preview
@Composable
fun MenuAppBar(
    title: String = "Preview",
    navigateTo: (destination: String) -> Unit = { },
    showStatsIcon: Boolean = true
) {
    AppBar(
        title = title,
        navigationIcon = { },
        actions = {
            if (showStatsIcon) {
                IconButton(onClick = { navigateTo(STATS_VIEW) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.querystats_24px),
                        contentDescription = "app icon"
                    )
                }
            }
            IconButton(onClick = { navigateTo(PREFERENCES_SCREEN) }) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = "settings"
                )
            }
        },
        actionsList = { Menu(navigate = navigateTo) }
    )
}
