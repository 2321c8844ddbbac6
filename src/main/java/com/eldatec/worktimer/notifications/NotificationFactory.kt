/*
 * Turns timer events into system notifications: a live progress notification, an alarm when a
 * state finishes, a brief "stopped" notice and optional hydration reminders. createChannelsWith
 * must have created both channels before anything is posted. Progress, alarm and stopped
 * notifications share TimerNotificationID, so each one replaces the last. Hydration reminders use
 * their own ID and channel, so they show alongside the timer. Tapping any notification opens
 * MainActivity through one shared pending intent, and the action buttons send service actions to
 * TimerService.
 */
package com.eldatec.worktimer.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.eldatec.worktimer.MainActivity
import com.eldatec.worktimer.R
import com.eldatec.worktimer.TimerService
import com.eldatec.worktimer.data.WorkTimer
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_HYDRATION_MODE
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_OVERTIME_MODE
import com.eldatec.worktimer.model.TimerConfig.Companion.HYDRATION_MODE_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.OVERTIME_MODE_KEY
import com.eldatec.worktimer.model.TimerEvent
import com.eldatec.worktimer.resourcehandling.TextHandler
import com.eldatec.worktimer.resourcehandling.TimerAction

import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class NotificationFactory(private val applicationContext: Context, private val preferences: SharedPreferences) {
    companion object {
        const val HydrationNotificationID = 5346
        const val TimerNotificationID = 2345
        const val PendingRequestCode = 52334

        const val AlarmChannelID = "47657"
        const val HydrateChannelID = "5253432"
        
        /**
         * Both channels use high importance and public lock-screen visibility. Only the hydration
         * channel sets a custom sound, taken from a raw resource. Android fixes a channel's sound
         * once the channel exists, so changing it later needs a new channel ID.
         */
        fun createChannelsWith(applicationContext: Context) {
                NotificationManagerCompat.from(applicationContext).createNotificationChannel(
                    NotificationChannel(AlarmChannelID, "WorkTimer Notification Channel", NotificationManager.IMPORTANCE_HIGH).apply {
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        setShowBadge(false)
                    }
                )
                NotificationManagerCompat.from(applicationContext).createNotificationChannel(
                    NotificationChannel(HydrateChannelID, "Hydration Reminder Channel", NotificationManager.IMPORTANCE_HIGH).apply {
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        setShowBadge(false)

                        setSound(
                            Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.hydrate}"),
                            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
                        )
                    }
                )
        }
    }

    private val notificationManager = NotificationManagerCompat.from(applicationContext)
    /**
     * Built once and reused by every notification. It is immutable and carries the launcher action
     * and category, so a tap opens MainActivity the way the launcher does.
     */
    private val pendingIntent = PendingIntent.getActivity(applicationContext, PendingRequestCode,
        Intent(applicationContext, MainActivity::class.java)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setAction(Intent.ACTION_MAIN),
        PendingIntent.FLAG_IMMUTABLE)

    /**
     * This only builds the notification and does not post it, so the caller decides where it is
     * shown. It is silent, like the progress updates that replace it.
     */
    fun getStartNotification() = NotificationCompat.Builder(applicationContext, AlarmChannelID)
        .setContentTitle("WorkTimer is starting")
        .setContentIntent(pendingIntent).setSilent(true)
        .setSmallIcon(R.drawable.ic_logo).build()

    fun process(event: TimerEvent) {
        when (event) {
            is TimerEvent.Progress -> {
                // The hydration check runs before the progress update, and the reminder is posted
                // under its own ID, so it does not replace the timer notification.
                if (shouldHydrate(event))
                    hydrate()
                
                progress(event)
            }
            
            // The start notification is already showing while the first progress tick is due
            is TimerEvent.Started -> Unit
            is TimerEvent.Finished -> alarm(event)
            is TimerEvent.Terminated -> notificationManager.notify(TimerNotificationID, buildStoppedNotification())
        }
    }

    /**
     * The hydration preference must be on. In a work session, progress must be from 11 to 89 and
     * the remaining time an exact multiple of 15 minutes. For example, progress 50 with 15:00 left
     * passes, but 14:59 left does not. In a break, remaining time must equal exactly 2 minutes.
     * Because both tests use exact equality, only ticks that land on those values trigger a
     * reminder.
     */
    private fun shouldHydrate(event: TimerEvent.Progress) = preferences.getBoolean(HYDRATION_MODE_KEY, DEFAULT_HYDRATION_MODE) &&
        ((event.state == WorkTimer.State.WORK_SESSION &&
                abs(event.progress - 50) < 40 &&
                event.remainingTime.toDouble(DurationUnit.MINUTES) % 15 == 0.0)
                ||
                (event.state != WorkTimer.State.WORK_SESSION && event.remainingTime == 2.toDuration(DurationUnit.MINUTES)))

    private fun hydrate() {
        notificationManager.notify(HydrationNotificationID, buildHydrateNotification())
    }
    
    /**
     * Show alarm notification to notify about state finish
     */
    private fun alarm(event: TimerEvent.Finished) {
        notificationManager.notify(TimerNotificationID, buildAlarmNotification(event))
    }
    
    private fun progress(event: TimerEvent.Progress) {
        notificationManager.notify(TimerNotificationID, buildProgressNotification(event))
    }

    /**
     * The maximum of 100 treats event.progress as a percentage. The notification is silent so that
     * frequent updates under the same ID make no sound.
     */
    private fun buildProgressNotification(event: TimerEvent.Progress) = NotificationCompat.Builder(applicationContext, AlarmChannelID)
        .setContentTitle(TextHandler.getTitle(event))
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.ic_logo)
        .addAction(buildNotificationAction(TimerAction.STOP))
        .setSilent(true)
        .setContentText("${TextHandler.getInfoText(event)} remaining")
        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        .setProgress(100, event.progress, false).apply {
            // Every state gets STOP, and each state adds a second action: PAUSE during work, WORK
            // during either break.
            when(event.state) {
                WorkTimer.State.WORK_SESSION -> addAction(buildNotificationAction(TimerAction.PAUSE))
                WorkTimer.State.SHORT_BREAK,
                WorkTimer.State.LONG_BREAK -> addAction(buildNotificationAction(TimerAction.WORK))
            }
        }.build()

    /**
     * This notification is not silent, so it sounds on the high-importance alarm channel. It
     * always offers STOP and RESUME, and system-suggested actions are turned off.
     */
    private fun buildAlarmNotification(event: TimerEvent) = NotificationCompat.Builder(applicationContext, AlarmChannelID)
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.ic_logo)
        .addAction(buildNotificationAction(TimerAction.STOP))
        .addAction(buildNotificationAction(TimerAction.RESUME))
        .setAllowSystemGeneratedContextualActions(false)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setContentTitle(TextHandler.getTitle(event))
        .setContentText(TextHandler.getInfoText(event)).apply {
            // MORE is added only when overtime mode is enabled in preferences.
            if (preferences.getBoolean(OVERTIME_MODE_KEY, DEFAULT_OVERTIME_MODE)) addAction(buildNotificationAction(TimerAction.MORE))
        }.build()

    /**
     * The timeout is 100 milliseconds, so the notice replaces the timer notification and is
     * dismissed almost at once.
     */
    private fun buildStoppedNotification() = NotificationCompat.Builder(applicationContext, AlarmChannelID)
        .setContentTitle("Timer stopped")
        .setContentIntent(pendingIntent).setTimeoutAfter(100)
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.ic_logo)
        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
        .build()
    
    /**
     * It uses the hydration channel, so it plays that channel's sound, and it clears itself after
     * 10 seconds or when tapped.
     */
    private fun buildHydrateNotification() = NotificationCompat.Builder(applicationContext, HydrateChannelID)
        .setSmallIcon(R.drawable.ic_logo)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setContentTitle("Remember to hydrate yourself")
        .setTimeoutAfter(10000L).setAutoCancel(true).build()

    /**
     * Each button sends the action's serviceAction to TimerService, using the action's own icon
     * and title.
     */
    private fun buildNotificationAction(action: TimerAction) = NotificationCompat.Action.Builder(
        TimerAction.getActionIcon(action),
        TimerAction.getActionTitle(action),
        PendingIntent.getService(applicationContext, PendingRequestCode,
            TimerService.getIntent(applicationContext, action.serviceAction), PendingIntent.FLAG_IMMUTABLE)
    ).build()
}
