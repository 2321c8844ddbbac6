package com.eldatec.worktimer.ui

import android.view.WindowManager
import androidx.test.core.app.ActivityScenario
import com.eldatec.worktimer.AppTest
import com.eldatec.worktimer.MainActivity
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.state.TimerEvent.START
import com.eldatec.worktimer.state.TimerEvent.STOP
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Without a compose rule, so that the screen's effects run on Android's own UI dispatcher as in
 * the app; sessions start and stop through the event flow that the dashboard's buttons use.
 */
class KeepScreenOnTest : AppTest() {
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun keepsScreenOn(): Boolean {
        var flags = 0
        scenario.onActivity { flags = it.window.attributes.flags }
        return flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
    }

    @Test
    fun keepScreenOnHoldsTheScreenOnlyWhileASessionRunsWithTheSettingOn() {
        set(Preference.KEEP_SCREEN_ON, true)
        scenario = ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        eventually { assertFalse(keepsScreenOn()) }
        send(START)
        eventually { assertTrue(keepsScreenOn()) }
        send(STOP)
        eventually { assertFalse(keepsScreenOn()) }

        set(Preference.KEEP_SCREEN_ON, false)
        send(START)
        Thread.sleep(300)
        eventually { assertFalse(keepsScreenOn()) }
    }
}
