/*
 * Holds shared Compose content for the progress view, here a fixed left-aligned heading.
 */
package com.eldatec.worktimer.ui.progressView

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Because the receiver is AnimatedVisibilityScope, this content can only be invoked inside an
 * AnimatedVisibility block.
 */
internal val remainingTimeLabel: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(text = "Remaining Time", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Left, fontSize = 20.sp)
}
