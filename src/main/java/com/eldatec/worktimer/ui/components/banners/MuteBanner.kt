/*
 * Shows a "muted" banner while the ringer is not in normal mode, notifications are enabled and the
 * timer is stopped. An effect re-checks the ringer, keyed on the ringer mode and the view model's
 * reevaluate value. Tapping unmute then either opens the permission dialog or sets normal mode and
 * bumps that value to force a fresh check.
 */
package com.eldatec.worktimer.ui.components.banners

import android.app.NotificationManager
import android.media.AudioManager

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource

import com.eldatec.worktimer.R
import com.eldatec.worktimer.state.TimerState
import com.eldatec.worktimer.ui.dialogs.DndPermissionDialogViewState
import com.eldatec.worktimer.ui.theme.LocalTheme

import org.koin.compose.koinInject

@Composable
fun MuteBanner(
    audioManager: AudioManager = koinInject(),
    notificationManager: NotificationManager = koinInject(),
    bannersViewModel: BannersViewModel = koinInject(),
    dndPermissionDialogViewState: DndPermissionDialogViewState = koinInject()
) {

    // The value is used only as an effect key, so any change reruns the mute check.
    val reevaluate by bannersViewModel.getReevaluateBanners()
    val timerState by bannersViewModel.timerState.collectAsState()
    var showMuteBanner by remember { mutableStateOf(false) }

    // The ringer mode is read only when this function recomposes, so a change outside the app may
    // not rerun the effect by itself.
    val ringerMode = audioManager.ringerMode

    LaunchedEffect(ringerMode, reevaluate) {
        showMuteBanner = audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
            && notificationManager.areNotificationsEnabled()
    }

    AnimatedBanner(
        visible = showMuteBanner && timerState is TimerState.Stopped,
        icon = {
            Icon(
                painter = painterResource(R.drawable.vd_mute_round), null,
                tint = LocalTheme.current.textColor
            )
        },
        text = "Your phone is muted",
        actions = mapOf(
            "UNMUTE" to {
                when {
                    // Without notification policy access the ringer is not changed; the permission
                    // dialog opens instead.
                    !notificationManager.isNotificationPolicyAccessGranted -> dndPermissionDialogViewState.show()
                    else -> {
                        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                        // The ringer mode read above may be stale, so this change to the
                        // reevaluate value makes the effect run again and hide the banner.
                        bannersViewModel.setReevaluateBanners()
                    }
                }
            }
        )
    )
}
