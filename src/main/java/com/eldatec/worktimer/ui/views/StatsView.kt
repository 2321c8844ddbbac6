/*
 * Shows a full-size statistics screen holding only an app bar titled Statistics. The navigateBack
 * callback goes straight to SimpleAppBar and defaults to doing nothing.
 */
package com.eldatec.worktimer.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.eldatec.worktimer.ui.components.appbar.SimpleAppBar

const val STATS_VIEW = "statistics"

@Composable
fun StatsView(navigateBack: () -> Unit = {}) {
    // Surface supplies the theme background and content colour behind the column.
    Surface {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SimpleAppBar(title = "Statistics", navigateBack)
        }
    }
}
