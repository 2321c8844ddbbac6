/*
 * Reports each phase's lifecycle as start, progress, finish and termination, with each event
 * carrying the WorkTimer.State it concerns; Progress adds a progress value and remaining time.
 */
package com.eldatec.worktimer.model

import com.eldatec.worktimer.data.WorkTimer.State
import kotlin.time.Duration

sealed class TimerEvent(open val state: State) {
    data class Started(override val state: State) : TimerEvent(state)
    data class Progress(override val state: State, val progress: Int, val remainingTime: Duration) :
        TimerEvent(state)

    data class Finished(override val state: State) : TimerEvent(state)
    data class Terminated(override val state: State) : TimerEvent(state)
}
