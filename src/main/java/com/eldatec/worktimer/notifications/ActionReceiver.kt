package com.eldatec.worktimer.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.eldatec.worktimer.state.TimerEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class ActionReceiver : BroadcastReceiver(), KoinComponent {

    @OptIn(KoinInternalApi::class)
    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("ActionReceiver", "Received action: ${intent?.action}")

        // Unknown or missing actions are dropped silently: valueOf throws for names outside
        // NotificationAction, and runCatching turns that into null.
        intent?.action
            ?.let { runCatching { NotificationAction.valueOf(it) }.getOrNull() }
            ?.also {
                // Uses the component's own scope when it has one, otherwise the root scope, so the
                // event flow must be registered in whichever scope applies.
                val koinScope = if (this is KoinScopeComponent) {
                    scope
                } else {
                    getKoin().scopeRegistry.rootScope
                }
                koinScope
                    .get<MutableSharedFlow<TimerEvent>>()
                    .tryEmit(it.event)
            }
    }
}
