/*
 * Matches the status bar icon appearance to the system dark theme so the icons stay readable.
 */
package com.eldatec.worktimer.ui.components

import android.view.Window
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat

@Composable
fun SetInsetsColor(window: Window) {
    val isDarkTheme = isSystemInDarkTheme()
    // Reruns only when the dark-theme flag changes, not on every recomposition.
    LaunchedEffect(isDarkTheme) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            !isDarkTheme
    }
}
