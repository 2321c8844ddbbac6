package com.eldatec.worktimer.state

import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Instant

/**
 * Object which contains information about a single timer session.
 */
@Serializable
data class SessionData(
    val type: Type,
    @Serializable(with = InstantSerializer::class)
    val start: Instant,
    @Serializable(with = InstantSerializer::class)
    val end: Instant,
    /** Number of the session within the current sequence. */
    val repetition: Int
) {
    /** Length of the session, from start to end. */
    val duration = end - start

    /** Returns a copy of this session whose end is moved later by the given duration. */
    fun prolongedBy(duration: Duration) = copy(
        end = end + duration
    )

    /** Session type (work, short break or long break). */
    @Serializable
    enum class Type {
        // Declaration order sets each constant's ordinal; changing it changes any code that relies
        // on ordinal or ordering.
        WORK_SESSION, SHORT_BREAK, LONG_BREAK
    }

    /**
     * The factory always starts a sequence at repetition 0, so later sessions count up from there.
     */
    companion object {
        /** Creates a work session with the given start and end times and repetition 0. */
        fun newSession(start: Instant, end: Instant) =
            SessionData(Type.WORK_SESSION, start, end, 0)
    }
}
