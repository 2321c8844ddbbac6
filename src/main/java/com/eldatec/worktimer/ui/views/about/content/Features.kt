/*
 * Builds the about screen's features section inside the caller's column: a header with a localized
 * title and icon, then the features text in a scrollable area below it.
 */
package com.eldatec.worktimer.ui.views.about.content

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.views.about.Header
import com.eldatec.worktimer.ui.views.about.Scrollable
import com.eldatec.worktimer.ui.views.about.featuresContent

@Composable
fun ColumnScope.Features(headerWeight: Float, textWeight: Float) {
    Header(
        title = stringResource(R.string.features_header),
        icon = Icons.Rounded.AutoAwesome,
        modifier = Modifier.weight(headerWeight)
    )
    // The two weights split the column's height in proportion, so headerWeight 1 and textWeight 3
    // give the text three quarters.
    Scrollable(textWeight) { featuresContent() }
}
