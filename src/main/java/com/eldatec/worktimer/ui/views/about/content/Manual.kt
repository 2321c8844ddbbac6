/*
 * Renders the about-screen page that explains the customizable input fields: a settings-icon
 * header, then a scrollable area holding one coloured card per InputFieldData entry. Manual
 * divides the parent column between the header and the text area using the two weights. DemoCard
 * draws one entry from its colour, label and text resources.
 */
package com.eldatec.worktimer.ui.views.about.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.views.about.Header
import com.eldatec.worktimer.ui.views.about.Scrollable

/**
 * As a ColumnScope extension, this can only be called inside a Column, which is what makes
 * Modifier.weight available for the header.
 */
@Composable
fun ColumnScope.Manual(headerWeight: Float, textWeight: Float) {
Header(
title = stringResource(R.string.customizable_header),
icon = Icons.Rounded.Settings,
modifier = Modifier
.weight(headerWeight)
)

// values() keeps declaration order, so each new InputFieldData entry adds one card here in that
// position.
Scrollable(
weight = textWeight,
content = {
InputFieldData.values().forEach { DemoCard(it) }
}
)
}

/**
 * With no arguments, this shows the WORK_SESSION card aligned to the end edge.
 */
@Composable
fun DemoCard(
data: InputFieldData = InputFieldData.WORK_SESSION,
alignment: Alignment.Horizontal = Alignment.End
) {
Card(
colors = CardDefaults.cardColors(
containerColor = data.color()
),
modifier = Modifier.fillMaxWidth()
) {
Column(
verticalArrangement = Arrangement.spacedBy(8.dp),
horizontalAlignment = alignment,
modifier = Modifier.padding(16.dp)
) {
// The extra 32dp horizontal padding insets the label from the card edge, further than the body
// text below it.
Text(
text = stringResource(data.label),
modifier = Modifier.padding(horizontal = 32.dp),
style = MaterialTheme.typography.headlineMedium
)
Text(
text = stringResource(data.text),
style = MaterialTheme.typography.bodyMedium
)
}
}
}
