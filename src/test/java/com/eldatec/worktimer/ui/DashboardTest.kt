/*
 * Drives the main screen through its visible text. The setup inputs map to TimerInput keys, and
 * Start's enabled state follows whether they are valid. A started session is walked through its
 * break to the stop. Values are seeded with set before start() and read back from configuration,
 * and timer progress is read from state.
 */
package com.eldatec.worktimer.ui

import android.view.WindowManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.state.TimerState
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class DashboardTest : UiTest() {
    /**
     * Kept in seeding order, so the input at index i starts as 41 + i and is then replaced with i
     * + 2; for example, Repetitions starts at 42 and ends as 3.
     */
    private val inputs = mapOf(
        "Work session" to TimerInput.WORK_SESSION_DURATION,
        "Repetitions" to TimerInput.SHORT_BREAK_REPETITIONS,
        "Short break" to TimerInput.SHORT_BREAK_DURATION,
        "Long break" to TimerInput.LONG_BREAK_DURATION,
    )

    private fun input(label: String) = compose.onNode(hasText(label))

    @Test
    fun theSetupInputsShowTheStoredValuesAndStoreWhatIsTyped() {
        inputs.values.forEachIndexed { index, input -> set(input, 41 + index) }
        start()
        inputs.keys.forEachIndexed { index, label ->
            compose.waitUntil(5_000) { compose.onAllNodes(hasText(label).and(hasText("${41 + index}", substring = true))).fetchSemanticsNodes().isNotEmpty() }
            input(label).performTextReplacement("${index + 2}")
        }
        inputs.values.forEachIndexed { index, input ->
            eventually { assertEquals(index + 2, runBlocking { configuration[input] }) }
        }
    }

    @Test
    fun anEmptyOrZeroInputDisablesStart() {
        start()
        waitFor("Start")
        compose.onNodeWithText("Start").assertIsEnabled()
        // Both an empty field and zero disable Start; a positive value enables it again.
        input("Short break").performTextReplacement("")
        compose.onNodeWithText("Start").assertIsNotEnabled()
        input("Short break").performTextReplacement("0")
        compose.onNodeWithText("Start").assertIsNotEnabled()
        input("Short break").performTextReplacement("3")
        compose.onNodeWithText("Start").assertIsEnabled()
    }

    @Test
    fun startRunsAWorkSessionThatMovesToABreakAndStops() {
        start()
        click("Start")
        waitFor("Work session ongoing")
        // Waits for the remaining-time text before checking that the prolong button is absent,
        // since this test does not turn on overtime mode.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(" min ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(shows("I need more time"))
        click("Give me a break")
        waitFor("Relax time")
        click("Let's call it a day")
        waitFor("Let's get onto it!")
        waitFor("Work session")
    }

    @Test
    fun theMoreButtonShowsWithOvertimeModeAndProlongs() {
        set(Preference.OVERTIME_MODE, true)
        set(TimerInput.OVERTIME_DURATION, 15)
        start()
        click("Start")
        // The end is read once state holds a Session; the button must then move it by exactly the
        // seeded 15 minutes.
        val end = eventually { (state.value as TimerState.Session).session.end }
        click("I need more time")
        eventually { assertEquals(end + 15.minutes, (state.value as TimerState.Session).session.end) }
    }

    @Test
    fun keepScreenOnHoldsTheScreenOnlyWhileASessionRunsWithTheSettingOn() {
        set(Preference.KEEP_SCREEN_ON, true)
        start()
        waitFor("Start")
        assertFalse(keepsScreenOn())
        click("Start")
        compose.waitUntil(5_000) { keepsScreenOn() }
        click("Let's call it a day")
        compose.waitUntil(5_000) { !keepsScreenOn() }

        // The write runs on Dispatchers.IO so the main thread stays free for the screen, and the
        // sleep lets the change arrive before the next session starts.
        CoroutineScope(Dispatchers.IO).launch { configuration[Preference.KEEP_SCREEN_ON] = false }
        Thread.sleep(300)
        click("Start")
        waitFor("Work session ongoing")
        assertFalse(keepsScreenOn())
    }

    /**
     * The flags are copied out inside onActivity, then the FLAG_KEEP_SCREEN_ON bit is tested.
     */
    private fun keepsScreenOn(): Boolean {
        var flags = 0
        scenario.onActivity { flags = it.window.attributes.flags }
        return flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
    }
}
