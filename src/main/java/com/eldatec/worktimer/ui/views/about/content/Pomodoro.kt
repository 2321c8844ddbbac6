/*
 * Renders the about-screen page on the Pomodoro technique: a header with a timer icon above a
 * scrollable area holding one explanation string. It uses the same header/text weight split as the
 * manual page, so it must also be called within a Column.
 */
package com.eldatec.worktimer.ui.views.about.content

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.views.about.Header
import com.eldatec.worktimer.ui.views.about.Scrollable

@Composable
fun ColumnScope.Pomodoro(headerWeight: Float, textWeight: Float) {
// The header takes headerWeight's share of the column's remaining height. For example, 1f here
// against 3f on a sibling gives it a quarter.
Header(
title = stringResource(R.string.pomodoro_technique_title),
icon = Icons.Rounded.Timer,
modifier = Modifier
.weight(headerWeight)
)

Scrollable(
weight = textWeight,
content = {
Text(
text = stringResource(R.string.pomodoro_technique_explanation),
style = MaterialTheme.typography.bodyMedium
)
}
)
}
