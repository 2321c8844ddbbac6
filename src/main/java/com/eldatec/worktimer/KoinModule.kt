/*
 * Builds the Koin dependency graph for the app around a preferences DataStore supplied by the
 * caller. Stores, system services and the TimerStateMachine are singletons. The machine starts
 * from state read synchronously out of StateStore, and its state is shared as a
 * StateFlow<TimerState> singleton that the alarm, DND and notification handlers and most view
 * models observe. Timer events reach the machine through one shared MutableSharedFlow. The three
 * handlers are created eagerly when Koin starts, so startup also builds the state machine and
 * reads the saved state.
 */
package com.eldatec.worktimer

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.eldatec.worktimer.alarms.AlarmHandler
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.notifications.DndModeHandler
import com.eldatec.worktimer.notifications.NotificationBuilder
import com.eldatec.worktimer.notifications.NotificationHandler
import com.eldatec.worktimer.state.TimerEvent
import com.eldatec.worktimer.state.TimerState
import com.eldatec.worktimer.state.TimerStateMachine
import com.eldatec.worktimer.ui.components.appbar.AppBarViewModel
import com.eldatec.worktimer.ui.components.banners.BannersViewModel
import com.eldatec.worktimer.ui.components.screenLock.KeepScreenOnViewModel
import com.eldatec.worktimer.ui.dialogs.DndPermissionDialogViewState
import com.eldatec.worktimer.ui.dialogs.LateAlarmsDialogViewState
import com.eldatec.worktimer.ui.views.dashboard.DashBoardViewModel
import com.eldatec.worktimer.ui.views.progressView.ProgressViewModel
import com.eldatec.worktimer.ui.views.settings.SettingsViewModel
import com.eldatec.worktimer.ui.views.setupView.SetupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The state that TimerStateMachine.setState stored last, or Stopped when none is stored. */
suspend fun loadedState(stateStore: StateStore): TimerState =
    stateStore.get(StateStore.TIMER_STATE)
        ?.let { Json.decodeFromString<TimerState>(it.decodeToString()) }
        ?: TimerState.Stopped

/**
 * Takes the DataStore instead of creating one, so the caller owns that single instance; each call
 * returns a new module definition.
 */
fun getModule(dataStore: DataStore<Preferences>) = module {
    // A new IO coroutine scope for each request
    factory<CoroutineScope> {
        // SupervisorJob keeps one failed child coroutine from cancelling its siblings, and because
        // this is a factory every consumer gets its own scope.
        CoroutineScope(context = Dispatchers.IO + SupervisorJob())
    }

    // Make the dataStore available
    single { dataStore }

    // Set up the ConfigurationStore and State store
    singleOf(::ConfigurationStore)
    // singleOf fills each constructor parameter with get() by type, so both stores resolve their
    // dependencies from this graph.
    singleOf(::StateStore)

    // Set up various system related things
    single<NotificationManager> { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    // The cast throws if getSystemService returns null or another type, so a missing service fails
    // when this singleton is first resolved.
    single<AudioManager> { androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    single<AlarmManager> { androidContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager }

    // Set up the notification builder
    single {
        NotificationBuilder(
            androidContext(),
            configuration = get<ConfigurationStore>()
        )
    }

    // Hot flow of the timer events that the TimerStateMachine processes, with an extra buffer of 10
    single<MutableSharedFlow<TimerEvent>> { MutableSharedFlow(extraBufferCapacity = 10) }

    // Load the state machine with its saved state
    single {
        // runBlocking holds the resolving thread until the saved state is read and decoded, which
        // happens at Koin startup because the handlers below are created at start.
        val loadedState = runBlocking { loadedState(get<StateStore>()) }
        // The same MutableSharedFlow singleton is injected here, so any component that emits into
        // it reaches this machine; with no replay, events emitted while no collector is subscribed
        // are dropped.
        TimerStateMachine(
            get<ConfigurationStore>(),
            get<StateStore>(),
            loadedState,
            get<MutableSharedFlow<TimerEvent>>()
        )
    }

    // Set the state flow to allow for accessing the latest state directly
    single<StateFlow<TimerState>> {
        // Consumers can depend on StateFlow<TimerState> alone, but resolving it still forces the
        // state machine, and so the blocking load, to be created.
        get<TimerStateMachine>().state
    }

    // The alarm handler class
    single(createdAtStart = true) {
        // Its three pending intents are built once here: the timer alarm, the hydration alarm, and
        // a second hydration alarm with reminder = 1.
        AlarmHandler(
            get<AlarmManager>(),
            get<ConfigurationStore>(),
            AlarmHandler.createAlarmPendingIntent(
                androidContext(),
                AlarmHandler.Companion.AlarmType.TIMER_ALARM
            ),
            AlarmHandler.createAlarmPendingIntent(
                androidContext(),
                AlarmHandler.Companion.AlarmType.HYDRATION_ALARM
            ),
            AlarmHandler.createAlarmPendingIntent(
                androidContext(),
                AlarmHandler.Companion.AlarmType.HYDRATION_ALARM,
                reminder = 1
            ),
            get<StateFlow<TimerState>>()
        )
    }

    // The DND mode handler class
    single(createdAtStart = true) {
        // createdAtStart builds it when Koin starts rather than on first get, so it can follow the
        // timer state from launch.
        DndModeHandler(
            get<NotificationManager>(),
            configuration = get<ConfigurationStore>(),
            timerState = get<StateFlow<TimerState>>()
        )
    }

    // The notification handler class
    single(createdAtStart = true) {
        // Gets its own IO scope from the factory above, separate from every other consumer's.
        NotificationHandler(
            get<NotificationBuilder>(),
            get<NotificationManager>(),
            configuration = get<ConfigurationStore>(),
            timerState = get<StateFlow<TimerState>>(),
            coroutineScope = get<CoroutineScope>()
        )
    }

    // Set up the view models
    viewModel {
        // Takes the state from the TimerStateMachine directly rather than from the
        // StateFlow<TimerState> singleton that the other view models use.
        DashBoardViewModel(
            get<ConfigurationStore>(), get<TimerStateMachine>().state
        )
    }
    viewModel { SettingsViewModel(get<ConfigurationStore>()) }
    viewModel { SetupViewModel(get<ConfigurationStore>()) }
    viewModel { AppBarViewModel() }
    viewModel {
        ProgressViewModel(
            get<StateFlow<TimerState>>()
        )
    }
    viewModel { KeepScreenOnViewModel(get<ConfigurationStore>(), get<StateFlow<TimerState>>()) }
    // viewModelOf resolves every constructor parameter by type from this graph.
    viewModelOf(::BannersViewModel)

    // Dialogs view state holder
    singleOf(::DndPermissionDialogViewState)
    // As singletons, each dialog state is one instance shared by every component that requests it.
    singleOf(::LateAlarmsDialogViewState)
}
