/*
 * Switches the device to priority-only interruptions while a work session runs, and restores the
 * earlier filter when that session finishes or is terminated. Events from break states leave the
 * filter alone. enableDND saves the current filter in a field that disableDND later reads back, so
 * the two are meant to run in that order.
 */
package com.eldatec.worktimer.notifications

import android.app.NotificationManager
import android.content.Context

import androidx.core.content.ContextCompat

import com.eldatec.worktimer.data.WorkTimer
import com.eldatec.worktimer.model.TimerEvent

class DoNotDisturbModeHandler(private val applicationContext: Context) {
    /**
     * Until enableDND has run, this holds INTERRUPTION_FILTER_ALL, so a disable with nothing saved
     * sets interruptions to all.
     */
    private var defaultInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALL
    
    fun process(event: TimerEvent){
        if (event is TimerEvent.Started && event.state == WorkTimer.State.WORK_SESSION){
            enableDND()
        }
        
        // Finished and Terminated both end the session, so either one restores the saved filter.
        if ((event is TimerEvent.Finished || event is TimerEvent.Terminated) && event.state == WorkTimer.State.WORK_SESSION){
            disableDND()
        }
    }
    
    private fun enableDND() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        defaultInterruptionFilter = notificationManager.currentInterruptionFilter // store this state to bring it back to this state later
        
        //notiftication manager policy access is required
        ContextCompat.getSystemService(applicationContext, NotificationManager::class.java)?.setInterruptionFilter(
            NotificationManager.INTERRUPTION_FILTER_PRIORITY)
    }

    private fun disableDND() {
        ContextCompat.getSystemService(applicationContext, NotificationManager::class.java)?.setInterruptionFilter(
            defaultInterruptionFilter)
    }
}
