/*
 * Renders the about screen's opening page: the logo and app name stacked in a weighted column,
 * then a scrollable introduction that leads into the tutorial. The caller supplies both weights,
 * and the logo column takes one extra unit beyond headerWeight.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.R

@Composable
fun ColumnScope.Greeter(
    headerWeight: Float,
    textWeight: Float,
) {
    // For example, with headerWeight 1 and textWeight 3, this column gets 2 of 5 parts of the
    // height and the text gets the other 3.
    Column(
        modifier = Modifier.weight(headerWeight + 1f),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weight 1 lets the logo fill whatever height the title leaves in this column, and the
        // image is dimmed to 80% opacity in dark theme.
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = "Application Logo - a clock",
            modifier = Modifier.weight(1f),
            alpha = if (isSystemInDarkTheme()) 0.8f else 1f,
        )

        Text(
            "WorkTimer",
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.primary,
            fontFamily = FontFamily.Serif,
        )
    }
    Scrollable(textWeight) {
        NonBulletedTextItem("A stopwatch that optionally offers work timers.")
        NonBulletedTextItem("Start timing with one click wherever you are in the application.")
        NonBulletedTextItem("Set work timers for the minutes you want the stopwatch to record at one time.")
        Spacer(modifier = Modifier.height(Margin.Small.dp))
        NonBulletedTextItem("The following tutorial describes the stopwatch's functionality and features:")
    }
}
