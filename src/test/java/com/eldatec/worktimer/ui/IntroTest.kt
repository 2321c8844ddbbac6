/*
 * Walks the first-start introduction page by page to the dashboard. It also checks that skipping
 * the introduction ends the first start, so a relaunch opens the dashboard directly.
 */
package com.eldatec.worktimer.ui

import com.eldatec.worktimer.R
import com.eldatec.worktimer.configuration.StateStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class IntroTest : UiTest() {
    @Test
    fun theFirstStartShowsTheIntroWhosePagesLeadToTheDashboard() {
        start(firstStart = true)
        waitFor("Skip introduction")
        // On a first start the intro has no back icon and no About title, unlike when the menu
        // opens it.
        assertFalse(showsIcon("go back") || shows("About"))
        click("Learn more")
        waitFor("The\nPomodoro\nTechnique")
        waitFor(context.getString(R.string.pomodoro_technique_explanation))
        click("How to use the app")
        waitFor("Customizable")
        click("Additional Features")
        waitFor("Additional\nFeatures")
        assertFalse(shows("Skip introduction"))
        click("Close")
        waitFor("Let's get onto it!")
        assertEquals("1.3", runBlocking { stateStore.get(StateStore.VERSION) })
    }

    @Test
    fun skipLeadsToTheDashboardAndALaterStartOpensIt() {
        start(firstStart = true)
        click("Skip introduction")
        waitFor("Let's get onto it!")
        // The relaunch again leaves FIRST_START unwritten, so only what the app itself stored can
        // skip the intro.
        scenario.close()
        start(firstStart = true)
        waitFor("Let's get onto it!")
        assertFalse(shows("Skip introduction"))
    }
}
