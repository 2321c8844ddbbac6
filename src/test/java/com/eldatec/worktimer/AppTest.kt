package com.eldatec.worktimer

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.eldatec.worktimer.configuration.Configuration
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.state.TimerEvent
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The manifest's TimerApplication has started Koin with the app's module before each test; Koin
 * is stopped after it, so that the next test's application can start it again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Reads the global Koin context, so it works only while the application has Koin started.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    val events get() = get<MutableSharedFlow<TimerEvent>>()
    val state get() = get<StateFlow<TimerState>>()
    val configuration get() = get<ConfigurationStore>()
    val stateStore get() = get<StateStore>()

    @After
    fun stopApp() {
        // startKoin fails while Koin is still running, so without this the next test's application
        // could not start.
        stopKoin()
    }

    fun <P> set(setting: Configuration<P>, value: P) = runBlocking { configuration[setting] = value }

    /** Emits the events into the app's event flow and gives the first state that differs. */
    fun send(vararg sent: TimerEvent): TimerState = runBlocking {
        withTimeout(5_000) {
            // Waits for a subscriber so the events are not emitted before the app collects the
            // flow.
            events.subscriptionCount.first { it > 0 }
            // Taken before emitting, so the wait ends on the state these events cause; events that
            // change nothing make send time out after 5 s.
            val before = state.value
            sent.forEach { events.emit(it) }
            state.first { it != before }
        }
    }

    /**
     * Retries the check until it passes, for what the app does on its background threads; the
     * main looper (this test's thread) runs what is due in between.
     */
    fun <T> eventually(check: () -> T): T {
        // 5 s in all, retried every 20 ms; the last failure is rethrown so the real assertion is
        // reported.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            try {
                ShadowLooper.idleMainLooper()
                return check()
            } catch (failure: Throwable) {
                if (System.currentTimeMillis() > end) throw failure
                Thread.sleep(20)
            }
        }
    }
}
