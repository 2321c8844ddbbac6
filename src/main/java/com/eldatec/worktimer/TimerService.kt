/*
 * Runs the work timer as a foreground service and routes intent actions to a shared WorkTimer. The
 * timer's events are published through one Broadcaster, and onCreate attaches separate subscribers
 * for notifications, optional do-not-disturb handling and optional automatic advancing. All of
 * these subscribers, and every timer call, run in serviceScope. onDestroy cancels that scope.
 * Bound clients can subscribe to the same event stream through LocalBinder.
 */
package com.eldatec.worktimer

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.eldatec.worktimer.data.Broadcaster
import com.eldatec.worktimer.data.WorkTimer
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_DND_MODE
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_REACTIVE_SWITCH_MODE
import com.eldatec.worktimer.model.TimerConfig.Companion.DND_MODE_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.REACTIVE_SWITCH_MODE_KEY
import com.eldatec.worktimer.model.TimerEvent
import com.eldatec.worktimer.notifications.DoNotDisturbModeHandler
import com.eldatec.worktimer.notifications.NotificationFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The serviceScope defaults to Dispatchers.Default. It owns every subscriber and timer coroutine
 * that this service starts, and it is cancelled in onDestroy.
 */
class TimerService(
        /**
         * Service scope where time work is happening.
         */
        private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : Service() {

    /**
     * The broadcaster is injected lazily with serviceScope, so it is built on first access in
     * onCreate.
     */
    private val timerEventsBroadcaster: Broadcaster<TimerEvent> by inject { parametersOf(serviceScope) }

    /**
     * The timer receives the same broadcaster instance, so its events reach every subscriber
     * registered below.
     */
    private val timer: WorkTimer by inject { parametersOf(timerEventsBroadcaster, serviceScope) }

    private val notificationFactory: NotificationFactory by inject()
    private val doNotDisturbModeHandler: DoNotDisturbModeHandler by inject()
    private val preferences: SharedPreferences by inject()

    override fun onCreate() {
        super.onCreate()
        // The service must go foreground with the start notification before the subscriptions
        // below begin updating it.
        startForeground(NotificationFactory.TimerNotificationID, notificationFactory.getStartNotification())

        // Process notification
        timerEventsBroadcaster.subscribe()
                .onEach { notificationFactory.process(it) }
                .launchIn(serviceScope)

        // Process do not disturb mode
        if (preferences.getBoolean(DND_MODE_KEY, DEFAULT_DND_MODE)) {
            // The preference is read only once, in onCreate, so changing it has no effect until
            // the service is created again.
            timerEventsBroadcaster.subscribe()
                    .onEach { doNotDisturbModeHandler.process(it) }
                    .launchIn(serviceScope)
        }

        //Process auto switch mode
        if (!preferences.getBoolean(REACTIVE_SWITCH_MODE_KEY, DEFAULT_REACTIVE_SWITCH_MODE)) {
            // When reactive switch mode is off, each Finished event advances the timer to its next
            // state without user action.
            timerEventsBroadcaster.subscribe()
                    .onEach { event ->
                        if (event is TimerEvent.Finished) {
                            // A separate coroutine keeps this collector from suspending while
                            // nextState runs.
                            serviceScope.launch {
                                timer.nextState()
                            }
                        }
                    }.launchIn(serviceScope)
        }

        Log.d(this::class.java.simpleName, "TimerService started")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(this::class.java.simpleName, "Intend received: ${intent?.action}")

        runCatching {
            // Action.valueOf throws on an action name outside the enum and the !! throws on a null
            // action or on the null intent of a sticky restart; runCatching swallows both, so an
            // intent without a known action only logs and does nothing.
            executeIntentAction(Action.valueOf(intent?.action!!))
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Cancelling the scope ends all three subscriptions and any timer coroutine still running.
        serviceScope.cancel()
        Log.d(this::class.java.simpleName, "TimerService stopped")
        super.onDestroy()
    }

    /**
     * Each bind returns a new LocalBinder, but every binder reads from the same broadcaster.
     */
    override fun onBind(intent: Intent): IBinder = LocalBinder()

    private fun executeIntentAction(action: Action) {
            when (action) {
                Action.START -> serviceScope.launch { timer.start() }
                Action.NEXT -> serviceScope.launch { timer.nextState() }
                Action.MORE -> serviceScope.launch { timer.moreTime() }
                // stopSelf is called only after stop() returns, so the scope cancel in onDestroy
                // cannot cut stop() short.
                Action.STOP -> serviceScope.launch {
                    timer.stop()
                    stopSelf()
                }
            }
    }

    /**
     * Provides direct communication with [TimerService]
     */
    internal inner class LocalBinder : Binder() {
        /**
         * Subscribe on [TimerEvent] send by timer.
         */
        fun getTimerEvents(): Flow<TimerEvent> = timerEventsBroadcaster.subscribe()
    }

    companion object {

        /**
         * Get the start command intent with provided [action].
         */
        fun getIntent(applicationContext: Context, action: Action): Intent {
            val intent = getIntent(applicationContext)
            // The stored action name is parsed back with Action.valueOf in onStartCommand. Intents
            // built here therefore always carry a recognised action.
            intent.action = action.name
            return intent
        }

        /**
         * Start command intent without action.
         */
        fun getIntent(applicationContext: Context): Intent =
                Intent(applicationContext, TimerService::class.java)
    }

    /**
     * Actions travel as their enum names, so renaming a constant changes the strings that
     * onStartCommand accepts.
     */
    enum class Action {
        START, MORE, NEXT, STOP
    }
}
