/*
 * Renders an outlined button with the caller's modifier and click handler, trimming the content
 * padding to 8 dp on the sides and none vertically.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SpecialButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ) {
        // The label gets a 4 dp start inset and a 2 dp bottom inset.
        Text(text, modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 2.dp))
    }
}
