/*
 * Builds the timer's phase lengths and short-break repetition count from SharedPreferences, using
 * a default for each missing key. Durations are stored as whole minutes and turned into Duration
 * values on read. getDurationFor then returns the length for a given WorkTimer.State, so callers
 * never reach the private durations.
 */
package com.eldatec.worktimer.model

import android.content.SharedPreferences
import com.eldatec.worktimer.data.WorkTimer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

data class TimerConfig(
    private val workSessionDuration: Duration,
    private val shortBreakDuration: Duration,
    private val longBreakDuration: Duration,
    val shortBreakRepetitions: Int,
    val overTime: Duration,
) {
    /**
     * The when has no else branch, so it compiles only while these three branches cover every
     * State value.
     */
    fun getDurationFor(state: WorkTimer.State): Duration = when (state) {
        WorkTimer.State.WORK_SESSION -> workSessionDuration
        WorkTimer.State.SHORT_BREAK -> shortBreakDuration
        WorkTimer.State.LONG_BREAK -> longBreakDuration
    }

    companion object {
        const val WORK_SESSION_DURATION_KEY = "work_session_duration"
        const val SHORT_BREAK_DURATION_KEY = "short_break_duration"
        const val LONG_BREAK_DURATION_KEY = "long_break_duration"
        const val SHORT_BREAK_REPETITIONS_KEY = "short_break_repetitions"
        const val OVERTIME_DURATION_KEY = "overtime_duration"
        const val DND_MODE_KEY = "dnd_mode"
        const val HYDRATION_MODE_KEY = "hydrate_mode"
        const val OVERTIME_MODE_KEY = "overtime_mode"
        const val REACTIVE_SWITCH_MODE_KEY = "reactive_switch_mode"

        /**
         * Duration defaults are minutes; the repetitions default is a plain count.
         */
        const val DEFAULT_WORK_SESSION_DURATION = 25
        const val DEFAULT_SHORT_BREAK_DURATION = 5
        const val DEFAULT_LONG_BREAK_DURATION = 10
        const val DEFAULT_SHORT_BREAK_REPETITIONS = 3
        const val DEFAULT_OVERTIME_DURATION = 5
        const val DEFAULT_DND_MODE = false
        const val DEFAULT_HYDRATION_MODE = true
        const val DEFAULT_OVERTIME_MODE = false
        const val DEFAULT_REACTIVE_SWITCH_MODE = true

        /**
         * Each stored Int except repetitions becomes minutes. For example, a stored 50 under
         * work_session_duration gives a 50-minute work session, and an absent key gives 25.
         */
        fun SharedPreferences.getConfig(): TimerConfig = TimerConfig(
            workSessionDuration = getInt(WORK_SESSION_DURATION_KEY, DEFAULT_WORK_SESSION_DURATION).minutes,
            shortBreakDuration = getInt(SHORT_BREAK_DURATION_KEY, DEFAULT_SHORT_BREAK_DURATION).minutes,
            longBreakDuration = getInt(LONG_BREAK_DURATION_KEY, DEFAULT_LONG_BREAK_DURATION).minutes,
            shortBreakRepetitions = getInt(SHORT_BREAK_REPETITIONS_KEY, DEFAULT_SHORT_BREAK_REPETITIONS),
            overTime = getInt(OVERTIME_DURATION_KEY, DEFAULT_OVERTIME_DURATION).minutes,
        )
    }

}
