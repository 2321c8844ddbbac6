/*
 * Reads and writes typed settings in a preferences DataStore, where each Configuration entry
 * supplies both the key and the default returned while that key is unset. One-shot reads, cold
 * flows and scoped StateFlows all go through getAsFlow, so they substitute defaults the same way.
 * Minute counts become Durations in getDuration. Legacy SharedPreferences values can be copied in
 * by recover, which needs the DataStore and an open SharedPreferences instance and performs a
 * single edit.
 */
package com.eldatec.worktimer.configuration

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ConfigurationStore(private val dataStore: DataStore<Preferences>) {
    /**
     * edit runs as one atomic read-modify-write and returns the Preferences snapshot after the
     * write.
     */
    suspend operator fun <P> set(configuration: Configuration<P>, value: P): Preferences =
        dataStore.edit { settings -> settings[configuration.key] = value }

    /**
     * Takes only the current snapshot; getAsFlow already maps missing keys to the default, so the
     * elvis matters only if the flow ends without emitting.
     */
    suspend operator fun <P> get(configuration: Configuration<P>): P =
        getAsFlow(configuration).firstOrNull() ?: configuration.default

    /**
     * Emits again on every change to any key in the store, not just this one.
     */
    fun <P> getAsFlow(configuration: Configuration<P>): Flow<P> =
        dataStore.data.map { settings -> settings[configuration.key] ?: configuration.default }

    /**
     * distinctUntilChanged drops re-emissions caused by other keys changing. Eagerly starts
     * collecting at once in the given scope, and the StateFlow shows the default until the first
     * stored value arrives.
     */
    fun <P> getAsStateFlow(configuration: Configuration<P>, coroutineScope: CoroutineScope): StateFlow<P> =
        getAsFlow(configuration).distinctUntilChanged().stateIn(
            coroutineScope,
            SharingStarted.Eagerly,
            configuration.default
        )

    /**
     * The stored Int counts minutes, so 25 becomes a Duration of 25 minutes.
     */
    suspend fun getDuration(configuration: TimerInput): Duration =
        get(configuration).toDuration(DurationUnit.MINUTES)

    // Copies legacy SharedPreferences values into the DataStore
    suspend fun recover(sharedPreferences: SharedPreferences) {
        // An empty legacy file skips the edit entirely, so nothing is written.
        val hasLegacyPreferences = sharedPreferences.all.isNotEmpty()
        if (hasLegacyPreferences) {
            // All copies share one transaction, so the DataStore sees either every migrated value
            // or none. Nothing here clears the SharedPreferences, so a later call copies the
            // legacy values over the current ones again.
            dataStore.edit { preferences ->
                if (sharedPreferences.contains("STATISTICS_ON")) {
                    Preference.STATISTICS_ON.let {
                        preferences[it.key] =
                            sharedPreferences.getBoolean("STATISTICS_ON", it.default)
                    }
                }
                if (sharedPreferences.contains("DND_MODE")) {
                    Preference.DND_MODE.let {
                        preferences[it.key] = sharedPreferences.getBoolean("DND_MODE", it.default)
                    }
                }
                if (sharedPreferences.contains("HYDRATION_MODE")) {
                    Preference.HYDRATION_MODE.let {
                        preferences[it.key] =
                            sharedPreferences.getBoolean("HYDRATION_MODE", it.default)
                    }
                }
                if (sharedPreferences.contains("AUTO_SWITCH_MODE")) {
                    Preference.AUTO_SWITCH_MODE.let {
                        preferences[it.key] =
                            sharedPreferences.getBoolean("AUTO_SWITCH_MODE", it.default)
                    }
                }
                if (sharedPreferences.contains("OVERTIME_MODE")) {
                    Preference.OVERTIME_MODE.let {
                        preferences[it.key] =
                            sharedPreferences.getBoolean("OVERTIME_MODE", it.default)
                    }
                }
                // Durations and repetitions come from getInt, so they must have been stored as
                // ints in the legacy file.
                if (sharedPreferences.contains("WORK_SESSION_DURATION")) {
                    TimerInput.WORK_SESSION_DURATION.let {
                        preferences[it.key] =
                            sharedPreferences.getInt("WORK_SESSION_DURATION", it.default)
                    }
                }
                if (sharedPreferences.contains("SHORT_BREAK_DURATION")) {
                    TimerInput.SHORT_BREAK_DURATION.let {
                        preferences[it.key] =
                            sharedPreferences.getInt("SHORT_BREAK_DURATION", it.default)
                    }
                }
                if (sharedPreferences.contains("LONG_BREAK_DURATION")) {
                    TimerInput.LONG_BREAK_DURATION.let {
                        preferences[it.key] =
                            sharedPreferences.getInt("LONG_BREAK_DURATION", it.default)
                    }
                }
                if (sharedPreferences.contains("SHORT_BREAK_REPETITIONS")) {
                    TimerInput.SHORT_BREAK_REPETITIONS.let {
                        preferences[it.key] =
                            sharedPreferences.getInt("SHORT_BREAK_REPETITIONS", it.default)
                    }
                }
            }
        }
    }
}
