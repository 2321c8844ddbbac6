/*
 * Defines the ordered about pages, each with a title, an optional icon and a label for moving on,
 * and steps through them in declaration order.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.ui.graphics.vector.ImageVector

enum class Page(val title: String, val icon: ImageVector?, val nextPageLabel: String) {
    GREETER("WorkTimer", null, "Learn more"),
    POMODORO("The Pomodoro Technique", Icons.Rounded.Timer, "How to use the app"),
    MANUAL("Customizable", Icons.Rounded.Settings, "Additional Features"),
    /**
     * The last page has an empty next label, and isNotLastPage is false only for it.
     */
    FEATURES("Additional Features", Icons.Rounded.AutoAwesome, "");

    fun next(): Page {
        val nextIndex = 1 + ordinal
        // Wraps around: FEATURES at ordinal 3 gives index 4, which equals entries.size, so GREETER
        // is returned.
        return if (nextIndex == entries.size) entries[0] else entries[nextIndex]
    }

    fun isNotLastPage(): Boolean = ordinal < entries.size - 1
}
