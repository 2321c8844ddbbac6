/*
 * Builds the about screen's greeting section inside the caller's column: a centered logo with the
 * app name beneath it, then the greeting text in a scrollable area. The top block gets one weight
 * unit more than headerWeight, so it is taller than the plain header that Features shows at the
 * same weight.
 */
package com.eldatec.worktimer.ui.views.about.content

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.views.about.Scrollable
import com.eldatec.worktimer.ui.views.about.greeterContent

@Composable
fun ColumnScope.Greeter(headerWeight: Float, textWeight: Float) {
    // With headerWeight 1 and textWeight 3, this block gets 2 of 5 shares of the height and the
    // text gets 3.
    Column(
        modifier = Modifier.weight(headerWeight + 1F),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weight 1 lets the logo take whatever height the title and the 8 dp spacing leave. In
        // dark theme the logo is drawn at 80% opacity.
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = stringResource(R.string.application_logo_description),
            modifier = Modifier.weight(1F),
            alpha = if (isSystemInDarkTheme()) 0.8F else 1F,
        )

        // The name is a literal, not a string resource, so it reads the same in every locale.
        Text(
            text = "WorkTimer",
            color = MaterialTheme.colorScheme.primary,
            fontFamily = FontFamily.Serif,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
    Scrollable(textWeight) { greeterContent() }
}
