/*
 * Keeps the text of every timer setting in step with a ConfigurationStore: each TimerInput gets a
 * text flow, seeded from the store, whose whole-number edits are written back. Screens read and
 * write the text through get and set and watch isInputValid.
 */
package com.eldatec.worktimer.ui.views.setupView

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.TimerInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SetupViewModel(configuration: ConfigurationStore) : ViewModel() {
    private val inputs = TimerInput.entries.associateWith { MutableStateFlow("") }

    init {
        for (pair in inputs) {
            // Persist every numeric edit of this input
            viewModelScope.launch {
                pair.value
                    .filter { TextUtils.isDigitsOnly(it) && it.isNotEmpty() }
                    .mapNotNull { it.toIntOrNull() }
                    .collect { configuration[pair.key] = it }
            }
            // Seed the input with the stored value
            viewModelScope.launch {
                // The seeded text passes the filter above, so the stored value is written back
                // once.
                pair.value.emit(configuration.getAsFlow(pair.key).first().toString())
            }
        }
    }

    /**
     * Starts false and turns true only while every field holds a number above zero; "0" is
     * persisted but keeps this false.
     */
    val isInputValid: StateFlow<Boolean> = combine(inputs.values) {
        it.all { input ->
            TextUtils.isDigitsOnly(input) && input.isNotEmpty() && (input.toIntOrNull() ?: 0) > 0
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    @Composable
    operator fun get(timerInput: TimerInput): State<String> =
        inputs[timerInput]!!.asStateFlow().collectAsState()

    /**
     * Returns the Job of the emit so callers can wait for the new text to land.
     */
    operator fun set(timerInput: TimerInput, value: String): Job = viewModelScope.launch {
        inputs[timerInput]!!.emit(value)
    }
}
