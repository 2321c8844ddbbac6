/*
 * Turns one mutable timer state into the values a work-timer dashboard displays. Callers push
 * TimerState values into timerState. Every other property is a StateFlow mapped from it, or from a
 * flow built on it, and is shared lazily in viewModelScope with a fixed initial value until first
 * collected. Flows filtered to Running or WithSession states keep their last value once the timer
 * stops. The more-button visibility also reads the overtime preference through the DataStore on
 * every state change.
 */
package com.eldatec.worktimer.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.OVERTIME_MODE
import com.eldatec.worktimer.TextHandler
import com.eldatec.worktimer.misc.getOrDefault
import com.eldatec.worktimer.service.TimerAction
import com.eldatec.worktimer.service.TimerState
import com.eldatec.worktimer.service.WithSession
import com.eldatec.worktimer.service.WorkTimer
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DashBoardViewModel(private val preferences: DataStore<Preferences>) : ViewModel() {
    /**
     * This is the only writable input, and it starts as NotRunning.
     */
    val timerState = MutableStateFlow<TimerState>(TimerState.NotRunning)

    /**
     * Drops every non-Running state, so flows built on this keep their last running value after
     * the timer returns to NotRunning.
     */
    private val runningStates = timerState.filterIsInstance<TimerState.Running>()

    val isRunning: StateFlow<Boolean> = timerState.map { it is TimerState.Running }.stateIn(
        viewModelScope, SharingStarted.Lazily, false
    )
    val isNotRunning: StateFlow<Boolean> = isRunning.map { !it }.stateIn(
        viewModelScope, SharingStarted.Lazily, true
    )
    /**
     * Until a WithSession state arrives, this reports a started work session, so alarmView starts
     * false and showProgress becomes true once collected.
     */
    val currentSession: StateFlow<WithSession> =
        timerState.filterIsInstance<WithSession>()
            .stateIn(
                viewModelScope, SharingStarted.Lazily,
                TimerState.Running.Started(WorkTimer.SessionType.WORK_SESSION)
            )
    val infoText: StateFlow<String> =
        runningStates.map(TextHandler::getInfoText).distinctUntilChanged().stateIn(
            viewModelScope, SharingStarted.Lazily, ""
        )
    val remainingTime: StateFlow<String> =
        runningStates.map(TextHandler::getFormattedTime).distinctUntilChanged().stateIn(
            viewModelScope, SharingStarted.Lazily, ""
        )
    /**
     * Only Progress states update this, so after Finished it keeps the last progress fraction.
     */
    val progress: StateFlow<Float> =
        timerState.filterIsInstance<TimerState.Running.Progress>().map { it.progress }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Lazily, 0f)
    /**
     * Unlike infoText, this maps every state, so it falls back to the greeting when the timer is
     * not running.
     */
    val headerText: StateFlow<String> = timerState.map { timerState ->
        if (timerState is TimerState.Running) TextHandler.getTitle(timerState)
        else "Let's get onto it!"
    }.stateIn(viewModelScope, SharingStarted.Lazily, "Let's get onto it!")

    /**
     * During a work session's progress this offers pause, and during a break it offers work.
     * Finished offers resume, while Created and Started give an empty label.
     */
    val nextButtonLabel: StateFlow<String> = runningStates.map {
        when (it) {
            is TimerState.Running.Progress -> {
                if (it.isWorkSession)
                    TimerAction.PAUSE.actionTitle
                else
                    TimerAction.WORK.actionTitle
            }

            is TimerState.Running.Finished -> TimerAction.RESUME.actionTitle
            else -> ""
        }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, "")

    val moreButtonLabel: StateFlow<String> = runningStates.map {
        when (it) {
            is TimerState.Running.Created,
            is TimerState.Running.Started,
            is TimerState.Running.Progress -> "I need more time"

            is TimerState.Running.Finished -> TimerAction.MORE.actionTitle
            else -> ""
        }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * True only while the latest session state is Finished.
     */
    val alarmView: StateFlow<Boolean> =
        currentSession.map { it is TimerState.Running.Finished }.distinctUntilChanged().stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            false
        )

    val showProgress =
        currentSession.map { it !is TimerState.Running.Finished }.distinctUntilChanged().stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            false
        )

    /**
     * During Progress this is shown only with overtime mode on and under five minutes left, so
     * 4m59s shows it but exactly 5m does not. When Finished, it depends on overtime mode alone.
     */
    val showMoreButton: StateFlow<Boolean> = timerState.getMapped {
        when (it) {
            is TimerState.Running.Progress -> {
                preferences.getOrDefault(OVERTIME_MODE) && it.remainingTime < Duration.ofMinutes(5)
            }

            is TimerState.Running.Finished -> {
                preferences.getOrDefault(OVERTIME_MODE)
            }

            else -> false
        }
    }

    /**
     * An empty label, as for Created or Started, hides the next button.
     */
    val showNextButton: StateFlow<Boolean> = nextButtonLabel.getMapped { it.isNotEmpty() }

    /**
     * Shared helper that maps to a Boolean, drops repeats and shares lazily, starting from false.
     */
    private fun <T> StateFlow<T>.getMapped(transform: suspend (value: T) -> Boolean): StateFlow<Boolean> =
        this.map(transform).distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, false)
}
