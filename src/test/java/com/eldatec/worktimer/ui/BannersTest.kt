/*
 * Checks the dashboard's banners: a silent ringer shows a mute notice until a session starts, and
 * a stored late-alarms flag shows a banner whose explanation can be opened and whose dismissal
 * writes a new flag value.
 */
package com.eldatec.worktimer.ui

import android.media.AudioManager
import com.eldatec.worktimer.configuration.StateStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BannersTest : UiTest() {
    @Test
    fun theMuteBannerShowsWhileStoppedWithTheRingerMuted() {
        // Set before start() so the screen sees the silent ringer from its first composition.
        get<AudioManager>().ringerMode = AudioManager.RINGER_MODE_SILENT
        start()
        waitFor("Your phone is muted")
        click("Start")
        waitUntilGone("Your phone is muted")
    }

    @Test
    fun theLateAlarmsBannerExplainsAndIsDismissedForGood() {
        runBlocking { stateStore[StateStore.LATE_ALARMS] = "LATE_ALARMS_REGISTERED" }
        start()
        click("READ MORE")
        waitFor("Alarms are delayed")
        click("OK")
        click("DISMISS")
        waitUntilGone("DISMISS")
        eventually { assertEquals("LATE_ALARMS_DISMISSED", runBlocking { stateStore.get(StateStore.LATE_ALARMS) }) }
    }
}
