package com.eldatec.worktimer.data

import android.util.Log
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fans each received event out to every flow from subscribe(); a new subscriber is first sent the
 * latest event, if any.
 */
class Broadcaster <T : Any>(private val scope: CoroutineScope) : EventReceiver<T> {

    private val mutex = Mutex()
    private val listeners = ArrayList<Consumer<T>>()
    private lateinit var lastUpdate : T

    override suspend fun receive(event: T) {
        Log.d(this.javaClass.simpleName, "broadcasting $event")
        // The latest event is set and listeners are notified under the mutex, so registration
        // cannot modify the list mid-iteration nor replay an event the listener also gets here.
        mutex.withLock {
            lastUpdate = event
            listeners.forEach { it.accept(event) }
        }
    }

    fun subscribe() = callbackFlow {

        val observer = Consumer<T> { value -> trySend(value) }

        // Registration runs in the outer scope, so the replayed event may arrive shortly after
        // collection starts.
        scope.launch { register(observer) }

        // Cancelling or completing collection removes the observer, so listeners do not keep
        // closed flows.
        awaitClose {
            scope.launch { unRegister(observer) }
        }
    }

    private suspend fun register(listener: Consumer<T>) = mutex.withLock {

        if (listeners.add(listener)) {
            // replay the most recent event to the new listener
            if (::lastUpdate.isInitialized) listener.accept(lastUpdate)
        }
    }

    private suspend fun unRegister(listener: Consumer<T>) = mutex.withLock {
        listeners.remove(listener)
    }

}
