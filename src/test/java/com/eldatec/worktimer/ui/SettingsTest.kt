/*
 * Opens settings from the dashboard and toggles switches found by their position among toggleable
 * nodes. Each toggle is checked against the stored Preference and the card text from
 * SettingsCardData. The tests also cover the overtime duration segments and the DND switch.
 * DND_MODE stores a change only after notification policy access has been granted through the
 * Robolectric shadow.
 */
package com.eldatec.worktimer.ui

import android.app.NotificationManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.ui.views.settings.SettingsCardData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : UiTest() {
    // The switches in the order that the settings screen lists them.
    private val switches = listOf(
        Preference.AUTO_SWITCH_MODE, Preference.OVERTIME_MODE, Preference.DND_MODE,
        Preference.NOTIFICATIONS_ON, Preference.HYDRATION_MODE, Preference.KEEP_SCREEN_ON,
        Preference.DYNAMIC_COLOR_ON,
    )

    private fun openSettings() {
        start()
        compose.onNodeWithContentDescription("settings").performClick()
        waitFor("Settings")
    }

    private fun toggle(preference: Preference) {
        // The list index of the preference is used as the index among all toggleable nodes, so
        // switches must follow screen order, and a new switch on screen must be added here in its
        // place.
        val switch = compose.onAllNodes(isToggleable())[switches.indexOf(preference)]
        switch.performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun stored(preference: Preference) = runBlocking { configuration[preference] }

    @Test
    fun eachSwitchStoresItsSettingAndShowsItsText() {
        // With access granted, toggling DND_MODE stores the change instead of opening the
        // permission dialog.
        shadowOf(get<NotificationManager>()).setNotificationPolicyAccessGranted(true)
        openSettings()
        switches.forEach { preference ->
            val data = SettingsCardData.get(preference)
            // Each switch starts at its default, so one toggle must store the opposite value.
            val turnedOn = !preference.default
            toggle(preference)
            eventually { assertEquals(turnedOn, stored(preference)) }
            waitFor(if (turnedOn) data.onText else data.offText)
        }
    }

    @Test
    fun withOvertimeModeOnAMinutesSegmentStoresTheOvertimeDuration() {
        set(Preference.OVERTIME_MODE, true)
        openSettings()
        waitFor("15")
        // onFirst is used because more than one node may carry the text 15; the first is scrolled
        // into view and clicked.
        compose.onAllNodesWithText("15").onFirst().performScrollTo().performClick()
        eventually { assertEquals(15, runBlocking { configuration[TimerInput.OVERTIME_DURATION] }) }
    }

    @Test
    fun dndModeWithoutPolicyAccessOpensThePermissionDialogAndStoresNothing() {
        openSettings()
        toggle(Preference.DND_MODE)
        waitFor("Hold up!")
        assertFalse(stored(Preference.DND_MODE))
        click("No thanks")
        compose.onNodeWithContentDescription("go back").performClick()
        waitFor("Let's get onto it!")
    }
}
