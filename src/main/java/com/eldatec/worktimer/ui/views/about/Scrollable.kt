/*
 * Fills a weighted share of the parent column with a scrollable, centred column of spaced content,
 * drawing a divider on each edge beyond which content is hidden.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.Scrollable(
    weight: Float,
    content: @Composable ColumnScope.() -> Unit
) {
    val scrollState = rememberScrollState()
    // Reading the scroll offset here recomposes on each scroll, so the top divider appears once
    // content moves off its start.
    if (scrollState.value > 0) {
        HorizontalDivider()
    }

    Column(
        modifier = Modifier
            .weight(weight)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp, alignment = BiasAlignment.Vertical(-0.4f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }

    // maxValue is 0 when everything fits, hiding this divider; otherwise it shows until scrolled
    // to the end.
    if (scrollState.value < scrollState.maxValue) {
        HorizontalDivider()
    }
}
