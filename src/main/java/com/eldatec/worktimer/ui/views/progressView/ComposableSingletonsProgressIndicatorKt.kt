/*
 * Holds one composable lambda for the "Remaining Time" label, created once in an object so each
 * use gets the same instance.
 */
package com.eldatec.worktimer.ui.views.progressView

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object ComposableSingletonsProgressIndicatorKt {
    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed directly as
     * AnimatedVisibility content.
     */
    internal val remainingTimeLabel: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = "Remaining Time",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 20.sp,
            textAlign = TextAlign.Left,
        )
    }
}
