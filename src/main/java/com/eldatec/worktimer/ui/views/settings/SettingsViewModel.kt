/*
 * Exposes configuration values to Compose as observable State and writes changes back to the
 * ConfigurationStore in the ViewModel's coroutine scope.
 */
package com.eldatec.worktimer.ui.views.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.configuration.Configuration
import com.eldatec.worktimer.configuration.ConfigurationStore
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val configuration: ConfigurationStore
) : ViewModel() {

    @Composable
    fun <T> get(preference: Configuration<T>): State<T> {
        // The State holds preference.default until the flow first emits.
        return configuration.getAsFlow(preference).collectAsState(initial = preference.default)
    }

    operator fun <T> set(preference: Configuration<T>, value: T) {
        // Returns at once, and the write is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            configuration.set(preference, value)
        }
    }
}
