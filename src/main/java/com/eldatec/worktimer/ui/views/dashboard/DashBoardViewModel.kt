/*
 * Turns one shared timer-state stream into the values a dashboard screen shows: header and info
 * text, button labels and visibility flags. Most properties map the timer state, or another
 * derived property, into a StateFlow in the view model scope. These flows start lazily, so
 * upstream work begins only on first collection. Several chains drop repeated values so collectors
 * see only changes.
 */
package com.eldatec.worktimer.ui.views.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatec.worktimer.TextHandler
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.notifications.NotificationAction
import com.eldatec.worktimer.state.SessionData
import com.eldatec.worktimer.state.TimerState
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DashBoardViewModel(
    val configuration: ConfigurationStore,
    val timerState: StateFlow<TimerState>
): ViewModel() {

    /**
     * Only session states pass; Stopped emissions are skipped, so this flow emits nothing when the
     * timer stops.
     */
    val sessionState: Flow<SessionData> = timerState
        .filterIsInstance<TimerState.Session>()
        .map { it.session }

    /**
     * True for any Session, including Finished, not only Running; false until the first state is
     * collected.
     */
    val isRunning: StateFlow<Boolean> = timerState.map { it is TimerState.Session }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        false
    )

    val isNotRunning: StateFlow<Boolean> = isRunning.map { !it }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        true
    )

    /**
     * Until a session arrives, collectors see a new session built from the current instant, passed
     * as both arguments.
     */
    @OptIn(ExperimentalTime::class)
    val currentSessionData: StateFlow<SessionData> = sessionState.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        SessionData.newSession(Clock.System.now(), Clock.System.now())
    )


    /**
     * Info text for the current timer state
     */
    val infoText: StateFlow<String> = timerState.map(TextHandler::getInfoText).distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        ""
    )

    /**
     * Main page title
     */
    val headerText: StateFlow<String> = timerState.map {
        when (it) {
            is TimerState.Session -> TextHandler.getTitle(it)
            is TimerState.Stopped -> "Let's get onto it!"
        }

    }.stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * Label for the next action button
     */
    val nextButtonLabel: StateFlow<String> = timerState.map {
        // Running work offers pause, running breaks offer work, and finished sessions offer
        // resume; Stopped yields an empty label, which showNextButton reads as hidden.
        when (it) {
            is TimerState.Session.Running -> when(it.session.type) {
                SessionData.Type.WORK_SESSION -> NotificationAction.PAUSE.actionTitle
                SessionData.Type.LONG_BREAK, SessionData.Type.SHORT_BREAK -> NotificationAction.WORK.actionTitle
            }
            is TimerState.Session.Finished -> NotificationAction.RESUME.actionTitle
            else -> ""
        }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * Label for the "more time" button
     */
    val moreButtonLabel: StateFlow<String> = timerState.map {
        when (it) {
            is TimerState.Session.Running -> "I need more time"
            is TimerState.Session.Finished -> NotificationAction.MORE.actionTitle
            else -> ""
        }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, "")


    /**
     * During a session, visibility follows OVERTIME_MODE as read when each state arrives, so a
     * preference change alone does not re-emit.
     */
    val showMoreButton: StateFlow<Boolean> = timerState.mapValues {
        when (it) {
            is TimerState.Session -> configuration.get(Preference.OVERTIME_MODE)
            is TimerState.Stopped -> false
        }
    }

    /**
     * The next button shows exactly when nextButtonLabel is non-empty.
     */
    val showNextButton: StateFlow<Boolean> = nextButtonLabel.mapValues { it.isNotEmpty() }

    val showStatsIcon: StateFlow<Boolean> = configuration.getAsStateFlow(Preference.STATISTICS_ON, viewModelScope)


    /**
     * Maps each value, drops consecutive duplicates, and holds false until the first mapped value.
     */
    private fun <T> Flow<T>.mapValues(f: suspend (T) -> Boolean) =
        map(f).distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, false)


}
