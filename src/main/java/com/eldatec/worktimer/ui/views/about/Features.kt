/*
 * Builds the Additional Features page in a parent column. Header and text share the parent's
 * height by the two weights. The text block, featuresContent, is passed as a lambda into
 * Scrollable at textWeight. It shows an italic intro followed by four numbered steps for deriving
 * timer lengths. The steps are fixed display text, and nothing is computed here.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.Features(
    headerWeight: Float,
    textWeight: Float
) {
    // The weights split the parent's height. For example, headerWeight 1f and textWeight 3f give
    // the header a quarter.
    Header(
        "Additional\nFeatures",
        Icons.Rounded.AutoAwesome,
        Modifier.weight(headerWeight)
    )

    Scrollable(weight = textWeight) { featuresContent() }
}

/** The text of the features page. */
@Composable
fun featuresContent() {
    Text(
        text = "The application has the following logic to define time" +
                " for the working session, break, and long break:",
        textAlign = TextAlign.Center,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium
    )

    // One spacing unit is used throughout: spacedBy puts 8.dp between rows, and the half-size 4.dp
    // spacers pad the top and bottom. The first step therefore sits 12.dp below the column's top.
    val padding = 8.dp

    Column(
        verticalArrangement = Arrangement.spacedBy(padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(padding / 2))
        Text(
            text = "1. Define the long break home button",
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            text = "2. Define the break ratio",
            style = MaterialTheme.typography.bodySmall
        )
        // These formulas are only described in text, and no values are calculated here.
        Text(
            text = "3. Calculate short break seconds " +
                    "(long break seconds / break ratio)",
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            text = "4. Calculate work seconds " +
                    "(short break seconds / break ratio)",
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(padding / 2))
    }
}
