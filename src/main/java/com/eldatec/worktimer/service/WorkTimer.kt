/*
 * Runs a countdown that cycles through work sessions, short breaks and long breaks, and publishes
 * its state as events. Commands enter through execute on the IO dispatcher and change the current
 * session type and the start and end times. A loop launched in the given scope polls the clock
 * every 100 ms and turns each new whole second into a Progress event. At the end time it either
 * moves to the next session or emits Finished and stops. resetTime must run after the session type
 * changes, so that the new end time uses that session's duration.
 */
package com.eldatec.worktimer.service

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.AUTO_SWITCH_MODE
import com.eldatec.worktimer.OVERTIME_DURATION
import com.eldatec.worktimer.SHORT_BREAK_REPETITIONS
import com.eldatec.worktimer.misc.getDuration
import com.eldatec.worktimer.misc.getDurationFor
import com.eldatec.worktimer.misc.getOrDefault
import com.eldatec.worktimer.service.TimerService.Command
import com.eldatec.worktimer.service.WorkTimer.SessionType.LONG_BREAK
import com.eldatec.worktimer.service.WorkTimer.SessionType.SHORT_BREAK
import com.eldatec.worktimer.service.WorkTimer.SessionType.WORK_SESSION
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.ceil

class WorkTimer(private val scope: CoroutineScope, private val preferences: DataStore<Preferences>) {
    enum class SessionType {
        WORK_SESSION, SHORT_BREAK, LONG_BREAK
    }

    private var currentRepetition: Int = 0

    private var timerLoop: Job? = null

    /**
     * Replays the last event to late subscribers and buffers two more. On overflow it drops the
     * oldest, so emitters never suspend.
     */
    private val _events: MutableSharedFlow<TimerState.Running> =
        MutableSharedFlow(1, 2, BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<TimerState.Running> = _events.asSharedFlow()

    private val currentSession = MutableStateFlow(WORK_SESSION)
    private val startTime: MutableStateFlow<LocalDateTime> = MutableStateFlow(LocalDateTime.now())
    private val endTime: MutableStateFlow<LocalDateTime> = MutableStateFlow(LocalDateTime.now())

    suspend fun execute(command: Command) = withContext(Dispatchers.IO) {
        when (command) {
            Command.START -> startTimer()
            Command.NEXT -> nextState()
            Command.MORE -> moreTime()
            Command.STOP -> stopTimer()
        }
    }

    internal suspend fun startTimer() {
        resetTime()
        startTimerLoop()
        print("starting")
    }

    /**
     * If no loop is running, the extension counts from now but startTime is kept, so progress is
     * still measured from the earlier start.
     */
    internal suspend fun moreTime() {
        if (!isTimerLoopRunning()) {
            endTime.value =
                LocalDateTime.now().plus(preferences.getDuration(OVERTIME_DURATION))
            startTimerLoop()
        } else {
            endTime.value = endTime.value.plus(preferences.getDuration(OVERTIME_DURATION))
            emitProgressUpdate()
        }
    }

    /**
     * A running loop announces Started here. A newly launched loop emits Started itself, so only
     * one of the two paths emits it.
     */
    internal suspend fun nextState() {
        if (isTimerLoopRunning()) _events.emit(TimerState.Running.Finished(currentSession.value))
        setNextState()
        resetTime()
        if (!isTimerLoopRunning()) startTimerLoop()
        else _events.emit(TimerState.Running.Started(currentSession.value))
    }


    internal fun stopTimer() {
        if (isTimerLoopRunning()) {
            timerLoop?.cancel()
        }
        // tryEmit cannot fail here, because the DROP_OLDEST buffer never suspends.
        _events.tryEmit(TimerState.Running.Terminated)
    }

    /**
     * Short breaks repeat until currentRepetition reaches SHORT_BREAK_REPETITIONS. With a setting
     * of 3, work sessions one to three raise it to 1, 2 and 3 with short breaks, and the fourth
     * resets it to 0 and gives a long break.
     */
    private suspend fun setNextState() {
        currentSession.value = when (currentSession.value) {
            WORK_SESSION -> {
                if (currentRepetition >= preferences.getOrDefault(SHORT_BREAK_REPETITIONS)) {
                    currentRepetition = 0
                    LONG_BREAK
                } else {
                    currentRepetition++
                    SHORT_BREAK
                }
            }

            SHORT_BREAK -> WORK_SESSION

            LONG_BREAK -> WORK_SESSION
        }
    }

    private fun startTimerLoop() {
        timerLoop = flow {
            // emit initial started event
            _events.emit(TimerState.Running.Started(currentSession.value))
            while (true) {
                // The loop keeps running while time remains. It also keeps running after the end
                // time when AUTO_SWITCH_MODE is set.
                if (LocalDateTime.now()
                        .isBefore(endTime.value) || preferences.getOrDefault(AUTO_SWITCH_MODE)
                ) {
                    // Called from inside the loop, nextState sees the loop as active. It emits
                    // Finished and Started and resets the times without launching a second loop.
                    if (LocalDateTime.now().isAfter(endTime.value)) {
                        // countdown over, switch state
                        nextState()
                    }
                    // Elapsed seconds are rounded up, so 1.2 s gives 2. The 100 ms polling emits 2
                    // many times, but distinctUntilChanged passes only the first, which gives
                    // about one Progress update per second.
                    emit( // calculate the current time since start
                        ceil(
                            Duration.between(startTime.value, LocalDateTime.now())
                                .toMillis() / 1000f
                        ).toInt()
                    )
                    // wait one tick
                    delay(100)
                } else {
                    // when autostart is off, the session ends with a Finished event
                    _events.emit(TimerState.Running.Finished(currentSession.value))
                    break
                }
            }
        }.distinctUntilChanged()
            .onEach { emitProgressUpdate() }
            .launchIn(scope)
    }

    private suspend fun emitProgressUpdate() {
        // Elapsed time is divided by total session length, so five minutes into a 25-minute
        // session gives 0.2. A zero-length session yields NaN or Infinity from the float division
        // instead of throwing.
        val progress =
            Duration.between(startTime.value, LocalDateTime.now())
                .toMillis().toFloat() /
                    Duration.between(startTime.value, endTime.value)
                        .toMillis()
        // This is negative once the end time has passed.
        val timeRemaining = Duration.between(LocalDateTime.now(), endTime.value)
        _events.emit(
            TimerState.Running.Progress(
                currentSession.value,
                progress,
                timeRemaining
            )
        )
    }

    private suspend fun resetTime() {
        startTime.value = LocalDateTime.now()
        // The end time depends on currentSession, so it reflects whichever session type was set
        // before this call.
        endTime.value =
            startTime.value.plus(
                preferences.getDurationFor(currentSession.value)
            )
        Log.d(
            this.javaClass.simpleName,
            "timer reset to start date: ${startTime.value}" +
                    " and end date: ${endTime.value}"
        )
    }

    /**
     * This is false when no loop has been launched, and also after the loop has finished or been
     * cancelled.
     */
    private fun isTimerLoopRunning() = timerLoop?.isActive ?: false
}
