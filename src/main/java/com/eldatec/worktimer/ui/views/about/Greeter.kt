/*
 * Builds the first page in a parent column. A logo-and-title block takes the upper share by
 * weight. The greeting text goes through Scrollable at textWeight. The logo block's weight is
 * derived from headerWeight, and the image fills whatever height the title leaves.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.R

@Composable
fun ColumnScope.Greeter(
    headerWeight: Float,
    textWeight: Float,
) {
    // This adds one weight unit to the given header weight, so headerWeight 2f becomes 3f against
    // textWeight. The logo block ends up larger than a plain header built from the same value.
    Column(
        modifier = Modifier.weight(headerWeight + 1.0f),
        verticalArrangement = Arrangement.spacedBy(
            space = 8.dp,
            alignment = Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weight 1f lets the logo take the column height left after the title. Alpha drops to 0.8
        // when the system is in dark theme.
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = "Application Logo - a clock",
            modifier = Modifier.weight(1.0f),
            alpha = if (isSystemInDarkTheme()) .8f else 1f
        )
        Text(
            text = "WorkTimer",
            color = MaterialTheme.colorScheme.primary,
            fontFamily = FontFamily.Serif,
            style = MaterialTheme.typography.headlineMedium
        )
    }

    // The body is passed as a lambda for Scrollable to place.
    Scrollable(weight = textWeight) { greeterContent() }
}

/** The greeting text of the first page. */
@Composable
fun greeterContent() {
    Text(
        text = "Refine your focus and productivity using the " +
                "working session and break timer.\n \n" +
                "Navigate through the sections using the carousel.",
        textAlign = TextAlign.Center,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium
    )
}
