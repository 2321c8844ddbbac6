/*
 * Checks the top bar. The statistics icon appears only after STATISTICS_ON is stored, and it opens
 * the statistics screen. The overflow menu reaches About, Credits with its libraries list, and the
 * bug report screen. The first two lead back to the dashboard.
 */
package com.eldatec.worktimer.ui

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.eldatec.worktimer.configuration.Preference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Test

class MenuTest : UiTest() {
    /**
     * Opens the overflow menu by its "More options" description, then clicks the item by its text.
     */
    private fun openMenuItem(item: String) {
        compose.onNodeWithContentDescription("More options").performClick()
        click(item)
    }

    @Test
    fun theStatisticsIconShowsOnlyWithStatisticsOnAndOpensTheStatistics() {
        start()
        waitFor("Let's get onto it!")
        assertFalse(showsIcon("app icon"))
        // Written off the main thread, which the screen's collectors need while the write waits.
        CoroutineScope(Dispatchers.IO).launch { configuration[Preference.STATISTICS_ON] = true }
        compose.waitUntil(5_000) { showsIcon("app icon") }
        compose.onNodeWithContentDescription("app icon").performClick()
        waitFor("Statistics")
    }

    @Test
    fun theMenuOpensAboutCreditsAndTheBugReport() {
        start()
        openMenuItem("About")
        waitFor("Skip introduction")
        waitFor("About")
        // Matched by substring on the description of the back arrow that the intro shows when it
        // is opened as About.
        compose.onNodeWithContentDescription("ArrowBack", substring = true).performClick()
        waitFor("Let's get onto it!")

        openMenuItem("Credits")
        waitFor("Sample Creator")
        click("Libraries")
        waitFor("aboutlibraries-core-android")
        compose.onNodeWithContentDescription("go back").performClick()
        waitFor("Let's get onto it!")

        openMenuItem("Report a bug")
        waitFor("Open issues in browser")
    }
}
