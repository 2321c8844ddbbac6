/*
 * Keeps the screen awake only while a timer session runs and the keep-screen-on preference is on.
 * It does this by setting or clearing the keep-screen-on flag on the host Activity's window.
 */
package com.eldatec.worktimer.ui.components.screenLock

import android.app.Activity
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.eldatec.worktimer.state.TimerState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.compose.koinViewModel

@Composable
fun KeepScreenOn(
    viewModel: KeepScreenOnViewModel = koinViewModel(),
) {

    val context = LocalContext.current
    // This is null when the context is not an Activity, and then nothing is collected.
    val window = remember(context) {
        (context as? Activity)?.window
    }

    if (window != null) {
        LaunchedEffect(context) {
            // The two flows reduce to one boolean. distinctUntilChanged means that two Session
            // states in a row give true, true, and only the first true reaches collect.
            combine(
                viewModel.enabled,
                viewModel.timerState
            ) { enabled, timerState ->
                enabled && timerState is TimerState.Session
            }.distinctUntilChanged().collect { keepScreenOn ->
                if (keepScreenOn) {
                    window.activateScreenOnLock()
                } else {
                    window.deactivateScreenOnLock()
                }
            }
        }
    }
}

private fun Window.deactivateScreenOnLock() {
    Log.d("ScreenLock", "deactivateScreenOnLock")
    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

private fun Window.activateScreenOnLock() {
    Log.d("ScreenLock", "activateScreenOnLock")
    addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
