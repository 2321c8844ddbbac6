/*
 * Builds the timer setup screen in Jetpack Compose: four numeric fields for work session length,
 * short-break repetitions, short-break length and long-break length, above a start button. Each
 * field reads its text as a State from SetupViewModel and writes edits back through set, keyed by
 * a TimerInput value. The start button is enabled by the model's isInputValid flow, and a click
 * emits TimerEvent.START on the injected MutableSharedFlow. One isVisible state drives both field
 * rows, the divider and the button, so they appear and hide together.
 */
package com.eldatec.worktimer.ui.views.setupView

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.notifications.NotificationAction
import com.eldatec.worktimer.state.TimerEvent
import com.eldatec.worktimer.ui.components.buttons.AnimatedButton

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Lays the fields out at a fixed 200dp height and gives the button weight(5f). Because the button
 * is the only weighted child of the Column, it takes all the height left after the fields,
 * whatever the weight value.
 */
@Composable
fun SetupView(modifier: Modifier = Modifier, isVisible: State<Boolean>) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InputFields(Modifier.height(200.dp), isVisible)
        StartButton(Modifier.weight(5f), isVisible)
    }
}

@Composable
fun InputFields(
    modifier: Modifier = Modifier,
    isVisible: State<Boolean>,
    model: SetupViewModel = koinViewModel()
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The first row expands from and shrinks towards the top, while the second row below the
        // divider uses the bottom. The two rows therefore mirror each other as isVisible changes.
        AnimatedVisibility(
            visible = isVisible.value,
            enter = expandVertically(
                animationSpec = tween(),
                expandFrom =  Alignment.Top) + fadeIn(animationSpec = tween()),
            exit = shrinkVertically(
                animationSpec = tween(),
                shrinkTowards = Alignment.Top
            ) + fadeOut(animationSpec = tween())
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each field is bound to one TimerInput key. The value is read from the model's
                // State, so a change made through set recomposes only the fields that read that
                // key.
                NumberInput(
                    value = model.get(TimerInput.WORK_SESSION_DURATION),
                    onValueChange = { model.set(TimerInput.WORK_SESSION_DURATION, it.trim()) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Work session") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colorScheme.secondary
                )
                NumberInput(
                    value = model.get(TimerInput.SHORT_BREAK_REPETITIONS),
                    onValueChange = { model.set(TimerInput.SHORT_BREAK_REPETITIONS, it.trim()) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Repetitions") },
                    visualTransformation = SuffixTransformation(" : 1"),
                    accentColor = MaterialTheme.colorScheme.secondary
                )
            }
        }
        // The divider is not wrapped in AnimatedVisibility. It appears and disappears at once
        // while the rows around it are still animating.
        if (isVisible.value) HorizontalDivider(
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.2f)
        )
        AnimatedVisibility(
            visible = isVisible.value,
            enter = expandVertically(
                animationSpec = tween(),
                expandFrom =  Alignment.Bottom
            ) + fadeIn(animationSpec = tween()),
            exit = shrinkVertically(
                animationSpec = tween(),
                shrinkTowards = Alignment.Bottom
            ) + fadeOut(animationSpec = tween())
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                NumberInput(
                    value = model.get(TimerInput.SHORT_BREAK_DURATION),
                    onValueChange = { model.set(TimerInput.SHORT_BREAK_DURATION, it.trim()) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Short break") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colorScheme.tertiary
                )
                NumberInput(
                    value = model.get(TimerInput.LONG_BREAK_DURATION),
                    onValueChange = { model.set(TimerInput.LONG_BREAK_DURATION, it.trim()) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Long break") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colorScheme.tertiary
                )
            }
        }
    }
}

/**
 * Gets the event flow from Koin and the same SetupViewModel type as the fields, so the button's
 * enabled state comes from the validity the model derives from those inputs.
 */
@Composable
fun StartButton(
    modifier: Modifier = Modifier,
    isVisible: State<Boolean>,
    events: MutableSharedFlow<TimerEvent> = koinInject(),
    model: SetupViewModel = koinViewModel()
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        AnimatedButton(
            isVisible = isVisible,
            label = NotificationAction.START.actionTitle,
            onClick = { events.tryEmit(TimerEvent.START) },
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            enabled = model.isInputValid.collectAsState()
        )
    }
}

/**
 * Wraps OutlinedTextField with centred text, a numeric keyboard and borders tinted by accentColor.
 * The first pair of fields uses the secondary colour and the second pair the tertiary colour.
 */
@Composable
private fun NumberInput(
    value: State<String>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit,
    visualTransformation: VisualTransformation,
    accentColor: Color
) {
    OutlinedTextField(
        value = value.value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
        label = label,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number
        ),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = accentColor,
            focusedBorderColor = accentColor,
            unfocusedBorderColor = accentColor.copy(alpha = 0.8f),
            focusedLabelColor = accentColor.copy(alpha = 0.8f)
        )
    )
}
