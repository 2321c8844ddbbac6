package com.eldatec.worktimer.presentation

import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.data.WorkTimer
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_OVERTIME_MODE
import com.eldatec.worktimer.model.TimerConfig.Companion.OVERTIME_MODE_KEY
import com.eldatec.worktimer.model.TimerEvent
import com.eldatec.worktimer.resourcehandling.TextHandler
import com.eldatec.worktimer.resourcehandling.TimerAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * ActiveTimerViewModel class that provides values to the timer UI view
 */
class ActiveTimerViewModel(
    private val preferences: SharedPreferences
) : ViewModel() {

    /**
     * This is set from outside and is not derived from the update channel.
     */
    val isTimerServiceRunning = MutableLiveData<Boolean>()

    // SharedFlow that receives the timer events passed in through setUpdates
    // and shares them with every LiveData below

    private val updates = MutableSharedFlow<TimerEvent>(extraBufferCapacity = 64)

    // Header text
    val headerText: LiveData<String> = updates
        .map {
            TextHandler.getTitle(it)
        }
        .distinctUntilChanged()
        .asLiveData()

    // Status & info text
    val infoText: LiveData<String> = updates
        .map {
            TextHandler.getInfoText(it)
        }
        .distinctUntilChanged()
        .asLiveData()

    // ProgressTimerBar value,  For a progressBar(ProgressBar style) it needs to be an Int
    val progress: LiveData<Int> = updates
        .filterIsInstance<TimerEvent.Progress>()
        .map {
            it.progress
        }
        .distinctUntilChanged()
        .asLiveData()

    // Next button text.  This text will be set to the title of the TimerAction that follows
    val nextButtonLabel: LiveData<String> = updates
        .map {
            when (it) {
                // The timer is counting down
                is TimerEvent.Started, is TimerEvent.Progress -> {
                    // Only a running work session offers a pause. Any other running state offers
                    // to start work.
                    if (it.state == WorkTimer.State.WORK_SESSION) {
                        TimerAction.getActionTitle(TimerAction.PAUSE)
                    } else {
                        TimerAction.getActionTitle(TimerAction.WORK)
                    }
                }
                // STOPPED or FINISHED
                is TimerEvent.Finished, is TimerEvent.Terminated -> {
                    // Every event type has a branch, so this when needs no else.
                    TimerAction.getActionTitle(TimerAction.RESUME)
                }
            }
        }
        .distinctUntilChanged()
        .asLiveData()


    // Alarm mute button visibility. Only visible once the timer has finished.
    val alarmView: LiveData<Int> = updates
        .map {
            when (it) {
                is TimerEvent.Started, is TimerEvent.Progress -> View.INVISIBLE
                is TimerEvent.Finished -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }
        .distinctUntilChanged()
        .asLiveData()


    // State content view visibility
    val stateView: LiveData<Int> = updates
        .map {
            when (it) {
                is TimerEvent.Started, is TimerEvent.Progress -> View.VISIBLE
                is TimerEvent.Finished -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
        .distinctUntilChanged()
        .asLiveData()


    // "Show more" button visibility
    // Its visible when the finished state and overtime mode is on.  GONE otherwise
    val moreButton: LiveData<Int> = updates
        .map {
            // The preference is read on every event, so a change takes effect with the next event
            // rather than immediately.
            if (it is TimerEvent.Finished && preferences.getBoolean(OVERTIME_MODE_KEY, DEFAULT_OVERTIME_MODE)) View.VISIBLE else View.GONE
        }
        .distinctUntilChanged()
        .asLiveData()

    /**
     *  Forwards the given TimerEvents, except Terminated ones, to the update channel
     */
    fun setUpdates(updateFlow: Flow<TimerEvent>) {
        // Each call starts another forwarder in viewModelScope, so calling this twice sends every
        // event twice. Forwarding stops when the ViewModel is cleared.
        updateFlow
            .filterNot {
                it is TimerEvent.Terminated
            }
            .onEach {
                // Emit suspends while any subscriber's buffer is full, so a slow LiveData
                // collector holds back every later event.
                updates.emit(it)
            }
            .launchIn(viewModelScope)
    }

}
