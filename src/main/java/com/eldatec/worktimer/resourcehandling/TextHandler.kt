/*
 * Turns a TimerEvent into the title and body text shown to the user. Both methods branch on the
 * event subtype with no else branch, then check whether its state is WORK_SESSION; every other
 * state gets the break wording. Only Progress events show a time, formatted by formatDuration.
 */
package com.eldatec.worktimer.resourcehandling

import android.text.format.DateUtils
import com.eldatec.worktimer.data.WorkTimer
import com.eldatec.worktimer.model.TimerEvent
import kotlin.time.Duration
import kotlin.time.DurationUnit

object TextHandler {

    fun getTitle(event: TimerEvent): String {
        return when (event) {
            is TimerEvent.Started, is TimerEvent.Progress -> if (event.state == WorkTimer.State.WORK_SESSION) "Work session ongoing" else "Relax time"
            is TimerEvent.Finished, is TimerEvent.Terminated -> if (event.state == WorkTimer.State.WORK_SESSION) "Work session over" else "Break is over"
        }
    }

    fun getInfoText(event: TimerEvent): String {
        return when (event) {
            is TimerEvent.Started -> "Session starting"
            is TimerEvent.Progress -> event.remainingTime.formatDuration()
            is TimerEvent.Finished, is TimerEvent.Terminated -> if (event.state == WorkTimer.State.WORK_SESSION) "Time for a break" else "Get ready to rock"
        }
    }

    private fun Duration.formatDuration(): String {
        // formatElapsedTime gives MM:SS below an hour and H:MM:SS from an hour on, and the suffix
        // follows the same threshold. For example, 90 s gives "01:30 min" and 3700 s gives
        // "1:01:40 h".
        return DateUtils.formatElapsedTime(inWholeSeconds) + (if (this.toDouble(DurationUnit.MINUTES) >= 60) " h" else " min")
    }

}
