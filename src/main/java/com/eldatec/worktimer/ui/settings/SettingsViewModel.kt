package com.eldatec.worktimer.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.PREFERENCES
import com.eldatec.worktimer.misc.getAsFlow
import com.eldatec.worktimer.misc.set
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(
    preferences: DataStore<Preferences>
) : ViewModel() {

    /**
     * One flow per key in PREFERENCES, holding false until the stored value arrives. Keys outside
     * PREFERENCES make get and set throw on the !! lookup.
     */
    private val inputs: Map<Key<Boolean>, MutableStateFlow<Boolean>> = PREFERENCES.keys.associateWith { MutableStateFlow(false) }
    internal val isLoading: Map<Key<Boolean>, MutableStateFlow<Boolean>> = PREFERENCES.keys.associateWith { MutableStateFlow(true) }

    init {
        for ((key, mutableStateFlow) in inputs) {
            viewModelScope.launch {
                // Every value this flow takes after the one it holds now is written back to the
                // DataStore, so the initial false never overwrites a stored true. A StateFlow
                // skips a value equal to the current one, so repeating a value writes nothing.
                mutableStateFlow.drop(1).collect { value ->
                    preferences.set(key, value)
                }
            }

            viewModelScope.launch {
                mutableStateFlow.emit(preferences.getAsFlow(key).first())
                // Cleared only after the stored value is emitted, so allLoaded cannot turn true
                // while a flow still holds its default.
                isLoading[key]!!.emit(false)
            }
        }
    }

    // true once no key is still loading
    val allLoaded: StateFlow<Boolean> = combine(isLoading.values) { booleans ->
        booleans.none { it }
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    @Composable
    fun get(key: Key<Boolean>): State<Boolean> = inputs[key]!!.asStateFlow().collectAsState()

    /**
     * The write reaches the DataStore through the collector started in init.
     */
    fun set(key: Key<Boolean>, value: Boolean): Job = viewModelScope.launch {
        inputs[key]!!.emit(value)
    }

}
