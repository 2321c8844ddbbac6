/*
 * Drives a work/break timer: a coroutine started at construction collects `events`, and each event
 * is matched against the current state. Valid transitions launch another coroutine on `scope`,
 * which builds the next session from configured durations and then calls setState. setState
 * publishes the new state to `state` and writes it to `stateStore` as JSON. Any event that does
 * not fit the current state is only logged.
 */
package com.eldatec.worktimer.state

import android.util.Log
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.LateAlarmStatus
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.configuration.TimerInput
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class TimerStateMachine(
    private val configuration: ConfigurationStore,
    private val stateStore: StateStore,
    startState: TimerState,
    val events: Flow<TimerEvent>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {

    private val _state = MutableStateFlow(startState)
    val state = _state.asStateFlow()

    /**
     * Collection starts as soon as the object is built, so `events` and `scope` must be usable at
     * construction.
     */
    init {
        scope.launch {
            events.collect { event ->
                process(
                    event,
                    state.value
                )
            }
        }
    }

    /**
     * Order matters only for FINISH. It is accepted only in Running, while NEXT, MORE and STOP are
     * accepted in any Session subtype.
     */
    private fun process(event: TimerEvent, state: TimerState) = when {
        event == TimerEvent.NEXT && state is TimerState.Session -> {
            startNextSession(state)
        }
        event == TimerEvent.MORE && state is TimerState.Session -> {
            prolongSession(state)
        }
        event == TimerEvent.STOP && state is TimerState.Session -> {
            stopSession(state)
        }
        event == TimerEvent.START && state is TimerState.Stopped -> {
            startNewSession(state)
        }
        event == TimerEvent.FINISH && state is TimerState.Session.Running -> {
            finishSession(state)
        }
        else -> {
            Log.e("TimerStateMachine", "unexpected transition: $event in $state")
        }
    }

    private fun finishSession(running: TimerState.Session.Running) {
        // The late-alarm check runs before the next state is chosen, so it compares the planned
        // end with the actual finish time.
        scope.launch {
            handleLateAlarms(running = running)
            val autoSwitch = configuration.get(Preference.AUTO_SWITCH_MODE)
            if (autoSwitch) {
                startNextSession(running)
            } else {
                setState(
                    TimerState.Session.Finished(
                        running.session
                    )
                )
            }
        }
    }

    // Registers a late alarm when the session finishes more than 5 seconds away from its planned end,
    // unless late alarms were dismissed.
    private suspend fun handleLateAlarms(
        running: TimerState.Session.Running,
    ) {
        if (stateStore.get(StateStore.LATE_ALARMS) == LateAlarmStatus.LATE_ALARMS_DISMISSED.name) {
            return
        }

        // If the end was planned at t and the timer finishes at t+7s, diff is -7s and its absolute
        // value exceeds 5s, so an alarm is registered. Finishing at t+3s registers nothing.
        val diff = running.session.end - Clock.System.now()
        if (diff.absoluteValue > 5.seconds) {
            stateStore.set(StateStore.LATE_ALARMS, LateAlarmStatus.LATE_ALARMS_REGISTERED.name)
        }
    }

    private fun startNewSession(stopped: TimerState.Stopped) {
        scope.launch {
            val data = createSession(type = SessionData.Type.WORK_SESSION)
            setState(TimerState.Session.Running(data))
        }
    }

    private fun stopSession(session: TimerState.Session) {
        scope.launch {
            setState(TimerState.Stopped)
        }
    }

    /**
     * Public, so callers can skip ahead without an event. It is also reached from a Finished state
     * through NEXT.
     */
    fun startNextSession(session: TimerState.Session) {
        scope.launch {
            val data = when (session.session.type) {
                SessionData.Type.WORK_SESSION -> {
                    val repetitions = configuration.get(TimerInput.SHORT_BREAK_REPETITIONS)
                    // With SHORT_BREAK_REPETITIONS at 2, the repetitions run work 0, short 1, work
                    // 1, short 2, work 2, and then 2 < 2 fails, so a long break follows.
                    if (session.session.repetition < repetitions) {
                        createSession(
                            type = SessionData.Type.SHORT_BREAK,
                            repetition = session.session.repetition + 1
                        )
                    } else {
                        // The long break starts again at repetition 0, and so does the
                        // following work session.
                        createSession(type = SessionData.Type.LONG_BREAK)
                    }
                }

                SessionData.Type.SHORT_BREAK,
                SessionData.Type.LONG_BREAK,
                    -> {
                    // The work session after short break n carries repetition n, so with
                    // SHORT_BREAK_REPETITIONS at n the long break follows the n-th short break.
                    createSession(
                        type = SessionData.Type.WORK_SESSION,
                        repetition = session.session.repetition
                    )
                }
            }
            setState(TimerState.Session.Running(data))
        }
    }

    private fun prolongSession(session: TimerState.Session) {
        scope.launch {
            val overtime = configuration.getDuration(TimerInput.OVERTIME_DURATION)
            // The overtime extends the current session data. The result is always Running, even
            // when the session had already Finished.
            val prolonged = session.session.prolongedBy(overtime)
            setState(TimerState.Session.Running(prolonged))
        }
    }

    private suspend fun createSession(
        type: SessionData.Type,
        repetition: Int = 0,
    ): SessionData {
        // The `when` covers every Type, so adding a type forces a duration mapping here.
        val duration = when (type) {
            SessionData.Type.WORK_SESSION -> configuration.getDuration(TimerInput.WORK_SESSION_DURATION)
            SessionData.Type.SHORT_BREAK -> configuration.getDuration(TimerInput.SHORT_BREAK_DURATION)
            SessionData.Type.LONG_BREAK -> configuration.getDuration(TimerInput.LONG_BREAK_DURATION)
        }
        return SessionData(
            type = type,
            start = Clock.System.now(),
            end = Clock.System.now() + duration,
            repetition = repetition,
        )
    }

    private suspend fun setState(state: TimerState) {
        // The in-memory state is updated before persistence. If `stateStore.set` fails, observers
        // still see the new state. A StateFlow also does not notify collectors when the new state
        // equals the current one.
        _state.emit(state)
        // The whole sealed state is serialized, so every TimerState subtype must be serializable
        // for this call to succeed.
        val stateString = Json.encodeToString(state).encodeToByteArray()
        stateStore.set(StateStore.TIMER_STATE, stateString)
    }
}
