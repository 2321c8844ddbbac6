/*
 * Shows a banner that expands open and shrinks closed vertically whenever `visible` changes. The
 * banner is a full-width row with the caller's icon, then the text, then a column of buttons.
 * `Actions` stacks one `Action` per map entry, and each entry's key is the button label and its
 * value is the click handler. Because labels are map keys, two buttons can never share a label.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedBanner(
    visible: Boolean = false,
    color: Color = MaterialTheme.colorScheme.surfaceContainer,
    icon: @Composable () -> Unit = {},
    text: String = "Prervie",
    actions: Map<String, () -> Unit> = mapOf("ACTION" to {}),
) {
    // When `visible` turns false, the content stays composed until the shrink animation ends, and
    // only then is it removed.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Surface(color = color) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 10.dp,
                        end = 8.dp,
                        bottom = 8.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                icon()
                // Weight 1 gives the text all the width left after the icon and actions, so long
                // text wraps instead of pushing the buttons off the edge.
                Text(text, modifier = Modifier.weight(1f))
                Actions(actions)
            }
        }
    }
}

@Composable
private fun Action(
    label: String,
    action: () -> Unit
) {
    TextButton(onClick = action) {
        Text(
            label,
            color = MaterialTheme.colorScheme.secondary,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun Actions(actions: Map<String, () -> Unit>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // Buttons appear in the map's iteration order, and an empty map leaves an empty column.
        actions.forEach { Action(it.key, it.value) }
    }
}
