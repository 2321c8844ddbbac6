package com.eldatec.worktimer

import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.TimerInput

// The DataStore keys that the older screens and service read: those of the configuration entries
val WORK_SESSION_DURATION = TimerInput.WORK_SESSION_DURATION.key
val SHORT_BREAK_DURATION = TimerInput.SHORT_BREAK_DURATION.key
val LONG_BREAK_DURATION = TimerInput.LONG_BREAK_DURATION.key
val SHORT_BREAK_REPETITIONS = TimerInput.SHORT_BREAK_REPETITIONS.key
val OVERTIME_DURATION = TimerInput.OVERTIME_DURATION.key
/**
 * From here on the keys are Boolean settings, which PREFERENCES below maps back to their entries.
 */
val OVERTIME_MODE = Preference.OVERTIME_MODE.key
val DND_MODE = Preference.DND_MODE.key
/**
 * getDefault throws NoSuchElementException for a key in neither entry list, as first then finds
 * nothing.
 */
val AUTO_SWITCH_MODE = Preference.AUTO_SWITCH_MODE.key

/** The Boolean settings, by key. */
val PREFERENCES: Map<Preferences.Key<Boolean>, Preference> = Preference.entries.associateBy { it.key }

/** The default of the configuration entry that holds this key. */
@Suppress("UNCHECKED_CAST")
fun <P> Preferences.Key<P>.getDefault(): P =
    (Preference.entries + TimerInput.entries).first { it.key == this }.default as P
