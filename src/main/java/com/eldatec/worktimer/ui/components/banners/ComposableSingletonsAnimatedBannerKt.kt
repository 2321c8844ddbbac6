/*
 * Holds a rounded water-drop icon as a composable lambda, created once in an internal singleton
 * rather than on each composition.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAnimatedBannerKt {
  val waterDropIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.WaterDrop, "test")
    }
}
