/*
 * Builds the app's Android notifications: a live countdown for a running session, an alarm when a
 * session finishes, and a short hydration reminder. The companion's createChannelsWith registers
 * the two high-importance channels that these notifications are posted on. On Android 8 and later,
 * notifications are not shown without their channel, so it should run first. Tapping a timer
 * notification fires pendingIntent to open MainActivity. Every action button is a broadcast to
 * ActionReceiver that carries the NotificationAction name as its Intent action. The alarm path is
 * suspend only because it reads the overtime preference from configuration.
 */
package com.eldatec.worktimer.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.eldatec.worktimer.MainActivity
import com.eldatec.worktimer.R
import com.eldatec.worktimer.TextHandler
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class NotificationBuilder(
    private val applicationContext: Context,
    private val configuration: ConfigurationStore,
) {
    companion object {
        const val ALARM_CHANNEL_ID = "47657"
        const val HYDRATE_CHANNEL_ID = "5253432"
        const val PENDING_REQUEST_CODE = 52334
        const val TIMER_NOTIFICATION_ID = 2345
        const val HYDRATION_NOTIFICATION_ID = 5346

        /**
         * Calling this again with the same IDs does not reset a channel the user has already
         * adjusted; importance and sound are fixed once the channel exists.
         */
        fun createChannelsWith(applicationContext: Context) {
            NotificationManagerCompat.from(applicationContext).createNotificationChannel(
                NotificationChannel(
                    ALARM_CHANNEL_ID,
                    "WorkTimer Notification Channel",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                }
            )
            NotificationManagerCompat.from(applicationContext).createNotificationChannel(
                NotificationChannel(
                    HYDRATE_CHANNEL_ID,
                    "Hydration Reminder Channel",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(false)
                    // The hydration channel plays the bundled raw drop sound. Because channel
                    // sound cannot be changed by code after creation, editing it here only affects
                    // fresh installs.
                    setSound(
                        Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.drop}"),
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build()
                    )
                }
            )
        }
    }

    /**
     * Uses the same MAIN action and LAUNCHER category as the launcher entry, so a tap opens
     * MainActivity as a launcher start would. It is created once per builder and shared by the
     * running and alarm notifications.
     */
    val pendingIntent: PendingIntent =
        PendingIntent.getActivity(
            applicationContext,
            PENDING_REQUEST_CODE,
            Intent(applicationContext, MainActivity::class.java)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setAction(Intent.ACTION_MAIN),
            PendingIntent.FLAG_IMMUTABLE,
        )

    /**
     * The system ticks the remaining time itself, because setWhen is the session end and the
     * chronometer counts down, so the notification need not be re-posted every second. STOP is
     * always the first button; the second is PAUSE during work and WORK during either break.
     */
    internal fun buildRunningNotification(update: TimerState.Session): Notification {
        return NotificationCompat.Builder(applicationContext, ALARM_CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_logo_simple)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setContentTitle(TextHandler.getTitle(update))
            .setWhen(update.session.end.toEpochMilliseconds())
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setChronometerCountDown(true)
            .setOngoing(true)
            .addAction(
                buildNotificationAction(NotificationAction.STOP)
            )
            .addAction(
                when (update.session.type) {
                    SessionData.Type.WORK_SESSION -> buildNotificationAction(NotificationAction.PAUSE)
                    SessionData.Type.SHORT_BREAK,
                    SessionData.Type.LONG_BREAK,
                    -> buildNotificationAction(NotificationAction.WORK)
                }
            ).build()
    }

    /**
     * The chronometer is anchored to the session end but does not count down, so after the end it
     * shows time elapsed past it. Buttons appear in this order: MORE (only in overtime mode),
     * STOP, RESUME.
     */
    internal suspend fun buildAlarmNotification(update: TimerState.Session): Notification {
        return NotificationCompat.Builder(applicationContext, ALARM_CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_logo_simple)
            .setAllowSystemGeneratedContextualActions(false)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setContentTitle(TextHandler.getTitle(update))
            .setContentText(TextHandler.getInfoText(update))
            .setWhen(update.session.end.toEpochMilliseconds())
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setOngoing(true)
            .addMoreAction()
            .addAction(buildNotificationAction(NotificationAction.STOP))
            .addAction(buildNotificationAction(NotificationAction.RESUME))
            .build()
    }

    /**
     * When OVERTIME_MODE is off, this returns the same builder untouched so the call chain
     * continues without a MORE button.
     */
    private suspend fun NotificationCompat.Builder.addMoreAction(): NotificationCompat.Builder {
        return if (configuration[Preference.OVERTIME_MODE]) {
            this.addAction(buildNotificationAction(NotificationAction.MORE))
        } else {
            this
        }
    }

    /**
     * It has no content intent, so a tap only dismisses it through auto-cancel. Otherwise it is
     * withdrawn after 15 s, which is 15000 ms.
     */
    internal fun buildHydrateNotification(): Notification {
        return NotificationCompat.Builder(applicationContext, HYDRATE_CHANNEL_ID)
            .setAutoCancel(true)
            .setTimeoutAfter(15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
            .setSmallIcon(R.drawable.ic_drop)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setContentTitle("Remember to hydrate yourself")
            .build()
    }

    /**
     * The request code is offset by the action's ordinal so each action gets its own
     * PendingIntent, for example ordinal 2 gives 52336. FLAG_UPDATE_CURRENT refreshes an existing
     * intent under that code.
     */
    private fun buildNotificationAction(action: NotificationAction): NotificationCompat.Action {
        return NotificationCompat.Action.Builder(
            action.actionIcon,
            action.actionTitle,
            PendingIntent.getBroadcast(
                applicationContext,
                PENDING_REQUEST_CODE + action.ordinal,
                Intent(applicationContext, ActionReceiver::class.java).apply {
                    // ActionReceiver sees only this enum constant name, so renaming a
                    // NotificationAction constant changes what it receives.
                    this.action = action.name
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        ).build()
    }
}
