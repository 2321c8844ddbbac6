/*
 * Builds the settings screen: a scaffold with an app bar that navigates back, holding a scrollable
 * column of preference cards that all share one SettingsViewModel. Most cards read and write their
 * Preference through that view model alone. The DND card first checks notification policy access,
 * and the two notification cards receive the system's notifications-enabled check. The view model,
 * notification manager and dialog state default to Koin injection, so callers usually pass only
 * navigateBack.
 */
package com.eldatec.worktimer.ui.views.settings

import android.app.NotificationManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.TimerInput
import com.eldatec.worktimer.ui.components.appbar.SimpleAppBar
import com.eldatec.worktimer.ui.dialogs.DndPermissionDialogViewState
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

const val PREFERENCES_SCREEN: String = "Preferences"

@Composable
fun Settings(
    navigateBack: () -> Unit = {},
    viewModel: SettingsViewModel = koinViewModel(),
    notificationManager: NotificationManager = koinInject(),
    dndPermissionDialogViewState: DndPermissionDialogViewState = koinInject()

) = Scaffold(
    modifier = Modifier.imePadding(),
    topBar = {
        SimpleAppBar(
            title = "Settings",
            navigateBack = navigateBack,
        )
    },
    containerColor = MaterialTheme.colorScheme.background
) { innerPadding ->
    val scrollState = rememberScrollState()

    // Remembered so the same requester survives recomposition; it is attached to every card's
    // modifier and used once by the effect at the end of the column.
    val focusRequester = remember { FocusRequester() }

    // innerPadding keeps the cards clear of the app bar, and verticalScroll lets the list move
    // when the keyboard inset shrinks the visible area.
    Column(
        modifier = Modifier
            .imePadding()
            .padding(innerPadding)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        SimpleSettingsCard(Modifier.focusRequester(focusRequester), viewModel, Preference.AUTO_SWITCH_MODE)
        ExtendedSettingsCard(
            Modifier.focusRequester(focusRequester),
            viewModel,
            Preference.OVERTIME_MODE,
            TimerInput.OVERTIME_DURATION
        )
        // This card overrides the default toggle handling, so the view model only changes here
        // through the else branch.
        SimpleSettingsCard(Modifier.focusRequester(focusRequester), viewModel, Preference.DND_MODE) { enabled ->
            // enabling DND needs notification policy access first
            if (enabled && !notificationManager.isNotificationPolicyAccessGranted) {
                // The preference is not written in this case, so DND stays off while the dialog is
                // shown; turning it off never needs the check.
                dndPermissionDialogViewState.show()
            } else {
                viewModel.set(Preference.DND_MODE, enabled)
            }
        }
        // The system check is passed as a function reference rather than a read value, so the card
        // calls it whenever it needs the current state.
        NotificationsSettingsCard(
            Modifier.focusRequester(focusRequester),
            viewModel,
            Preference.NOTIFICATIONS_ON,
            notificationManager::areNotificationsEnabled
        )
        NotificationsSettingsCard(
            Modifier.focusRequester(focusRequester),
            viewModel,
            Preference.HYDRATION_MODE,
            notificationManager::areNotificationsEnabled
        )
        SimpleSettingsCard(Modifier.focusRequester(focusRequester), viewModel, Preference.KEEP_SCREEN_ON)
        // Dynamic color requires Android 12 (API 31), so older devices never show this card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SimpleSettingsCard(Modifier.focusRequester(focusRequester), viewModel, Preference.DYNAMIC_COLOR_ON)
        }
        HorizontalDivider()

        // on first composition request focus and scroll to the bottom
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            // maxValue is the full scroll range once the column is laid out, so this animates to
            // the last card.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

}
