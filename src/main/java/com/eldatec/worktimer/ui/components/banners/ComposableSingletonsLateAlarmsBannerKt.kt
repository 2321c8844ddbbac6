/*
 * Keeps an alarm-off icon, described as "late alarms registered" for accessibility, as a single
 * shared composable lambda held in an internal singleton.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AlarmOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsLateAlarmsBannerKt {
  val lateAlarmsIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.AlarmOff, "late alarms registered")
    }
}
