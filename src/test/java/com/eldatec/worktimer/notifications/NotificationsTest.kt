/*
 * Checks the notifications the app posts for timer states, through Robolectric's shadow
 * NotificationManager: the buttons per state, clearing on STOP, silence with notifications off,
 * the receiver that maps actions to events, and the interruption filter of DND mode. States change
 * through send; eventually waits for posting done off the test thread.
 */
package com.eldatec.worktimer.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.eldatec.worktimer.AppTest
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.notifications.NotificationBuilder.Companion.TIMER_NOTIFICATION_ID
import com.eldatec.worktimer.state.TimerEvent
import com.eldatec.worktimer.state.TimerEvent.FINISH
import com.eldatec.worktimer.state.TimerEvent.NEXT
import com.eldatec.worktimer.state.TimerEvent.START
import com.eldatec.worktimer.state.TimerEvent.STOP
import com.eldatec.worktimer.state.TimerState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationsTest : AppTest() {
    private val notifications get() = shadowOf(get<NotificationManager>())

    /**
     * Titles of the timer notification's buttons in order, or an empty list when no timer
     * notification is posted.
     */
    private fun actions(): List<String> =
        notifications.getNotification(TIMER_NOTIFICATION_ID)?.actions.orEmpty().map { it.title.toString() }

    private fun titles(vararg actions: NotificationAction) = actions.map { it.actionTitle }

    @Test
    fun theRunningNotificationOffersStopAndPauseInWorkAndWorkInBreaks() {
        send(START)
        // A work session offers STOP then PAUSE; after NEXT, the break offers STOP then WORK.
        eventually { assertEquals(titles(NotificationAction.STOP, NotificationAction.PAUSE), actions()) }
        send(NEXT)
        eventually { assertEquals(titles(NotificationAction.STOP, NotificationAction.WORK), actions()) }
    }

    @Test
    fun theAlarmNotificationOffersMoreOnlyWithOvertimeMode() {
        send(START)
        send(FINISH)
        eventually { assertEquals(titles(NotificationAction.STOP, NotificationAction.RESUME), actions()) }
        set(Preference.OVERTIME_MODE, true)
        send(NEXT)
        // NEXT from the finished work session starts a break, and FINISH ends it, so this alarm
        // notification is built with overtime on.
        send(FINISH)
        eventually {
            assertEquals(titles(NotificationAction.MORE, NotificationAction.STOP, NotificationAction.RESUME), actions())
        }
    }

    @Test
    fun stopClearsTheNotifications() {
        send(START)
        eventually { assertEquals(1, notifications.allNotifications.size) }
        send(STOP)
        eventually { assertTrue(notifications.allNotifications.isEmpty()) }
    }

    @Test
    fun nothingIsPostedWithNotificationsOff() {
        set(Preference.NOTIFICATIONS_ON, false)
        Thread.sleep(300) // the handler reads the setting on its own thread
        send(START)
        send(FINISH)
        // Gives the app time to post anything it would; the list must still be empty.
        Thread.sleep(300)
        assertEquals(emptyList<Notification>(), notifications.allNotifications)
    }

    @Test
    fun actionReceiverTurnsEachNotificationActionIntoItsEvent() {
        val received = CopyOnWriteArrayList<TimerEvent>()
        val listener = CoroutineScope(Dispatchers.Default)
        listener.launch { events.collect { received += it } }
        // More than one subscriber means the app's collector and this listener are both attached,
        // so no event below is emitted unseen.
        runBlocking { events.subscriptionCount.first { it > 1 } }
        (NotificationAction.entries.map { it.name } + "UNKNOWN").forEach {
            ActionReceiver().onReceive(context, Intent(it))
        }
        eventually { assertEquals(NotificationAction.entries.map { it.event }, received.toList()) }
        listener.cancel()

        // START ran a session; its notification's STOP button reaches the receiver that the
        // manifest registers.
        val stop = eventually { notifications.getNotification(TIMER_NOTIFICATION_ID)!!.actions[0] }
        // The first button is STOP; sending its pending intent goes through the registered
        // receiver instead of a hand-made ActionReceiver.
        stop.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        eventually { assertEquals(TimerState.Stopped, state.value) }
    }

    @Test
    fun dndModeSetsPriorityDuringWorkSessionsAndRestoresTheFilterFromBeforeTheFirst() {
        val manager = get<NotificationManager>()
        notifications.setNotificationPolicyAccessGranted(true)
        // ALARMS is the filter before DND mode takes over, and the one that must come back.
        manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS)
        set(Preference.DND_MODE, true)
        send(START)
        eventually { assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, manager.currentInterruptionFilter) }
        send(FINISH)
        eventually { assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, manager.currentInterruptionFilter) }

        send(STOP)
        send(START)
        eventually { assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, manager.currentInterruptionFilter) }
        send(NEXT)
        send(NEXT)
        // START, NEXT, NEXT runs work, break, work; STOP ends that second work session, and the
        // filter returns to ALARMS, the one from before the first work session.
        send(STOP)
        eventually { assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, manager.currentInterruptionFilter) }

        // Switched on during a break, DND waits for the next work session.
        set(Preference.DND_MODE, false)
        send(START)
        send(NEXT)
        set(Preference.DND_MODE, true)
        Thread.sleep(300) // the handler reads the setting on its own thread
        // Checked after the wait, without eventually: the break has kept ALARMS.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, manager.currentInterruptionFilter)
    }
}
