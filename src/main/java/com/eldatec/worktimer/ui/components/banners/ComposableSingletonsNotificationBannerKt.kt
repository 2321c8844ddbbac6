/*
 * Keeps a rounded notifications-off icon as a single shared composable lambda; its content
 * description for screen readers reads "muted", the same text the mute icon uses.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsNotificationBannerKt {
  val notificationsOffIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.NotificationsOff,
            contentDescription = "muted"
        )
    }
}
