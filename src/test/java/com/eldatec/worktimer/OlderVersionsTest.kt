/*
 * Runs against the app that AppTest starts: both TimerService classes on a sticky restart,
 * SetupViewModel over SharedPreferences, and SettingsViewModel over the DataStore.
 */
package com.eldatec.worktimer

import android.app.Service
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.presentation.SetupViewModel
import com.eldatec.worktimer.ui.settings.SettingsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The classes of the older versions that the app still builds. */
class OlderVersionsTest : AppTest() {
    @Test
    fun bothServicesIgnoreTheNullIntentOfAStickyRestart() {
        listOf<Service>(TimerService(), com.eldatec.worktimer.service.TimerService()).forEach {
            // A sticky restart passes a null intent; each service must return START_STICKY for it
            // without throwing.
            assertEquals(Service.START_STICKY, it.onStartCommand(null, 0, 1))
        }
    }

    @Test
    fun setupKeepsTheStoredDurationOfAnEmptyField() {
        val preferences = context.getSharedPreferences("setup", Context.MODE_PRIVATE)
        val setup = SetupViewModel(preferences)
        // The empty text goes through the same conversion the binding uses; a fresh model on the
        // same preferences must then still read 25.
        setup.workSessionDuration = setup.convertStringToInt("")
        setup.storeSettings()
        assertEquals(25, SetupViewModel(preferences).workSessionDuration)
    }

    @Test
    fun settingsWriteNoDefaultOverAStoredValue() {
        set(Preference.STATISTICS_ON, true)
        val settings = SettingsViewModel(get<DataStore<Preferences>>())
        // Waits until no loading flag is set, so the stored value is checked only after the view
        // model has finished reading.
        eventually { assertEquals(false, settings.isLoading.values.any { it.value }) }
        assertEquals(true, runBlocking { configuration[Preference.STATISTICS_ON] })
    }
}
