package com.eldatec.worktimer.service

import java.time.Duration

/**
 * States the timer reports; only Running states are published on the events flow.
 */
sealed interface TimerState {
    object NotRunning : TimerState {
        override fun toString() = this::class.java.simpleName
    }

    sealed interface Running : TimerState {

        object Created : Running {
            override fun toString() = this::class.java.simpleName
        }

        /**
         * Session-bearing states expose sessionType through WithSession.
         */
        data class Started(
            override val sessionType: WorkTimer.SessionType
        ) : Running, WithSession

        /**
         * progress is a Float and remainingTime is the Duration left in the session.
         */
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
