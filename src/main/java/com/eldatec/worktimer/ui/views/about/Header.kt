/*
 * Shows a page title beside a large icon in one full-width row, with the two centred as a group
 * and 16dp apart. The caller's modifier comes first, so its padding or other settings apply before
 * the row is stretched to full width.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

@Composable
fun Header(title: String, icon: ImageVector, modifier: Modifier) {
    // fillMaxWidth is chained onto the caller's modifier, so this row always takes the full width
    // whatever the caller passes.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon out of accessibility services, so the title
        // text is the only part they read.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(64.dp)
        )
        // The title takes the primary colour and serif family over headlineMedium, so these two
        // settings replace the style's own values.
        Text(
            text = title,
            modifier = Modifier.border(width = 1.dp, color = Color.Blue),
            color = MaterialTheme.colorScheme.primary,
            fontFamily = FontFamily.Serif,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}
