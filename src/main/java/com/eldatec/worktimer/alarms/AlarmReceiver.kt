/*
 * Turns an alarm broadcast into app behaviour: it parses the intent action as an AlarmType name,
 * then a timer alarm emits FINISH on the shared TimerEvent flow and a hydration alarm sends a
 * notification, with both dependencies fetched from Koin.
 */
package com.eldatec.worktimer.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.eldatec.worktimer.notifications.NotificationHandler
import com.eldatec.worktimer.state.TimerEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AlarmReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("AlarmReceiver", "Alarm fired: ${intent?.action}")
        // valueOf throws IllegalArgumentException for an action matching no constant, so only a
        // missing intent or action reaches the null branch.
        val alarmType = intent?.action?.let { AlarmHandler.Companion.AlarmType.valueOf(it) }

        when (alarmType) {
            AlarmHandler.Companion.AlarmType.TIMER_ALARM -> {
                // tryEmit does not suspend, which onReceive needs, and its Boolean result is
                // ignored.
                get<MutableSharedFlow<TimerEvent>>()
                    .tryEmit(TimerEvent.FINISH)
            }
            AlarmHandler.Companion.AlarmType.HYDRATION_ALARM -> {
                get<NotificationHandler>()
                    .sendHydrationNotification()
            }
            null -> {
                Log.w("AlarmReceiver", "Alarm action was null")
            }
        }
    }
}
