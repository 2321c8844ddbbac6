/*
 * Builds the "Customizable" about section: a header weighted by headerWeight in the parent column,
 * then a scrollable body weighted by textWeight that holds explanatory text and a row of demo
 * buttons. All buttons share one remembered MutableState. Tapping a DemoInput writes its field
 * into that state, which recomposes every border in the row and the caption that names the choice.
 * The choice is kept only while this composable stays in composition.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.Manual(headerWeight: Float, textWeight: Float) {
    Header("Customizable", Icons.Rounded.Settings, Modifier.weight(headerWeight))
    Scrollable(textWeight) {
        Text(
            text = "By default, the durations are set according to the classical Pomodoro technique. You can customize each duration let's see how it works. You can also drag the duration numbers of your preference on the rings and watch them spin digitally.",
            textAlign = TextAlign.Justify
        )

        // The choice lives in remembered state here so the buttons and the caption below read the
        // same value; BREAK_RATIO is highlighted until the user taps another button.
        val selected = remember { mutableStateOf(InputFields.BREAK_RATIO) }
        // The row takes a tenth of the incoming maximum height, and each button then fills that
        // height through its own fillMaxHeight.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxHeight(0.1f)) {
            // Each button gets a different ExpressiveBrush entry as its border colour, and the
            // indices are used as they stand.
            val brush = ExpressiveBrush
            DemoInput(InputFields.BREAK_RATIO, brush[5], selected)
            SmallSpacer()
            DemoInput(InputFields.WORK_SESSION, brush[1], selected)
            SmallSpacer()
            DemoInput(InputFields.LONG_BREAK, brush[2], selected)
            SmallSpacer()
            // SHORT_BREAK gets 1.5 of the row weight, so with weights 1, 1, 1 and 1.5 it takes 1.5/4.5
            // of the width left after the spacers.
            DemoInput(InputFields.SHORT_BREAK, brush[3], selected, weight = 1.5f)
        }

        // This reads name rather than the label the buttons display, so the caption's wording can
        // differ from the button text.
        Text("This is input for ${selected.value.name}\n")

        Text(
            text = "You will use this if you choose to split periods into multiple cycles",
            textAlign = TextAlign.Justify
        )
    }
}

/**
 * Draws one selectable demo button whose width share in the row is set by weight. It needs the
 * same MutableState as its siblings so that only one button looks selected at a time.
 */
@Composable
fun RowScope.DemoInput(
    text: InputFields,
    color: Color,
    selected: MutableState<InputFields>,
    weight: Float = 1F
) {
    // The selected button's border uses the full colour and every other button uses the same
    // colour at half alpha. Because selected.value is read here, a tap recomposes every button in
    // the row.
    OutlinedButton(
        onClick = { selected.value = text },
        modifier = Modifier
            .weight(weight)
            .fillMaxHeight(),
        border = BorderStroke(
            2.dp,
            if (selected.value == text) color
            else color.copy(alpha = 0.5F)
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colorScheme.onSurface,
        )
    ) {
        // The button shows the field's label, not its name.
        Text(
            text.label,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
