/*
 * Turns the shared timer state into two UI-ready streams: the remaining time as text and the
 * elapsed fraction of the current session. Only session states pass, a running one re-emitted each
 * second, and both outputs are derived from that flow and kept in viewModelScope.
 */
package com.eldatec.worktimer.ui.views.progressView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.TextHandler
import com.eldatec.worktimer.state.TimerState
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ProgressViewModel(
    timerState: StateFlow<TimerState>
) : ViewModel() {

    // A running session is re-emitted every second so the derived values keep updating
    private val progressFlow = timerState
        .filterIsInstance<TimerState.Session>()
        .flatMapLatest {
            // flatMapLatest cancels the previous inner flow when a new session state arrives,
            // which stops an older ticking loop.
            when (it) {
                is TimerState.Session.Finished -> flow {
                    emit(it)
                }

                is TimerState.Session.Running -> flow {
                    emit(it)
                    // Ends only through that cancellation or when viewModelScope is cleared.
                    while (true) {
                        delay(1.seconds)
                        emit(it)
                    }
                }
            }
        }

    val remainingTime: StateFlow<String> = progressFlow
        .map {
            // A finished session shows empty text.
            when (it) {
                is TimerState.Session.Finished -> ""
                is TimerState.Session.Running -> TextHandler.getFormattedTime(it.session)
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ""
        )

    /**
     * Elapsed fraction: start 10:00, end 10:30, now 10:15 gives -15min / -30min = 0.5. It is not
     * clamped, so it exceeds 1 past the end.
     */
    val progress: StateFlow<Float> = progressFlow
        .map {
            ((it.session.start - Clock.System.now()) / (it.session.start - it.session.end)).toFloat()
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0f
        )

}
