/*
 * Maps each user-facing timer action to the service Command it sends, plus its button title and
 * drawable icon.
 */
package com.eldatec.worktimer.service

import com.eldatec.worktimer.R
import com.eldatec.worktimer.service.TimerService.Command

enum class TimerAction(val serviceCommand: Command) {
    /**
     * PAUSE, WORK, RESUME and START all send NEXT, so the service cannot tell them apart by
     * command alone.
     */
    PAUSE(Command.NEXT),
    WORK(Command.NEXT),
    RESUME(Command.NEXT),
    STOP(Command.STOP),
    MORE(Command.MORE),
    START(Command.NEXT);

    val actionTitle: String
        get() {
            // Both getters are exhaustive over the constants, so a new action needs a title and an
            // icon.
            return when (this) {
                PAUSE -> "Give me a break"
                WORK -> "Onto it!"
                RESUME -> "OK"
                STOP -> "Let's call it a day"
                MORE -> "Just one moment"
                START -> "Start"
            }
        }

    val actionIcon: Int
        get() {
            return when (this) {
                PAUSE, WORK, START -> R.drawable.baseline_check_circle_outline_24
                RESUME -> R.drawable.baseline_highlight_off_24
                STOP, MORE -> R.drawable.baseline_history_24
            }
        }
}
