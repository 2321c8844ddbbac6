/*
 * Checks the alarms the app schedules with AlarmManager for a session, as Robolectric's shadow
 * records them, and what happens when they fire. Each test drives the timer through send and waits
 * with eventually, because scheduling and receiving happen off the test thread.
 */
package com.eldatec.worktimer.alarms

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import com.eldatec.worktimer.AppTest
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.notifications.NotificationBuilder
import com.eldatec.worktimer.state.TimerEvent.FINISH
import com.eldatec.worktimer.state.TimerEvent.START
import com.eldatec.worktimer.state.TimerEvent.STOP
import com.eldatec.worktimer.state.TimerState
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AlarmsTest : AppTest() {
    /**
     * Read anew on each access, so every eventually retry sees the current schedule.
     */
    private val alarms get() = shadowOf(get<AlarmManager>()).scheduledAlarms

    @Test
    fun theTimerAlarmIsSetAtTheSessionEndAndCancelledOnStop() {
        val running = send(START) as TimerState.Session
        // Exactly one alarm, at the session end in epoch milliseconds.
        eventually { assertEquals(listOf(running.session.end.toEpochMilliseconds()), alarms.map { it.triggerAtMs }) }
        send(STOP)
        eventually { assertTrue(alarms.isEmpty()) }
    }

    @Test
    fun hydrationModeAddsOneReminderBelow45MinutesAndTwoFromThenWhichStopCancels() {
        set(TimerInput.WORK_SESSION_DURATION, 30)
        set(Preference.HYDRATION_MODE, true)
        // A 30-minute session puts its single reminder halfway, at start + 15 minutes, next to the
        // end alarm at start + 30.
        val session = (send(START) as TimerState.Session).session
        eventually {
            assertEquals(
                setOf(session.end, session.start + session.duration / 2).map { it.toEpochMilliseconds() }.toSet(),
                alarms.map { it.triggerAtMs }.toSet()
            )
        }
        send(STOP)
        set(TimerInput.WORK_SESSION_DURATION, 60)
        // With 60 minutes there are two reminders, at start + 15 and at end − 15 = start + 45,
        // plus the end alarm at start + 60.
        val long = (send(START) as TimerState.Session).session
        eventually {
            assertEquals(
                listOf(long.end, long.start + 15.minutes, long.end - 15.minutes).map { it.toEpochMilliseconds() }.sorted(),
                alarms.map { it.triggerAtMs }.sorted()
            )
        }
        send(STOP)
        eventually { assertTrue(alarms.isEmpty()) }
    }

    @Test
    fun alarmReceiverTurnsTheTimerAlarmIntoFinishAndTheHydrationAlarmIntoItsNotification() {
        set(Preference.HYDRATION_MODE, true)
        send(START)
        // Sorted latest first: the timer alarm at the session end comes before the earlier
        // hydration reminder.
        val (timer, hydration) = eventually { alarms.sortedBy { it.triggerAtMs }.reversed().also { assertEquals(2, it.size) } }

        hydration.operation!!.send()
        // Runs the broadcast that the pending intent delivered, so the receiver has acted before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(get<NotificationManager>()).getNotification(NotificationBuilder.HYDRATION_NOTIFICATION_ID))

        timer.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        eventually { assertTrue(state.value is TimerState.Session.Finished) }
    }

    @Test
    fun aFinishFarFromTheSessionEndRegistersLateAlarmsUnlessDismissed() {
        send(START)
        // FINISH right after START arrives minutes before the session end.
        send(FINISH)
        eventually { assertEquals("LATE_ALARMS_REGISTERED", runBlocking { stateStore.get(StateStore.LATE_ALARMS) }) }

        runBlocking { stateStore[StateStore.LATE_ALARMS] = "LATE_ALARMS_DISMISSED" }
        send(STOP)
        send(START)
        send(FINISH)
        // Checked at once, without eventually: the marker must still read dismissed after the
        // second FINISH.
        assertEquals("LATE_ALARMS_DISMISSED", runBlocking { stateStore.get(StateStore.LATE_ALARMS) })
    }
}
