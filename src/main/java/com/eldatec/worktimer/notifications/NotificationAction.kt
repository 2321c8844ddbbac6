/*
 * Lists the actions shown on timer notifications, each mapped to the TimerEvent it sends plus a
 * button title and icon. PAUSE, WORK and RESUME all send NEXT, so they differ only in the label
 * and icon shown.
 */
package com.eldatec.worktimer.notifications

import com.eldatec.worktimer.R
import com.eldatec.worktimer.state.TimerEvent

/**
 * ActionReceiver looks constants up by name from the intent action, so renaming one changes the
 * action string that must match.
 */
enum class NotificationAction(val event: TimerEvent) {
    PAUSE(TimerEvent.NEXT),
    WORK(TimerEvent.NEXT),
    RESUME(TimerEvent.NEXT),
    STOP(TimerEvent.STOP),
    MORE(TimerEvent.MORE),
    START(TimerEvent.START);

    val actionTitle: String
        get() = when (this) {
            PAUSE -> "Give me a break"
            WORK -> "Onto it!"
            RESUME -> "OK"
            STOP -> "Let's call it a day"
            MORE -> "Just one moment"
            START -> "Start"
        }

    val actionIcon: Int
        get() = when (this) {
            PAUSE -> R.drawable.baseline_check_circle_outline_24
            WORK -> R.drawable.baseline_check_circle_outline_24
            RESUME -> R.drawable.baseline_highlight_off_24
            STOP -> R.drawable.baseline_history_24
            MORE -> R.drawable.baseline_history_24
            START -> R.drawable.baseline_check_circle_outline_24
        }
}
