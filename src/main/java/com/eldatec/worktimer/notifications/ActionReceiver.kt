/*
 * Turns notification action broadcasts into timer events by matching the intent action to a
 * NotificationAction constant by name and pushing that constant's event onto the shared event flow
 * taken from Koin.
 */
package com.eldatec.worktimer.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.eldatec.worktimer.state.TimerEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ActionReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("ActionReceiver", "Received action: ${intent?.action}")

        // A missing action or a name with no matching constant makes valueOf fail, so the
        // broadcast is ignored; tryEmit is used because it does not suspend.
        intent?.action
            ?.let { runCatching { NotificationAction.valueOf(it) }.getOrNull() }
            ?.also {
                get<MutableSharedFlow<TimerEvent>>()
                    .tryEmit(it.event)
            }
    }
}
