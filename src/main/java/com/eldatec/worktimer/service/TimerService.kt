/*
 * Runs a foreground service that owns the work timer and its coroutine scope. Commands arrive as
 * intents whose action names a Command and run on that scope. The timer's event flow drives the
 * notifications and, while the DND_MODE preference is on, the do-not-disturb handler. A Terminated
 * event stops the service, and onDestroy cancels the scope, which ends the collection and any
 * pending command.
 */
package com.eldatec.worktimer.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.DND_MODE
import com.eldatec.worktimer.misc.getAsFlow
import com.eldatec.worktimer.notifications.DoNotDisturbModeHandler
import com.eldatec.worktimer.notifications.NotificationFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Because the only parameter has a default, Kotlin also emits the no-argument constructor the
 * system needs to create the service.
 */
class TimerService(
    private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : Service() {

    /**
     * Resolved lazily on first use, with the service's own scope passed as the Koin parameter.
     */
    private val timer: WorkTimer by inject { parametersOf(serviceScope) }
    private val notificationFactory: NotificationFactory by inject()
    private val doNotDisturbModeHandler: DoNotDisturbModeHandler by inject()
    private val preferences: DataStore<Preferences> by inject()
    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // Foreground status is taken at creation, before any command runs, so the start
        // notification is shown before the timer emits anything.
        startForeground(NotificationFactory.TimerNotificationID, notificationFactory.getStartNotification())
        // combine emits only after both flows have a value, then again whenever either changes, so
        // toggling DND_MODE replays the latest timer state to the handler.
        combine(
            timer.events.onEach { timerState ->
                Log.d("TimerEvent", timerState.toString())
                timerState.toTimerEvent()?.let(notificationFactory::process)
                if (timerState is TimerState.Running.Terminated) stopSelf()
            },
            preferences.getAsFlow(DND_MODE)
        ) { timerState, dndMode ->
            if (dndMode) timerState.toTimerEvent()?.let(doNotDisturbModeHandler::process)
        }.launchIn(serviceScope)
        Log.d(this.javaClass.simpleName, "TimerService started $serviceScope")
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Log.d(this.javaClass.simpleName, "Intend received: ${intent?.action}")
        serviceScope.launch {
            // A failure in the command, such as a null or unknown action from getCommand or the
            // null intent of a sticky restart, is swallowed here and does not crash the service.
            runCatching {
                timer.execute(intent!!.getCommand())
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun Intent.getCommand() = Command.valueOf(action!!)

    override fun onDestroy() {
        serviceScope.cancel()
        Log.d(this.javaClass.simpleName, "TimerService stopped")
        super.onDestroy()
    }

    enum class Command { START, MORE, NEXT, STOP }

    inner class LocalBinder : Binder() {
        fun getTimerEvents(): SharedFlow<TimerState.Running> = timer.events
    }

    companion object {
        /**
         * The action carries the enum name, which getCommand maps back with valueOf: MORE becomes
         * "MORE" and then Command.MORE again.
         */
        fun getIntent(
            applicationContext: Context,
            command: Command
        ) = getIntent(applicationContext).apply {

            action = command.name
        }

        fun getIntent(applicationContext: Context) = Intent(applicationContext, TimerService::class.java)
    }
}
