/*
 * Models what the timer reports: NotRunning, or one of the Running stages Created, Started,
 * Progress, Finished and Terminated. The stages tied to a session carry its type, and toTimerEvent
 * maps each Running stage to the TimerEvent model.
 */
package com.eldatec.worktimer.service

import com.eldatec.worktimer.data.WorkTimer.State as EventState
import com.eldatec.worktimer.model.TimerEvent
import java.time.Duration
import kotlin.time.toKotlinDuration

sealed interface TimerState {
    object NotRunning : TimerState {
        /**
         * Objects get readable names such as NotRunning in logs, as the data classes already do.
         */
        override fun toString() = this::class.java.simpleName
    }

    sealed interface Running : TimerState {

        object Created : Running {
            override fun toString() = this::class.java.simpleName
        }

        data class Started(
            override val sessionType: WorkTimer.SessionType
        ) : Running, WithSession

        data class Progress(
            override val sessionType: WorkTimer.SessionType,
            val progress: Float,
            val remainingTime: Duration,
        ) : Running, WithSession

        data class Finished(
            override val sessionType: WorkTimer.SessionType,
        ) : Running, WithSession

        object Terminated : Running {
            override fun toString() = this::class.java.simpleName
        }
    }
}

/**
 * The event that NotificationFactory and DoNotDisturbModeHandler take for this state; Created has
 * none. Terminated carries no session, so it ends as a work session would: DND is restored.
 */
fun TimerState.Running.toTimerEvent(): TimerEvent? = when (this) {
    // Progress becomes a whole percent by truncation, so 0.456 gives 45.
    TimerState.Running.Created -> null
    is TimerState.Running.Started -> TimerEvent.Started(sessionType.toState())
    is TimerState.Running.Progress ->
        TimerEvent.Progress(sessionType.toState(), (progress * 100).toInt(), remainingTime.toKotlinDuration())
    is TimerState.Running.Finished -> TimerEvent.Finished(sessionType.toState())
    TimerState.Running.Terminated -> TimerEvent.Terminated(EventState.WORK_SESSION)
}

/**
 * Matches by constant name, so a SessionType with no same-named State throws
 * IllegalArgumentException.
 */
private fun WorkTimer.SessionType.toState() = EventState.valueOf(name)
