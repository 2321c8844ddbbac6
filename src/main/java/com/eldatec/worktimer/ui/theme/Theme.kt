package com.eldatec.worktimer.ui.theme

import android.os.Build
import android.view.Window
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.ui.components.SetInsetsColor
import org.koin.compose.koinInject

/** Colours outside the Material colour scheme that the app's own components read. */
data class ThemeColors(val textColor: Color)

/**
 * Static, so a new value recomposes all content below the provider; the Unspecified colour is what
 * composables read outside Theme.
 */
val LocalTheme = staticCompositionLocalOf { ThemeColors(textColor = Color.Unspecified) }

/**
 * Material 3 theme in the system's dark or light mode; with DYNAMIC_COLOR_ON it takes the
 * wallpaper's colours from SDK 31 on. Given the window, it also sets the status bar icons.
 */
@Composable
fun Theme(
    window: Window? = null,
    configuration: ConfigurationStore = koinInject(),
    content: @Composable () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Until the stored setting arrives, the entry's default decides the first frame's colours.
    val dynamicColor by configuration.getAsFlow(Preference.DYNAMIC_COLOR_ON)
        .collectAsState(Preference.DYNAMIC_COLOR_ON.default)
    val context = LocalContext.current
    val colorScheme = when {
        // Dynamic colour needs SDK 31 (S); below it the setting is ignored and the fixed schemes
        // apply.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (isDarkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        isDarkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    // Without a window the insets colour is left as it is.
    if (window != null) SetInsetsColor(window)
    // Components read textColor from LocalTheme, so it follows the chosen scheme's onSurface.
    CompositionLocalProvider(LocalTheme provides ThemeColors(textColor = colorScheme.onSurface)) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
