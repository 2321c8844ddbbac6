/*
 * Builds the main dashboard screen from a Koin-provided view model whose flows are collected as
 * Compose state, so the screen recomposes when they change. A Scaffold shows the menu app bar on
 * top. Below it come the banners, then a padded column with a header above a box that stacks the
 * setup and progress views. The same view model instance is passed on to ProgressView.
 */
package com.eldatec.worktimer.ui.views.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.ui.components.appbar.MenuAppBar
import com.eldatec.worktimer.ui.components.banners.Banners
import com.eldatec.worktimer.ui.views.progressView.ProgressView
import com.eldatec.worktimer.ui.views.setupView.SetupView
import org.koin.compose.viewmodel.koinViewModel

const val DASHBOARD = "dashboard"

@Composable
fun Dashboard(
    modifier: Modifier = Modifier,
    navigateTo: (String) -> Unit = {},
    dashBoardViewModel: DashBoardViewModel = koinViewModel()
) {
    // imePadding shrinks the whole scaffold by the on-screen keyboard's height so content is not
    // drawn under it.
    Scaffold(
        modifier = modifier.imePadding(),
        topBar = {
            MenuAppBar(
                "WorkTimer",
                navigateTo,
                dashBoardViewModel.showStatsIcon.collectAsState().value
            )
        },
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                Banners()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp)
                ) {
                    // Weights 3 and 10 split the column's height 3:13 and 10:13; in 1300 px, the
                    // header gets 300 and the box 1000.
                    Header(
                        modifier = Modifier.weight(3f),
                        dashBoardViewModel.headerText.collectAsState()
                    )
                    Box(
                        Modifier.weight(10f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Until isNotRunning first emits, SetupView receives false.
                        SetupView(
                            modifier = Modifier.fillMaxSize(),
                            isVisible = dashBoardViewModel.isNotRunning.collectAsState(false)
                        )

                        // Box draws children in order, so ProgressView is layered over SetupView.
                        ProgressView(
                            modifier = Modifier.fillMaxSize(),
                            dashBoardViewModel = dashBoardViewModel
                        )
                    }
                }
            }
        }
    )
}
