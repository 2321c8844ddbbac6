/*
 * Gives KeepScreenOn the keep-screen-on preference as a state flow, next to the injected timer
 * state.
 */
package com.eldatec.worktimer.ui.components.screenLock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.flow.StateFlow

class KeepScreenOnViewModel(
    configuration: ConfigurationStore,
    val timerState: StateFlow<TimerState>,
) : ViewModel() {
    /**
     * The flow is tied to viewModelScope, so it lasts as long as this view model.
     */
    val enabled: StateFlow<Boolean> = configuration.getAsStateFlow(Preference.KEEP_SCREEN_ON, viewModelScope)
}
