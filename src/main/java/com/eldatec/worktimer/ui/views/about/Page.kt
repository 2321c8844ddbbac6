/*
 * Orders the about screens and gives each one the text for the button that leads onward. GREETER
 * has no icon, and FEATURES keeps the empty default label.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.ui.graphics.vector.ImageVector

enum class Page(val icon: ImageVector? = null, val nextPageLabel: String = "") {
    GREETER(nextPageLabel = "Learn more"),
    POMODORO(Icons.Rounded.Timer, nextPageLabel = "How to use the app"),
    MANUAL(Icons.Rounded.Settings, nextPageLabel = "Additional Features"),
    FEATURES(Icons.Rounded.AutoAwesome);

    /**
     * Wraps around at the end: MANUAL (ordinal 2) goes to FEATURES (3), and FEATURES gives 4,
     * which equals entries.size, so it returns GREETER (0).
     */
    fun next(): Page = entries[(ordinal + 1).let { (if (it == entries.size) 0 else it) }]

    /**
     * This is false only for FEATURES, the one entry whose label is empty.
     */
    val isNotLastPage get() = ordinal < entries.lastIndex
}
