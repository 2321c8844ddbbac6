package com.eldatec.worktimer

import android.app.Service
import org.junit.Assert.assertEquals
import org.junit.Test

/** The classes of the older versions that the app still builds. */
class OlderVersionsTest : AppTest() {
    @Test
    fun bothServicesIgnoreTheNullIntentOfAStickyRestart() {
        listOf<Service>(TimerService(), com.eldatec.worktimer.service.TimerService()).forEach {
            assertEquals(Service.START_STICKY, it.onStartCommand(null, 0, 1))
        }
    }
}
