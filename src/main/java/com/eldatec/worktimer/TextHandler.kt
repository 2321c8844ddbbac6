/*
 * Maps timer states to the short texts shown to the user: a title, an info line and the time left.
 * One set of overloads takes the state-package TimerState or a session, and the other takes the
 * service's Running state. Both sets use the same wording for the same phase, and short and long
 * breaks share their text. Remaining time goes through one private helper that picks one of three
 * formats by size.
 */
package com.eldatec.worktimer

import android.text.format.DateUtils
import com.eldatec.worktimer.service.TimerState.Running
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.toKotlinDuration

object TextHandler {
    /**
     * The when has no else branch, so a new TimerState subtype or session type stops compilation
     * here until it gets a title; Stopped gets an empty string.
     */
    fun getTitle(state: TimerState): String =
        when (state) {
            is TimerState.Session.Running -> {
                when (state.session.type) {
                    SessionData.Type.WORK_SESSION -> "Work session ongoing"

                    SessionData.Type.SHORT_BREAK,
                    SessionData.Type.LONG_BREAK,
                    -> "Relax time"
                }
            }

            is TimerState.Session.Finished -> {
                when (state.session.type) {
                    SessionData.Type.WORK_SESSION -> "Work session over"

                    SessionData.Type.SHORT_BREAK,
                    SessionData.Type.LONG_BREAK,
                    -> "Break is over"
                }
            }

            is TimerState.Stopped -> ""
        }

    /**
     * Only a finished session has an info line; running and stopped states return an empty string.
     */
    fun getInfoText(state: TimerState): String =
        when (state) {
            is TimerState.Session.Running -> ""

            is TimerState.Session.Finished -> {
                when (state.session.type) {
                    SessionData.Type.WORK_SESSION -> "Time for a break"

                    SessionData.Type.SHORT_BREAK,
                    SessionData.Type.LONG_BREAK,
                    -> "Get ready to rock"
                }
            }

            is TimerState.Stopped -> ""
        }

    /** The older dashboard's title for a running state of the service timer. */
    fun getTitle(state: Running): String =
        when (state) {
            is Running.Started, is Running.Progress -> if (state.isWorkSession) "Work session ongoing" else "Relax time"
            is Running.Finished -> if (state.isWorkSession) "Work session over" else "Break is over"
            else -> ""
        }

    /**
     * As in the TimerState overload, only Running.Finished has text, and every other Running
     * subtype gives an empty string.
     */
    fun getInfoText(state: Running): String =
        if (state is Running.Finished) (if (state.isWorkSession) "Time for a break" else "Get ready to rock") else ""

    /** The time left in a Progress state; the other states have none. */
    fun getFormattedTime(state: Running): String =
        if (state is Running.Progress) formatRemaining(state.remainingTime.toKotlinDuration()) else ""

    /**
     * The time left is measured against the wall clock at each call; once the end has passed the
     * difference is negative and fails both size checks, so -90 seconds shows as "-90 sec".
     */
    fun getFormattedTime(session: SessionData): String = formatRemaining(session.end - Clock.System.now())

    private fun formatRemaining(remaining: Duration): String {
        // inWholeSeconds truncates toward zero, so 90.7 seconds shows as "1 min 30 sec".
        val remainingSeconds = remaining.inWholeSeconds.toInt()

        return when {
            // For an hour or more, formatElapsedTime gives hours, minutes and seconds, so 3725
            // seconds shows as "1:02:05 h".
            remaining.inWholeHours >= 1 -> "${DateUtils.formatElapsedTime(remaining.inWholeSeconds)} h"
            remaining.inWholeMinutes >= 1 -> String.format(Locale.US, "%d min %d sec", remainingSeconds / 60, remainingSeconds % 60)
            else -> String.format(Locale.US, "%d sec", remainingSeconds)
        }
    }
}
