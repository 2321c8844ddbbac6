/*
 * Defines the boolean settings, each binding a DataStore key name to its default value.
 * ConfigurationStore uses these entries to read, watch and migrate values.
 */
package com.eldatec.worktimer.configuration

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

enum class Preference(override val key: Preferences.Key<Boolean>, override val default: Boolean) :
    Configuration<Boolean> {
    STATISTICS_ON(
        key = booleanPreferencesKey(name = "statistics_on"),
        default = false
    ),
    OVERTIME_MODE(
        key = booleanPreferencesKey(name = "overtime_mode"),
        default = false
    ),
    DND_MODE(
        key = booleanPreferencesKey(name = "dnd_mode"),
        default = false
    ),
    /**
     * The stored name differs from the constant name; existing data is found only by this string,
     * so changing it orphans saved values.
     */
    HYDRATION_MODE(
        key = booleanPreferencesKey(name = "hydrate_mode"),
        default = false
    ),
    AUTO_SWITCH_MODE(
        key = booleanPreferencesKey(name = "auto_switch_mode"),
        default = false
    ),
    DYNAMIC_COLOR_ON(
        key = booleanPreferencesKey(name = "dynamic_color_on"),
        default = false
    ),
    /**
     * Stored as "screen_awake_mode", not under the constant's name.
     */
    KEEP_SCREEN_ON(
        key = booleanPreferencesKey(name = "screen_awake_mode"),
        default = false
    ),
    /**
     * Notifications are on by default, unlike every other entry here.
     */
    NOTIFICATIONS_ON(
        key = booleanPreferencesKey(name = "notifications_on"),
        default = true
    ),
}
