/*
 * Defines the suspending event sink that Broadcaster implements to record and fan out events.
 */
package com.eldatec.worktimer.data

interface EventReceiver<T> {

    suspend fun receive(event: T)

}
