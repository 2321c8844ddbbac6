/*
 * Lists the timer actions offered to the user, each tied to the TimerService action it triggers,
 * and looks up a display title and drawable resource id per action. PAUSE, WORK and RESUME all
 * send NEXT, so the service gets the same request for each and only the label and icon differ.
 */
package com.eldatec.worktimer.resourcehandling

import com.eldatec.worktimer.R
import com.eldatec.worktimer.TimerService

enum class TimerAction(val serviceAction: TimerService.Action) {
    PAUSE(TimerService.Action.NEXT),
    WORK(TimerService.Action.NEXT),
    RESUME(TimerService.Action.NEXT),
    STOP(TimerService.Action.STOP),
    MORE(TimerService.Action.MORE),
    ;

    companion object {
        /**
         * Both lookups are when expressions with no else branch, so a new enum constant fails to
         * compile until it is given a title and an icon.
         */
        fun getActionTitle(action: TimerAction) : String {
            return when (action) {
                PAUSE -> "Give me a break"
                WORK -> "Onto it!"
                RESUME -> "OK"
                STOP -> "Let's call it a day"
                MORE -> "Just one moment"
            }
        }

        fun getActionIcon(action: TimerAction) : Int {
            return when (action) {
                PAUSE, WORK -> R.drawable.baseline_check_circle_outline_24
                RESUME -> R.drawable.baseline_highlight_off_24
                STOP, MORE -> R.drawable.baseline_history_24
            }
        }
    }



}
