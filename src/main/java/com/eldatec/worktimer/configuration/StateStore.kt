/*
 * Wraps a Preferences DataStore with typed read, write and observe calls keyed by Preferences.Key,
 * and declares the keys for stored app state. A one-shot get takes the first value of the same
 * mapped flow that getAsFlow exposes, so both report null for an absent key.
 */
package com.eldatec.worktimer.configuration

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class StateStore(private val dataStore: DataStore<Preferences>) {

    suspend fun <P> get(key: Preferences.Key<P>): P? {
        return getAsFlow(key).first()
    }

    suspend operator fun <P> set(key: Preferences.Key<P>, value: P): Preferences {
        // edit applies the change in one transaction and returns the resulting Preferences
        // snapshot.
        return dataStore.edit { it[key] = value }
    }

    fun <P> getAsFlow(key: Preferences.Key<P>): Flow<P?> {
        // distinctUntilChanged suppresses emissions caused by changes to other keys while this
        // key's value stays equal.
        return dataStore.data.map { preferences -> preferences[key] }.distinctUntilChanged()
    }

    companion object {

        val VERSION: Preferences.Key<String> = stringPreferencesKey("VERSION")
        val FIRST_START: Preferences.Key<Boolean> = booleanPreferencesKey("FIRST_START")
        val LATE_ALARMS: Preferences.Key<String> = stringPreferencesKey("late_alarms")

        val TIMER_STATE: Preferences.Key<ByteArray> = byteArrayPreferencesKey("timer_state")
    }
}
