/*
 * Holds what the banners read and write: boolean preferences in the configuration store, a
 * late-alarms status string in the state store, and a counter that composables observe to
 * recompute the banners. Writes are launched in viewModelScope, so they finish after the call
 * returns and stop when the view model is cleared.
 */
package com.eldatec.worktimer.ui.components.banners

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.LateAlarmStatus
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BannersViewModel(
    val configuration: ConfigurationStore,
    val stateStore: StateStore,
    val timerState: StateFlow<TimerState>,
) : ViewModel() {

    // Counter that is bumped whenever the banners should be reevaluated.
    private val reevaluateBanners = MutableStateFlow(0)

    /**
     * The write runs asynchronously in viewModelScope.
     */
    fun set(preference: Preference, value: Boolean) = viewModelScope.launch { configuration[preference] = value }
    fun get(preference: Preference) = configuration.getAsStateFlow(preference, viewModelScope)

    @Composable
    fun getReevaluateBanners(): State<Int> = reevaluateBanners.collectAsState()

    /**
     * Emitting value + 1 always gives a new number; a StateFlow skips values equal to its current
     * one, so re-emitting the same number would not notify collectors.
     */
    fun setReevaluateBanners() = viewModelScope.launch {
        reevaluateBanners.emit(reevaluateBanners.value + 1) // kind of a hack to trigger a reevaluation of the banners
    }

    /**
     * Stores the enum constant's name, so lateAlarmsStatus later yields this string rather than
     * the enum itself.
     */
    fun setLateAlarmsDismissed() = viewModelScope.launch {
        stateStore[StateStore.LATE_ALARMS] = LateAlarmStatus.LATE_ALARMS_DISMISSED.name
    }

    val lateAlarmsStatus: Flow<String?>
        get() = stateStore.getAsFlow(StateStore.LATE_ALARMS)
}
