/*
 * Shows a banner on Android 13 and later when system notifications are off and the
 * NOTIFICATIONS_ON preference is true. Its ALLOW action requests the notification permission and
 * asks the view model to reevaluate banners, which reruns the permission check. DISMISS turns the
 * preference off instead.
 */
package com.eldatec.worktimer.ui.components.banners

import android.Manifest
import android.app.NotificationManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import com.eldatec.worktimer.configuration.Preference
import org.koin.compose.koinInject

@Composable
fun NotificationBanner(
    bannersViewModel: BannersViewModel = koinInject(),
    notificationManager: NotificationManager = koinInject(),
) {
    // Starts false, so the banner stays hidden until the effect below has checked the permission.
    val visible = remember { mutableStateOf(false) }
    val pref by bannersViewModel.get(Preference.NOTIFICATIONS_ON).collectAsState()
    val reevaluateBanners by bannersViewModel.getReevaluateBanners()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Re-check the notification permission whenever banners are reevaluated
        LaunchedEffect(reevaluateBanners) {
            visible.value = notificationManager.areNotificationsEnabled().not()
        }

        // The grant result is ignored. Either answer triggers a reevaluation, which changes
        // reevaluateBanners and reruns the check above.
        val result = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { bannersViewModel.setReevaluateBanners() }

        // Both conditions must hold. For example, notifications disabled with the preference
        // already false keeps the banner hidden.
        AnimatedBanner(
            visible = visible.value && pref,
            icon = { Icon(Icons.Filled.Notifications, contentDescription = null) },
            text = "No permission to show notifications",
            actions = mapOf(
                "ALLOW" to { result.launch(Manifest.permission.POST_NOTIFICATIONS) },
                "DISMISS" to { bannersViewModel.set(Preference.NOTIFICATIONS_ON, false) }
            )
        )
    }
}
