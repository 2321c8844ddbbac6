/*
 * Draws the bottom bar of the about pages as one or two equal-weight buttons. The first button
 * always calls onClose, and its label depends on whether the page has pages after it. The second
 * button appears only when more pages follow; it shows the page's next-page label and calls
 * onNext.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.R

/**
 * The default arguments let the bar be built with no caller input, starting on FEATURES with
 * callbacks that do nothing.
 */
@Composable
fun BottomButtons(page: Page = Page.FEATURES, onNext: () -> Unit = {}, onClose: () -> Unit = {}) {
    BottomAppBar(containerColor = MaterialTheme.colorScheme.surface) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
        ) {
            // "Skip introduction" and "Close" both call the same onClose; only the wording tells
            // the user whether pages are being skipped.
            val textId =
                if (page.isNotLastPage) R.string.about_skip_introduction else R.string.about_close
            SpecialButton(
                modifier = Modifier.weight(0.4f),
                text = stringResource(textId),
                onClick = onClose
            )

            // With no second button, the first button is the only weighted child. Weights are
            // shared among weighted children only, so 0.4 / 0.4 gives it the whole padded width
            // rather than 40%.
            if (page.isNotLastPage) {
                SpecialButton(
                    modifier = Modifier.weight(0.4f),
                    text = page.nextPageLabel,
                    onClick = onNext,
                )
            }
        }
    }
}
