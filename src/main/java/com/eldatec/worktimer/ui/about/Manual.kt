/*
 * Renders the interactive part of the about screen that demonstrates the timer's inputs. A row of
 * DemoInput buttons shares one MutableState holding the selected InputFields value, and whatever
 * reads that state below the row is drawn again from it. The Manual lambda pairs four buttons with
 * a text description chosen by a when, while ColumnScope.Manual pairs three buttons with a preview
 * card built from the selected value. Each click writes the state, which recomposes both the
 * button borders and the content that depends on it.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Lambda composed inside a Column; its remembered selection starts on WORK_SESSION, so that
 * description shows before any click.
 */
internal val Manual: @Composable ColumnScope.() -> Unit = {
    Text("Although the pomodoro technique has some sane propositions for the default values, you can of course adjust the work timer to your individual needs.")
    Text("On the starting screen you will find the following four inputs:")

    val focused = remember { mutableStateOf(InputFields.WORK_SESSION) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        // All four buttons receive the same state object, so selecting one takes the strong border
        // away from the others; the Row's IntrinsicSize.Min height with fillMaxHeight in DemoInput
        // gives them equal height.
        DemoInput(
            InputFields.WORK_SESSION,
            color = MaterialTheme.colors.primary,
            focused = focused
        )

        DemoInput(
            InputFields.BREAK_RATIO,
            color = MaterialTheme.colors.secondary,
            focused = focused
        )

        DemoInput(
            InputFields.SHORT_BREAK,
            color = MaterialTheme.colors.secondaryVariant,
            focused = focused
        )

        DemoInput(
            InputFields.LONG_BREAK,
            color = MaterialTheme.colors.secondaryVariant,
            focused = focused
        )
    }
    // Description of the currently focused input
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.wrapContentHeight()
    ) {
        // Reading focused.value here makes this Box recompose on each click; values other than
        // these four, such as GENERAL, fall through to else and show no text.
        when (focused.value) {
            InputFields.WORK_SESSION -> {
                 Text("A work session (also called a pomodoro) is an interval of work time, typically 25 minutes")
            }
            InputFields.SHORT_BREAK -> {
                Text("Short breaks are usually 5 - 10 minutes.")
            }
            InputFields.LONG_BREAK -> {
                Text("Longer breaks take 20 - 30 minutes.")
            }
            InputFields.BREAK_RATIO -> {
                Text("The break ratio lets you set how many short breaks you have before a longer one occurs.")
            }
            else -> {}
        }
    }

}

/**
 * The header takes headerWeight of the parent Column's height, and textWeight is passed on to
 * Scrollable.
 */
@Composable
fun ColumnScope.Manual(headerWeight: Float, textWeight: Float) {
        Header(title = "Customizable", icon = Icons.Rounded.Settings, modifier = Modifier.weight(headerWeight))
        Scrollable(weight = textWeight) {
            Text(
                text = "While the Pomodoro technique is a good guideline for *when* and *how long* to take a break, WorkTimer lets you customize " +
                "*what* activities you can take your breaks with, so that you're truly free to act on your needs no matter where you are!",
                style = MaterialTheme.typography.body2,
                color = disactiveColor
            )
            Spacer(Modifier.height(16.dp))
            // Starts on GENERAL; the delegated inputSelection read in the card makes it recompose
            // whenever a button writes the state.
            val inputSelectionState = remember { mutableStateOf(InputFields.GENERAL) }
            val inputSelection by inputSelectionState
            // GENERAL and BREAK share greenColor, so only the border alpha shows which of them is
            // selected.
            Row(Modifier.align(Alignment.CenterHorizontally)) {
                DemoInput(InputFields.GENERAL, greenColor, inputSelectionState)
                DemoInput(InputFields.FOCUS, redColor, inputSelectionState)
                DemoInput(InputFields.BREAK, greenColor, inputSelectionState)
            }
            // The icon, label, value text, unit and placeholder all come from the selected entry,
            // so switching buttons changes the whole card at once; the field and button inside
            // have empty callbacks, so the card only previews the selection.
            Card(Modifier.focusable(false)) {
                Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(inputSelection.icon(), "", tint = inputSelection.color)
                    Text(inputSelection.label, color = inputSelection.color)
                    Text("happens", style = MaterialTheme.typography.h2, color = disactiveColor)
                    // error is fixed to false and onValueChange drops every edit, so the field
                    // keeps showing displayText.
                    InputField(
                        value = inputSelection.displayText,
                        space = inputSelection.noun,
                        color = inputSelection.color,
                        error = false,
                        onValueChange = {},
                        onImeAction = {},
                        modifier = Modifier.padding(bottom = 8.dp),
                        placeHolder = inputSelection.placeHolder
                    )
                    // Styled like an outlined button, with a transparent background and a border
                    // in the selection's colour; the fixed 42 dp height includes 4 dp of vertical
                    // padding.
                    Button(
                        onClick = {  },
                        shape = CircleShape,
                        border = BorderStroke(2.dp, inputSelection.color),
                        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent, contentColor = MaterialTheme.colors.onSurface),
                        modifier = Modifier
                            .height(42.dp)
                            .width(156.dp)
                            .padding(vertical = 4.dp),
                    ) {
                        // Color.Unspecified lets the text take the button's content colour, which
                        // is onSurface here.
                        Text(
                            "What will you do?",
                            textAlign = TextAlign.Center,
                            color = Color.Unspecified,
                            style = MaterialTheme.typography.subtitle2
                        )
                    }
                }
            }
        }
    }

/**
 * Selectable demo button: a click stores its own InputFields value in the shared state, and the
 * border is drawn at full colour only while the state equals that value, otherwise at 12% alpha.
 * The weight defaults to 1f, so buttons in a row split the width evenly.
 */
@Composable
fun RowScope.DemoInput(
    text: InputFields,
    color: Color,
    focused: MutableState<InputFields>,
    weight: Float = 1f
) {
        OutlinedButton(
            onClick = { focused.value = text },
            modifier = Modifier.weight(weight).fillMaxHeight(),
            border = BorderStroke(2.dp, if (focused.value == text) color else color.copy(alpha = 0.12f)),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colors.onSurface),
        ) { Text(text.label, style = MaterialTheme.typography.body2, textAlign = TextAlign.Center) }
}
