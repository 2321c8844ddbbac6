/*
 * Drives the timer state machine through the app's event flow and checks the states it reaches:
 * durations from the configuration, the break cycle of NEXT, MORE, STOP, the effect of
 * AUTO_SWITCH_MODE on FINISH, ignored events, and storing and reloading through loadedState.
 */
package com.eldatec.worktimer.state

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.AppTest
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.getModule
import com.eldatec.worktimer.loadedState
import com.eldatec.worktimer.state.SessionData.Type.LONG_BREAK
import com.eldatec.worktimer.state.SessionData.Type.SHORT_BREAK
import com.eldatec.worktimer.state.SessionData.Type.WORK_SESSION
import com.eldatec.worktimer.state.TimerEvent.FINISH
import com.eldatec.worktimer.state.TimerEvent.MORE
import com.eldatec.worktimer.state.TimerEvent.NEXT
import com.eldatec.worktimer.state.TimerEvent.START
import com.eldatec.worktimer.state.TimerEvent.STOP
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class TimerStateMachineTest : AppTest() {
    /**
     * Throws ClassCastException when the state is Stopped, so each call also asserts that a
     * session exists.
     */
    private fun TimerState.type() = (this as TimerState.Session).session.type

    @Test
    fun startRunsAWorkSessionOfTheConfiguredMinutes() {
        set(TimerInput.WORK_SESSION_DURATION, 7)
        val running = send(START) as TimerState.Session.Running
        assertEquals(WORK_SESSION, running.session.type)
        // Allows under a second of difference rather than exactly 7 minutes.
        assertTrue((running.session.duration - 7.minutes).absoluteValue < 1.seconds)
    }

    @Test
    fun nextGivesShortBreaksAndTheLongBreakAfterTheNthOne() {
        set(TimerInput.SHORT_BREAK_REPETITIONS, 2)
        send(START)
        // With 2 repetitions the sessions after the first work run short, work, short, work, then
        // the long break, then work again.
        val sessions = List(6) { send(NEXT).type() }
        assertEquals(listOf(SHORT_BREAK, WORK_SESSION, SHORT_BREAK, WORK_SESSION, LONG_BREAK, WORK_SESSION), sessions)
    }

    @Test
    fun moreProlongsByTheOvertimeMinutesAlsoFromFinished() {
        set(TimerInput.OVERTIME_DURATION, 10)
        val running = send(START) as TimerState.Session
        // MORE moves the end 10 minutes past the end it had.
        assertEquals(running.session.end + 10.minutes, (send(MORE) as TimerState.Session.Running).session.end)
        val finished = send(FINISH) as TimerState.Session.Finished
        // From Finished, MORE runs the session again, ending 10 minutes later.
        assertEquals(finished.session.end + 10.minutes, (send(MORE) as TimerState.Session.Running).session.end)
    }

    @Test
    fun stopGivesStopped() {
        send(START)
        assertEquals(TimerState.Stopped, send(STOP))
    }

    @Test
    fun finishWaitsWithAutoSwitchOffAndStartsTheNextSessionWithItOn() {
        send(START)
        assertTrue(send(FINISH) is TimerState.Session.Finished)
        assertEquals(SHORT_BREAK, send(NEXT).type())
        set(Preference.AUTO_SWITCH_MODE, true)
        // With auto switch on, FINISH of the short break goes straight to a running work session.
        val next = send(FINISH)
        assertTrue(next is TimerState.Session.Running)
        assertEquals(WORK_SESSION, next.type())
    }

    @Test
    fun anEventThatDoesNotFitTheStateChangesNothing() {
        // Only START fits Stopped, and START does not fit a running session.
        assertTrue(send(FINISH, NEXT, MORE, STOP, START) is TimerState.Session.Running)
        // While running, START changes nothing and FINISH gives Finished; send returns the first
        // differing state, so ignored events never show.
        assertTrue(send(START, FINISH) is TimerState.Session.Finished)
        // FINISH does not fit Finished; STOP does.
        assertEquals(TimerState.Stopped, send(FINISH, STOP))
    }

    @Test
    fun theStateIsStoredAndComesBackThroughLoadedState() {
        // With nothing stored yet, the load gives Stopped.
        assertEquals(TimerState.Stopped, runBlocking { loadedState(stateStore) })
        val running = send(START)
        // Storing follows the state change on another thread, so the load is retried.
        eventually { assertEquals(running, runBlocking { loadedState(stateStore) }) }

        // The app's module, started again on the same DataStore, picks the stored state up.
        val dataStore = get<DataStore<Preferences>>()
        // startKoin fails while a Koin is still running, so the first one is stopped.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(getModule(dataStore))
        }
        // state now resolves from the new module, which must already hold the stored session.
        assertEquals(running, state.value)
    }
}
