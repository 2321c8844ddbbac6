/*
 * Gives session-bearing types a work check derived from their session type.
 */
package com.eldatec.worktimer.service

interface WithSession {
    val sessionType: WorkTimer.SessionType
    val isWorkSession: Boolean
        get() = sessionType == WorkTimer.SessionType.WORK_SESSION
}
