/*
 * Keeps the timer notification in step with the shared timer state. In the given scope it collects
 * state changes and ignores them while the NOTIFICATIONS_ON preference is false. Running and
 * finished sessions both post under TIMER_NOTIFICATION_ID, so the alarm replaces the countdown in
 * place, and a stop cancels everything.
 */
package com.eldatec.worktimer.notifications

import android.app.NotificationManager

import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.state.TimerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class NotificationHandler(
    private val builder: NotificationBuilder,
    private val notificationManager: NotificationManager,
    configuration: ConfigurationStore,
    private val timerState: StateFlow<TimerState>,
    coroutineScope: CoroutineScope,
) {
    /**
     * Mirrored as a StateFlow so the collector can read the current value synchronously on each
     * emission.
     */
    private val areNotificationsOn = configuration.getAsStateFlow(Preference.NOTIFICATIONS_ON, coroutineScope)

    init {
        coroutineScope.launch {
            timerState
                .drop(1)
                .collect { state ->
                    if (areNotificationsOn.value)
                        updateNotifications(state)
                }
        }
    }

    private suspend fun updateNotifications(state: TimerState) {
        when (state) {
            is TimerState.Session.Running -> updateRunningNotification(state)
            is TimerState.Session.Finished -> sendAlarmNotification(state)
            is TimerState.Stopped -> clearNotifications()
        }
    }

    /**
     * Not gated by NOTIFICATIONS_ON; callers decide whether to send it.
     */
    fun sendHydrationNotification() {
        notificationManager.notify(NotificationBuilder.HYDRATION_NOTIFICATION_ID, builder.buildHydrateNotification())
    }

    private fun updateRunningNotification(update: TimerState.Session.Running) =
        notificationManager.notify(NotificationBuilder.TIMER_NOTIFICATION_ID, builder.buildRunningNotification(update))

    private suspend fun sendAlarmNotification(finished: TimerState.Session.Finished) =
        notificationManager.notify(NotificationBuilder.TIMER_NOTIFICATION_ID, builder.buildAlarmNotification(finished))

    /**
     * cancelAll removes every notification this app posted, the hydration reminder included.
     */
    private fun clearNotifications() = notificationManager.cancelAll()
}
