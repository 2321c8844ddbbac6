/*
 * Runs a countdown timer that cycles through work sessions, short breaks and long breaks,
 * reporting each step to the event receiver from a coroutine launched in the given scope. start,
 * moreTime and nextState take the mutex while they change state, startTime, endTime and job. The
 * countdown loop re-reads endTime on every tick, so an extension from moreTime takes effect while
 * it is running. nextState stops the current countdown, advances the state and then starts a new
 * one.
 */
package com.eldatec.worktimer.data

import com.eldatec.worktimer.model.TimerConfig
import com.eldatec.worktimer.model.TimerEvent
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toJavaDuration
import kotlin.time.toKotlinDuration

class WorkTimer(
    private val eventReceiver: EventReceiver<TimerEvent>,
    private val config: TimerConfig,
    private val scope: CoroutineScope
) {
    enum class State {
        WORK_SESSION, SHORT_BREAK, LONG_BREAK
    }

    private var state = State.WORK_SESSION
    private var repetition = 0
    private lateinit var endTime: LocalDateTime
    private var startTime: LocalDateTime? = null
    private var job: Job? = null
    private val mutex = Mutex()

    suspend fun start() {
        mutex.withLock {
            this.startTime = LocalDateTime.now()
            this.endTime = startTime!!.plus(config.getDurationFor(state).toJavaDuration())
            startCountDown()
        }
    }

    suspend fun moreTime() {
        mutex.withLock {
            // While a countdown is running, only endTime moves later. Otherwise a fresh countdown
            // begins from now, keeping any earlier startTime as the base for progress.
            if (job?.isActive == true) {
                this.endTime = endTime.plus(config.overTime.toJavaDuration())
            } else {
                if (startTime == null) {
                    startTime = LocalDateTime.now()
                }
                this.endTime = LocalDateTime.now().plus(config.overTime.toJavaDuration())
                startCountDown()
            }
        }
    }

    suspend fun nextState() {
        stop()
        mutex.withLock {
            this.state = when (state) {
                State.WORK_SESSION -> {
                    // repetition counts short breaks taken. With shortBreakRepetitions = 3, the
                    // first three work sessions lead to short breaks and the fourth leads to a
                    // long break, which resets the count to 0.
                    if (repetition == config.shortBreakRepetitions) {
                        repetition = 0
                        State.LONG_BREAK
                    } else {
                        repetition++
                        State.SHORT_BREAK
                    }
                }

                State.SHORT_BREAK -> State.WORK_SESSION
                State.LONG_BREAK -> State.WORK_SESSION
            }
        }
        start()
    }

    /**
     * Runs without the mutex. Terminated is sent only when a countdown job is still active.
     */
    suspend fun stop() {
        job?.let {
            if (it.isActive) {
                it.cancel()
                eventReceiver.receive(TimerEvent.Terminated(state))
            }
        }
    }

    private fun startCountDown() {
        job = scope.launch {
            eventReceiver.receive(TimerEvent.Started(state))
            while (LocalDateTime.now().isBefore(endTime)) {
                // Gives the percentage of elapsed time, truncated. For example, 90 s of 300 s
                // gives 30. Extending endTime enlarges the total, so the value can drop.
                val progress =
                    (Duration.between(startTime!!, LocalDateTime.now())
                        .toKotlinDuration()
                        .toDouble(DurationUnit.SECONDS) /
                            Duration.between(startTime, endTime)
                                .toKotlinDuration()
                                .toDouble(DurationUnit.SECONDS) * 100).toInt()
                // Rounds to the nearest second, so 1499 ms becomes 1 s.
                val remainingTime = (Duration.between(LocalDateTime.now(), endTime)
                    .toMillis() / 1000.0)
                    .roundToInt()
                    .seconds
                eventReceiver.receive(TimerEvent.Progress(state, progress, remainingTime))
                delay(1.seconds)
            }
            // Reached only if the loop ends on its own; a cancelled job skips both events.
            eventReceiver.receive(TimerEvent.Progress(state, 100, 0.seconds))
            eventReceiver.receive(TimerEvent.Finished(state))
        }
    }
}
