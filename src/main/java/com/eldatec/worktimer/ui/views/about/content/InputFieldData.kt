/*
 * Describes the four input fields the manual explains, pairing a label resource, a background
 * color and an explanation resource. The color is a composable lambda, so it is read from the
 * current MaterialTheme only when called during composition. next() steps through the entries in a
 * closed ring.
 */
package com.eldatec.worktimer.ui.views.about.content

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.eldatec.worktimer.R

enum class InputFieldData(
    @StringRes val label: Int,
    val color: @Composable () -> Color,
    @StringRes val text: Int,
) {
    WORK_SESSION(
        R.string.work_session_manual_label,
        { MaterialTheme.colorScheme.primaryContainer },
        R.string.work_session_manual_explanation,
    ),

    SHORT_BREAK(
        R.string.short_break_manual_label,
        { MaterialTheme.colorScheme.tertiaryContainer },
        R.string.short_break_manual_explanation
    ),

    BREAK_RATIO(
        R.string.break_ratio_manual_label,
        { MaterialTheme.colorScheme.primaryContainer },
        R.string.break_ratio_manual_explanation
    ),

    LONG_BREAK(
        R.string.long_break_manual_label,
        { MaterialTheme.colorScheme.tertiaryContainer },
        R.string.long_break_manual_explanation
    );

    // Order in which the manual steps through the fields
    fun next(): InputFieldData = when (this) {
        WORK_SESSION -> SHORT_BREAK
        SHORT_BREAK -> LONG_BREAK
        // The ring visits LONG_BREAK before BREAK_RATIO, which is not declaration order, then
        // wraps from BREAK_RATIO back to WORK_SESSION.
        LONG_BREAK -> BREAK_RATIO
        BREAK_RATIO -> WORK_SESSION
    }
}
