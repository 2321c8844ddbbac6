package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Colours of the about pages: inactive text, and the fields the manual tells apart
val disactiveColor = Color.Gray
/**
 * Opaque colours: the leading FF is the alpha byte of the ARGB value.
 */
val greenColor = Color(0xFF388E3C)
val redColor = Color(0xFFD32F2F)

/**
 * Spacing of the about pages, read as Margin.Small.dp.
 */
enum class Margin(val dp: Dp) { Small(8.dp) }

/** Sentences that several about pages share; %s is filled in by the page. */
object Str {
    /**
     * Must be formatted with the page's noun first; shown as it is, the text keeps the literal %s.
     */
    const val InAppSettings = "You can change the %s in the app's settings."
}

/** A paragraph of the about pages, without a bullet. */
@Composable
fun NonBulletedTextItem(text: String) = Text(text)

/** A one-line text field in the field's colour, with the noun after the value. */
@Composable
fun InputField(
    value: String,
    space: String,
    color: Color,
    error: Boolean,
    onValueChange: (String) -> Unit,
    onImeAction: () -> Unit,
    modifier: Modifier = Modifier,
    placeHolder: String = "",
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    placeholder = { Text(placeHolder) },
    trailingIcon = { Text(space) },
    isError = error,
    keyboardActions = KeyboardActions { onImeAction() },
    singleLine = true,
    colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = color, cursorColor = color),
)
