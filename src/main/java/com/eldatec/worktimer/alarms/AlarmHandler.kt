/*
 * Keeps AlarmManager alarms in step with a timer state flow: a timer alarm at the session end and,
 * while hydration mode is on, hydration reminders during the session. Two collectors started in
 * init drive it, one on the hydration preference and one on state changes. A Running state cancels
 * all three alarms and then reschedules them, while Finished and Stopped only cancel. Scheduling
 * prefers exact alarms and falls back to inexact ones, and a companion factory builds the
 * PendingIntents.
 */
package com.eldatec.worktimer.alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Base request codes for the PendingIntents; createAlarmPendingIntent adds the reminder number, so
 * hydration with reminder 1 gives 245364.
 */
private const val TIMER_ALARM_ID = 249725
private const val HYDRATION_ALARM_ID = 245363

class AlarmHandler(
    private val alarmManager: AlarmManager,
    configuration: ConfigurationStore,
    private val timerAlarmPendingIntent: PendingIntent,
    private val hydrationAlarmPendingIntent: PendingIntent,
    private val secondHydrationAlarmPendingIntent: PendingIntent,
    private val timerState: StateFlow<TimerState>,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
    private val isHydrationModeOn: StateFlow<Boolean> =
        configuration.getAsStateFlow(Preference.HYDRATION_MODE, coroutineScope)

    init {
        coroutineScope.launch {
            // A StateFlow emits its current value first, so this also runs once at start; it only
            // adds reminders, and only while a session is running.
            isHydrationModeOn.collect { isHydrationMode ->
                val state = timerState.value
                if (state is TimerState.Session.Running && isHydrationMode) {
                    scheduleHydrationAlarms(state.session)
                }
            }
        }

        coroutineScope.launch {
            // drop(1) skips the state that is current at subscription, so creating the handler
            // neither cancels nor reschedules alarms for a session already under way.
            timerState.drop(count = 1).collect { state ->
                processState(state)
            }
        }
    }

    private fun processState(state: TimerState) {
        when (state) {
            is TimerState.Session.Running -> {
                coroutineScope.launch {
                    // All pending alarms are cancelled before rescheduling, since each
                    // PendingIntent holds one alarm and a new session replaces the old times.
                    cancelAlarms()
                    scheduleTimerAlarm(state.session.end)
                    if (isHydrationModeOn.value) {
                        scheduleHydrationAlarms(state.session)
                    }
                }
            }

            is TimerState.Session.Finished,
            is TimerState.Stopped,
            -> {
                coroutineScope.launch {
                    cancelAlarms()
                }
            }
        }
    }

    private fun cancelAlarms() {
        alarmManager.cancel(timerAlarmPendingIntent)
        alarmManager.cancel(hydrationAlarmPendingIntent)
        alarmManager.cancel(secondHydrationAlarmPendingIntent)
    }

    /**
     * Reminder times come from the session start and end. A 30-minute work session started at
     * 10:00 gets one reminder at 10:15, and a 60-minute one gets reminders at 10:15 and 10:45. A
     * session of exactly 45 minutes takes the two-reminder branch, and breaks get one reminder 15
     * seconds in.
     */
    private fun scheduleHydrationAlarms(session: SessionData) {
        when (session.type) {
            SessionData.Type.WORK_SESSION -> {
                if (session.duration < 45.minutes) {
                    scheduleHydrationAlarm(session.start + session.duration / 2)
                } else {
                    scheduleHydrationAlarm(session.start + 15.minutes)
                    // The second reminder has its own PendingIntent, so it doesn't replace the
                    // first in AlarmManager.
                    scheduleHydrationAlarm(session.end - 15.minutes, secondHydrationAlarmPendingIntent)
                }
            }

            SessionData.Type.SHORT_BREAK,
            SessionData.Type.LONG_BREAK,
            -> {
                scheduleHydrationAlarm(session.start + 15.seconds)
            }
        }
    }

    private fun scheduleTimerAlarm(triggerTime: Instant) {
        Log.d("AlarmHandler", "Scheduling timer alarm for $triggerTime")
        scheduleAlarm(triggerTime, timerAlarmPendingIntent)
    }

    private fun scheduleHydrationAlarm(
        triggerTime: Instant,
        intent: PendingIntent = hydrationAlarmPendingIntent,
    ) {
        // Times already past are skipped, so turning hydration mode on 20 minutes into a 60-minute
        // session schedules only the reminder 15 minutes before the end; the timer alarm has no
        // such check.
        if (triggerTime > Clock.System.now()) {
            Log.d("AlarmHandler", "Scheduling hydration alarm for $triggerTime")
            scheduleAlarm(triggerTime, intent)
        }
    }

    private fun scheduleAlarm(
        triggerTime: Instant,
        intent: PendingIntent,
    ): Result<Unit> {
        // Falls back to an inexact alarm if scheduling the exact alarm fails
        return runCatching {
            // Before Android 12 exact alarms need no permission check, and from then on
            // canScheduleExactAlarms decides; RTC_WAKEUP takes wall-clock epoch milliseconds and
            // wakes the device.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime.toEpochMilliseconds(),
                    intent,
                )
            } else {
                Log.w("AlarmHandler", "Exact alarms not allowed; scheduling inexact alarm")
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime.toEpochMilliseconds(),
                    intent,
                )
            }
        }.onFailure {
            // Any Throwable from the block lands here, not only SecurityException; the returned
            // Result still holds the original failure even when this fallback succeeds.
            Log.e("AlarmHandler", "SecurityException when scheduling exact alarm; falling back to inexact")
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime.toEpochMilliseconds(),
                intent,
            )
        }
    }

    companion object {
        fun createAlarmPendingIntent(
            context: Context,
            alarmType: AlarmType,
            reminder: Int = 0,
        ): PendingIntent {
            // Distinct request codes keep the alarm PendingIntents apart so cancelling one
            // leaves the others; a later reminder of the same type adds its number.
            val id =
                when (alarmType) {
                    AlarmType.TIMER_ALARM -> TIMER_ALARM_ID
                    AlarmType.HYDRATION_ALARM -> HYDRATION_ALARM_ID
                } + reminder
            // The alarm type's name is the action and AlarmReceiver is the component; together
            // with the request code, this is what cancel matches against.
            val intent = Intent(alarmType.name, Uri.EMPTY, context, AlarmReceiver::class.java)
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of creating a second
            // one, and FLAG_IMMUTABLE stops its intent from being filled in by others.
            return PendingIntent.getBroadcast(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }

        /**
         * Each constant's name becomes the intent action, so renaming one changes the intents
         * built for it.
         */
        enum class AlarmType {
            HYDRATION_ALARM,
            TIMER_ALARM,
        }
    }
}
