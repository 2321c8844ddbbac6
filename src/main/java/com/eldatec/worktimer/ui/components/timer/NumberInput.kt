/*
 * Wraps OutlinedTextField as a centred numeric field tinted by one accent colour, while the caller
 * owns both the text state and its updates.
 */
package com.eldatec.worktimer.ui.components.timer

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign

/**
 * Reading value.value here makes this composable recompose when that State changes. The number
 * keyboard is only a hint, so onValueChange can still receive non-digit text and any filtering is
 * left to the caller. The unfocused border and focused label use the accent colour at 80% alpha,
 * and centring is merged into the current LocalTextStyle.
 */
@Composable
internal fun NumberInput(
    value: State<String>,
    onValueChange: (value: String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit,
    visualTransformation: VisualTransformation,
    accentColor: Color,
) =
    OutlinedTextField(
        value = value.value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        colors =
            OutlinedTextFieldDefaults.colors(
                focusedBorderColor = accentColor,
                unfocusedBorderColor = accentColor.copy(.8f),
                cursorColor = accentColor,
                focusedLabelColor = accentColor.copy(.8f),
            ),
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
    )
