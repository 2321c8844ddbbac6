/*
 * Renders the about screen's additional-features page as a weighted header above a scrollable
 * block of text about optional periodic breaks.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ColumnScope.Features(
    headerWeight: Float,
    textWeight: Float,
) {
    // The header and the text split the column's height in the ratio headerWeight to textWeight.
    Header(
        "Additional\nFeatures",
        Icons.Rounded.AutoAwesome,
        Modifier.weight(headerWeight),
    )
    Scrollable(
        textWeight,
    ) {
        NonBulletedTextItem("WorkTimer offers an optional short- or long-break after every 2, 3, or 4 work sessions.")
        NonBulletedTextItem("Enable the feature, choose the minutes, then whether breaks should follow every 2 work sessions, every 3, or every 4.")
        NonBulletedTextItem(Str.InAppSettings.format("feature options"))
    }
}
