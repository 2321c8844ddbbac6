/*
 * Keeps the muted icon, a rounded volume-off glyph that mirrors in right-to-left layouts, as a
 * single shared composable lambda.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.VolumeOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMuteBannerKt {
  val mutedIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Rounded.VolumeOff, "muted")
    }
}
