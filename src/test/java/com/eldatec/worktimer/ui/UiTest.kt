/*
 * Base class for the UI tests: a test seeds its stores through the AppTest helpers, calls start()
 * to launch the app, then finds nodes by text or content description and waits up to 5 seconds for
 * them. start() must come before any lookup, because compose is an empty rule that sees only the
 * activity that scenario launched.
 */
package com.eldatec.worktimer.ui

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.eldatec.worktimer.AppTest
import com.eldatec.worktimer.MainActivity
import com.eldatec.worktimer.configuration.StateStore
import kotlinx.coroutines.runBlocking
import org.junit.Rule

/** Starts MainActivity from the launcher intent and drives it through its Compose UI. */
abstract class UiTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var scenario: ActivityScenario<MainActivity>

    /** A first start shows the introduction; a later one the dashboard. */
    fun start(firstStart: Boolean = false) {
        // Writing false before launch makes the app open on the dashboard; a first start leaves
        // the stored value untouched.
        if (!firstStart) runBlocking { stateStore[StateStore.FIRST_START] = false }
        scenario = ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        compose.waitForIdle()
    }

    fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun showsIcon(description: String) =
        compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = compose.waitUntil(5_000) { shows(text) }

    fun waitUntilGone(text: String) = compose.waitUntil(5_000) { !shows(text) }

    /**
     * Waits for the text before clicking, then idles so the click's effects are composed before
     * the caller goes on.
     */
    fun click(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }
}
