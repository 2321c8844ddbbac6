/*
 * While the DND_MODE preference is on, sets the system interruption filter to priority-only during
 * work sessions and restores the earlier filter afterwards. Two coroutines drive this: one reacts
 * to preference toggles only while a work session is running, the other passes each new timer
 * state to process. activateDnd and deactivateDnd share previousSetting, which holds the saved
 * filter or UNKNOWN when none is saved.
 */
package com.eldatec.worktimer.notifications

import android.app.NotificationManager
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference.DND_MODE
import com.eldatec.worktimer.state.SessionData.Type.WORK_SESSION
import com.eldatec.worktimer.state.TimerState
import com.eldatec.worktimer.state.TimerState.Session.Finished
import com.eldatec.worktimer.state.TimerState.Session.Running
import com.eldatec.worktimer.state.TimerState.Stopped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class DndModeHandler(
    private val notificationManager: NotificationManager,
    configuration: ConfigurationStore,
    private val timerState: StateFlow<TimerState>,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
    private var previousSetting: Int = NotificationManager.INTERRUPTION_FILTER_UNKNOWN
    /**
     * Kept current in coroutineScope so the timer-state collector can read the preference
     * synchronously through value.
     */
    private val isDndModeOn = configuration.getAsStateFlow(DND_MODE, coroutineScope)

    init {
        coroutineScope.launch {
            // Toggling the preference only takes effect immediately while a work session is
            // running; otherwise the next state change decides.
            isDndModeOn.collect {
                if ((timerState.value as? Running)?.session?.type == WORK_SESSION) {
                    if (it) {
                        activateDnd()
                    } else {
                        deactivateDnd()
                    }
                }
            }
        }
        coroutineScope.launch {
            // drop(1) skips the value a StateFlow replays on collection, so only later state
            // changes act; states arriving while the preference is off are ignored.
            timerState.drop(1).collect {
                if (isDndModeOn.value) {
                    process(it)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun process(state: TimerState) {
        Log.d(this::class.java.simpleName, state.toString())
        if (state is Running && state.session.type == WORK_SESSION) {
            activateDnd()
        } else if ((state is Finished && state.session.type == WORK_SESSION) || (state is Stopped)) {
            deactivateDnd()
        }
    }

    @VisibleForTesting
    internal fun activateDnd() {
        // Only the filter from before DND was first switched on is saved, so a second work session
        // in a row keeps the user's original setting rather than PRIORITY.
        if (previousSetting == NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
            previousSetting = notificationManager.currentInterruptionFilter
        }
        notificationManager.setInterruptionFilter(
            NotificationManager.INTERRUPTION_FILTER_PRIORITY
        )
        Log.d(this::class.java.simpleName, "DND enabled")
    }

    @VisibleForTesting
    internal fun deactivateDnd() {
        // Clearing previousSetting after restoring means a second deactivation, such as Finished
        // followed by Stopped, does not reapply the filter.
        if (previousSetting != NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
            notificationManager.setInterruptionFilter(previousSetting)
            previousSetting = NotificationManager.INTERRUPTION_FILTER_UNKNOWN
            Log.d(this::class.java.simpleName, "InterruptionFilter reset")
        } else {
            Log.d(this::class.java.simpleName,
                "InterruptionFilter not reset, NotificationManager.INTERRUPTION_FILTER_UNKNOWN")
        }
    }
}
