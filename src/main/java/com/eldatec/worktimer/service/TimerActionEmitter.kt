/*
 * Each emit builds a TimerService intent for the command and starts that service with it.
 */
package com.eldatec.worktimer.service

import android.content.Context
import com.eldatec.worktimer.service.TimerService.Command

// Forwards timer commands to the foreground TimerService
class TimerActionEmitter(private val context: Context) {
    fun emit(command: Command) {
        val intent = TimerService.getIntent(context, command)
        // Starts the service in the foreground, even when it is already running.
        context.startForegroundService(intent)
    }
}
