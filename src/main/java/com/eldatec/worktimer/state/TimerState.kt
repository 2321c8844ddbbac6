/*
 * Models the timer as a serializable closed set of states: stopped, or a session running or
 * finished that carries its data.
 */
package com.eldatec.worktimer.state

import kotlinx.serialization.Serializable

@Serializable
sealed interface TimerState {
    @Serializable
    sealed interface Session : TimerState {
        val session: SessionData

        @Serializable
        data class Running(
            override val session: SessionData,
        ) : Session

        @Serializable
        data class Finished(
            override val session: SessionData,
        ) : Session
    }

    @Serializable
    object Stopped : TimerState {
        /**
         * Prints just the class name instead of the default name-and-hash text.
         */
        override fun toString() = javaClass.simpleName
    }
}
