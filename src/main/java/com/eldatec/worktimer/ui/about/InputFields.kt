package com.eldatec.worktimer.ui.about

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Coffee
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each label is the text shown to the user for that field. The customizable fields also give the
 * colour, icon and example input that the manual's demo card shows for them.
 */
enum class InputFields(
    val label: String,
    val color: Color = disactiveColor,
    val icon: () -> ImageVector = { Icons.Rounded.Timer },
    val displayText: String = "",
    val noun: String = "",
    val placeHolder: String = "",
) {
    WORK_SESSION("work session"),
    SHORT_BREAK("short break"),
    LONG_BREAK("long break"),
    BREAK_RATIO("break ratio"),
    GENERAL("general", greenColor, { Icons.Rounded.Settings }, "anything", "else", "what?"),
    FOCUS("focus", redColor, { Icons.Rounded.Timer }, "25", "min", "how long?"),
    BREAK("break", greenColor, { Icons.Rounded.Coffee }, "stretching", "", "what?"),
}
