/*
 * Builds the timer setup screen in Jetpack Compose, with four numeric fields for the session
 * settings and a start button. Each field reads and writes one `SetupViewModel` entry, keyed by a
 * `TimerInput` constant, through the view model's indexed get and set operators. `StartButton` is
 * enabled only while the view model's `isInputValid` flow holds true. It sends
 * `TimerService.Command.START` through the injected `TimerActionEmitter` only when the ringer is
 * in normal mode, and otherwise opens `MuteWarning`. A single `isVisible` state from the caller
 * drives the show and hide animations of both input rows and the button.
 */
package com.eldatec.worktimer.ui.setupView

import android.media.AudioManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.configuration.TimerInput.LONG_BREAK_DURATION
import com.eldatec.worktimer.configuration.TimerInput.SHORT_BREAK_DURATION
import com.eldatec.worktimer.configuration.TimerInput.SHORT_BREAK_REPETITIONS
import com.eldatec.worktimer.configuration.TimerInput.WORK_SESSION_DURATION
import com.eldatec.worktimer.service.TimerAction
import com.eldatec.worktimer.service.TimerActionEmitter
import com.eldatec.worktimer.service.TimerService
import com.eldatec.worktimer.ui.MuteWarning
import com.eldatec.worktimer.ui.shared.AnimatedButton
import com.eldatec.worktimer.ui.views.setupView.SetupViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stacks a 200 dp input area above the start button. The button is the only weighted child of the
 * column, so `weight(5f)` gives it all of the remaining height whatever the number is.
 */
@Composable
fun SetupView(
    modifier: Modifier = Modifier,
    isVisible: State<Boolean>
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InputFields(
            modifier = Modifier.height(200.dp),
            isVisible = isVisible
        )
        StartButton(
            modifier = Modifier.weight(5f),
            isVisible = isVisible
        )
    }
}

/**
 * Lays out the four inputs as two rows of two equally weighted fields, 32 dp apart, with 16 dp
 * between the rows. Each field is bound to its own `SetupViewModel` key, so editing one field
 * never touches another.
 */
@Composable
fun InputFields(
    modifier: Modifier = Modifier,
    isVisible: State<Boolean>,
    viewModel: SetupViewModel = koinViewModel()
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The top row is revealed and hidden from its top edge, and the second row from its bottom
        // edge. Both use the same default `tween`, so the two rows move together whenever
        // `isVisible` flips.
        AnimatedVisibility(
            visible = isVisible.value,
            enter = expandVertically(animationSpec = tween(), Alignment.Top)
                    + fadeIn(animationSpec = tween(), initialAlpha = 0f),
            exit = shrinkVertically(animationSpec = tween(), Alignment.Top)
                    + fadeOut(animationSpec = tween(), targetAlpha = 0f)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every field trims input before storing it, so typing "25 " stores "25".
                // Whitespace is removed only at the ends, so "2 5" is kept as typed. Judging
                // whether the stored text is usable is left to the view model.
                NumberInput(
                    state = viewModel[WORK_SESSION_DURATION],
                    onValueChange = {
                        viewModel[WORK_SESSION_DURATION] = it.trim()
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = "Work Session Duration") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colors.primaryVariant
                )
                // The `" : 1"` suffix goes through a `VisualTransformation`, which changes only
                // what is drawn. The view model receives and stores only the typed digits.
                NumberInput(
                    state = viewModel[SHORT_BREAK_REPETITIONS],
                    onValueChange = {
                        viewModel[SHORT_BREAK_REPETITIONS] = it.trim()
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = "Short break repetitions") },
                    visualTransformation = SuffixTransformation(" : 1"),
                    accentColor = MaterialTheme.colors.secondaryVariant
                )
            }
        }
        AnimatedVisibility(
            visible = isVisible.value,
            enter = expandVertically(animationSpec = tween(), Alignment.Bottom)
                    + fadeIn(animationSpec = tween(), initialAlpha = 0f),
            exit = shrinkVertically(animationSpec = tween(), Alignment.Bottom)
                    + fadeOut(animationSpec = tween(), targetAlpha = 0f)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                NumberInput(
                    state = viewModel[SHORT_BREAK_DURATION],
                    onValueChange = {
                        viewModel[SHORT_BREAK_DURATION] = it.trim()
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = "Short break Duration") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colors.secondaryVariant
                )
                NumberInput(
                    state = viewModel[LONG_BREAK_DURATION],
                    onValueChange = {
                        viewModel[LONG_BREAK_DURATION] = it.trim()
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = "Long break duration") },
                    visualTransformation = SuffixTransformation(" min"),
                    accentColor = MaterialTheme.colors.secondaryVariant
                )
            }
        }
    }
}

/**
 * Hosts the mute warning dialog and the start button in one centred box. The button's `enabled`
 * state comes from collecting `viewModel.isInputValid`, so the button greys out while any input is
 * rejected.
 */
@Composable
fun StartButton(
    modifier: Modifier = Modifier,
    isVisible: State<Boolean>,
    timerTrigger: TimerActionEmitter = koinInject(),
    audioManager: AudioManager = koinInject(),
    viewModel: SetupViewModel = koinViewModel()
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The dialog flag is remembered across recompositions. It starts as false, so the warning
        // appears only after a blocked start.
        val showMuteWarning = remember { mutableStateOf(false) }
        MuteWarning(
            showDialog = showMuteWarning,
        )
        AnimatedButton(
            isVisible = isVisible,
            label = TimerAction.START.actionTitle,
            onClick = {
                // Start only with the ringer in normal mode, otherwise warn first
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    // Starting is a one-way message: the emitter carries `START` to the service
                    // side, and this composable keeps no timer state of its own.
                    timerTrigger.emit(TimerService.Command.START)
                } else {
                    // The silent and vibrate ringer modes both land here. No command is emitted,
                    // so a start in either mode needs another tap once the ringer is normal again.
                    showMuteWarning.value = true
                }
            },
            enabled = viewModel.isInputValid.collectAsState()
        )
    }
}

/**
 * A stateless wrapper: it only displays `state` and reports each edit through `onValueChange`. If
 * the caller does not write the new text back into `state`, the field keeps showing the old value.
 */
@Composable
private fun NumberInput(
    state: State<String>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    accentColor: Color,
) {
    // Reading `state` through property delegation subscribes this composable, so it recomposes
    // whenever the view model updates that entry.
    val value by state
    // `KeyboardType.Number` only asks the system for a numeric keyboard. It does not filter input,
    // so pasted or typed non-digits still reach `onValueChange`.
    val keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number
    )
    // Only the cursor, the focused border and the focused label take the accent colour, at
    // `ContentAlpha.high`. Every other colour keeps the outlined text field default.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        cursorColor = accentColor,
        focusedBorderColor = accentColor.copy(ContentAlpha.high),
        focusedLabelColor = accentColor.copy(ContentAlpha.high)
    )

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
        label = label,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        colors = colors
    )
}
