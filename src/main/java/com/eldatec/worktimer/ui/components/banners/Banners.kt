/*
 * Stacks the mute, notification and late-alarms banners in one column, in that order from top,
 * aligned to the start edge with 2 dp between them.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun Banners() {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        MuteBanner()
        NotificationBanner()
        LateAlarmsBanner()
    }
}
