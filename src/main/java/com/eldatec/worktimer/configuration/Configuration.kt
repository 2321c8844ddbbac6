/*
 * Pairs a typed DataStore key with the fallback used when unset.
 */
package com.eldatec.worktimer.configuration

import androidx.datastore.preferences.core.Preferences

sealed interface Configuration<T> {
    val key: Preferences.Key<T>
    val default: T
}
