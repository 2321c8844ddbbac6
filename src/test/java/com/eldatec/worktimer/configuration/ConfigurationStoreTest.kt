/*
 * Checks that recover reads the legacy SharedPreferences under the settings' names and writes what
 * it finds into the DataStore behind ConfigurationStore.
 */
package com.eldatec.worktimer.configuration

import android.content.Context
import com.eldatec.worktimer.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConfigurationStoreTest : AppTest() {
    @Test
    fun recoverCopiesTheLegacySharedPreferencesIntoTheDataStore() {
        val legacy = context.getSharedPreferences("legacy", Context.MODE_PRIVATE)
        // commit writes synchronously, so both values are stored before recover reads them.
        legacy.edit().putBoolean("DND_MODE", true).putInt("WORK_SESSION_DURATION", 40).commit()
        runBlocking {
            configuration.recover(legacy)
            assertEquals(true, configuration[Preference.DND_MODE])
            assertEquals(40, configuration[TimerInput.WORK_SESSION_DURATION])
            // What the legacy store lacks keeps its default.
            assertEquals(TimerInput.SHORT_BREAK_DURATION.default, configuration[TimerInput.SHORT_BREAK_DURATION])
        }
    }
}
