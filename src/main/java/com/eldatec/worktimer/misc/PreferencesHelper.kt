/*
 * Extension helpers on a Preferences DataStore for writing typed values and reading them back,
 * with key.getDefault() used whenever a key is unset. getDurationFor picks the key for a session
 * type, getDuration reads it through getOrDefault, and getOrDefault takes the first value of
 * getAsFlow.
 */
package com.eldatec.worktimer.misc

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.eldatec.worktimer.LONG_BREAK_DURATION
import com.eldatec.worktimer.SHORT_BREAK_DURATION
import com.eldatec.worktimer.WORK_SESSION_DURATION
import com.eldatec.worktimer.getDefault
import com.eldatec.worktimer.service.WorkTimer.SessionType

import java.time.Duration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Writes the value inside a single edit transaction, suspending until the change is stored.
 */
suspend fun <P> DataStore<Preferences>.set(
    key: Preferences.Key<P>,
    value: P
) = edit {
    it[key] = value
}

fun <P> DataStore<Preferences>.getAsFlow(key: Preferences.Key<P>): Flow<P> {
    return data.map {
        // An unset key yields its default rather than null.
        it[key] ?: key.getDefault()
    }
}

suspend fun <P> DataStore<Preferences>.getOrDefault(key: Preferences.Key<P>): P {
    // Only the first emission is read; an empty flow also falls back to the default.
    return this.getAsFlow(key).firstOrNull() ?: key.getDefault()
}

suspend fun DataStore<Preferences>.getDuration(key: Preferences.Key<Int>): Duration {
    // The stored int counts minutes, so 25 becomes a 25-minute Duration.
    return Duration.ofMinutes(
        this.getOrDefault(key).toLong()
    )
}

suspend fun DataStore<Preferences>.getDurationFor(state: SessionType): Duration {
    return when (state) {
        SessionType.WORK_SESSION -> this.getDuration(WORK_SESSION_DURATION)
        SessionType.SHORT_BREAK -> this.getDuration(SHORT_BREAK_DURATION)
        SessionType.LONG_BREAK -> this.getDuration(LONG_BREAK_DURATION)
    }
}
