/*
 * Shows a warning banner when the view model reports that late alarms were registered. The banner
 * lets the user open an explanatory dialog or dismiss the warning. The status arrives as an enum
 * name string, not as the enum itself.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import com.eldatec.worktimer.R
import com.eldatec.worktimer.configuration.LateAlarmStatus
import com.eldatec.worktimer.ui.dialogs.LateAlarmsDialogViewState
import com.eldatec.worktimer.ui.theme.LocalTheme

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LateAlarmsBanner(lateAlarmsDialogViewState: LateAlarmsDialogViewState = koinInject(),
                     bannersViewModel: BannersViewModel = koinViewModel()) {
    // Starting from the NO_LATE_ALARMS name keeps the banner hidden until the flow first emits.
    val lateAlarmsStatus by bannersViewModel.lateAlarmsStatus.collectAsState(LateAlarmStatus.NO_LATE_ALARMS.name)
    // Only an exact match on the LATE_ALARMS_REGISTERED name shows the banner; any other string
    // hides it.
    val isVisible = lateAlarmsStatus == LateAlarmStatus.LATE_ALARMS_REGISTERED.name
    // The remember calls keep each action lambda the same across recompositions until its injected
    // receiver changes.
    AnimatedBanner(
        visible = isVisible,
        icon = { Icon(
            painter = painterResource(R.drawable.vd_warning), null,
            tint = LocalTheme.current.textColor)
        },
        text = "Alarms seem to be delayed. Batterie optimizations by your device may be the reason.",
        actions = mapOf(
            "READ MORE" to remember(lateAlarmsDialogViewState) { { lateAlarmsDialogViewState.show() } },
            "DISMISS" to remember(bannersViewModel) { { bannersViewModel.setLateAlarmsDismissed() } },
        )
    )
}
