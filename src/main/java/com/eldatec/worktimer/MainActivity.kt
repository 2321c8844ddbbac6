package com.eldatec.worktimer

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.eldatec.worktimer.configuration.ConfigurationStore
import com.eldatec.worktimer.configuration.StateStore
import com.eldatec.worktimer.ui.components.screenLock.KeepScreenOn
import com.eldatec.worktimer.ui.dialogs.DndPermissionDialog
import com.eldatec.worktimer.ui.dialogs.LateAlarmsDialog
import com.eldatec.worktimer.ui.theme.Theme
import com.eldatec.worktimer.ui.views.STATS_VIEW
import com.eldatec.worktimer.ui.views.StatsView
import com.eldatec.worktimer.ui.views.about.ABOUT_SCREEN
import com.eldatec.worktimer.ui.views.about.AboutScreen
import com.eldatec.worktimer.ui.views.about.SHOW_APP_BAR
import com.eldatec.worktimer.ui.views.about.showAppBar
import com.eldatec.worktimer.ui.views.credits.CREDITS
import com.eldatec.worktimer.ui.views.credits.Credits
import com.eldatec.worktimer.ui.views.dashboard.DASHBOARD
import com.eldatec.worktimer.ui.views.dashboard.Dashboard
import com.eldatec.worktimer.ui.views.settings.PREFERENCES_SCREEN
import com.eldatec.worktimer.ui.views.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {
    private val configurationStore: ConfigurationStore by inject()
    private val stateStore: StateStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.enableEdgeToEdge(window)
        @Suppress("DEPRECATION") // We want content behind bars (status bar)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        checkForOldSettingsAndConvertToDataStore()

        val appVersion = applicationContext.getAppVersion()
        // The start route has to be known before the NavHost is composed.
        val startingScreenRoute =
            runBlocking {
                selectStartScreen(appVersion)
            }

        setContent {
            KeepScreenOn()

            // Select the app theme
            Theme(window) {
                // Put dialogs here to pop up over content across all screens.
                DndPermissionDialog()
                LateAlarmsDialog()

                // Create a new NavController for this Activity.
                val navController = rememberNavController()

                // Create the "navigation host", which will contain all the navigable
                // screens associated with this Activity.
                NavHost(navController, startDestination = startingScreenRoute) {
                    // The about screen takes a "showAppBar" parameter,
                    // which can be turned off to allow it to be used in the initial splash-screen.
                    composable(
                        ABOUT_SCREEN,
                        arguments = listOf(navArgument(SHOW_APP_BAR) { type = NavType.BoolType })
                    ) { backStackEntry ->
                        AboutScreen(
                            navController,
                            backStackEntry.arguments?.getBoolean(SHOW_APP_BAR) ?: false
                        )
                    }
                    // Credits, statistics and settings return through popBackStack, so each relies
                    // on an earlier entry being on the back stack.
                    composable(CREDITS) { Credits { navController.popBackStack() } }
                    composable(STATS_VIEW) { StatsView { navController.popBackStack() } }
                    composable(DASHBOARD) {
                        Dashboard(
                            navigateTo = { destination -> navController.navigate(destination) }
                        )
                    }
                    // This route is case-sensitive, so navigate calls use PREFERENCES_SCREEN.
                    composable(PREFERENCES_SCREEN) { Settings({ navController.popBackStack() }) }
                }
            }
        }
    }

    /**
     * Reads and updates the persisted state before the first frame, so it runs on the caller's
     * thread via runBlocking; keep it short because it delays the first draw.
     */
    private suspend fun selectStartScreen(currentVersion: String): String {
        // Select the splash screen for first-launch, otherwise start on the Dashboard.
        val isFirstStart = stateStore.get(StateStore.FIRST_START) ?: true

        val lastRunVersion = stateStore.get(StateStore.VERSION) ?: ""
        // The stored version is written only when it differs, e.g. a stored "1.2" with a current
        // "1.3" writes "1.3"; a missing value is read as an empty string, so it always differs on
        // the first run.
        if (lastRunVersion != currentVersion) {
            stateStore.set(StateStore.VERSION, currentVersion)
        }

        // FIRST_START is cleared as soon as the route is chosen, so the splash route is returned
        // at most once; a missing value counts as a first start.
        return if (isFirstStart) {
            stateStore.set(StateStore.FIRST_START, false)
            ABOUT_SCREEN.showAppBar(false)
        } else {
            DASHBOARD
        }
    }

    /**
     * Runs on the IO dispatcher and is not awaited, so the Compose content may be built before the
     * old shared preferences have been recovered into the configuration store.
     */
    private fun checkForOldSettingsAndConvertToDataStore(): Job = lifecycle.coroutineScope.launch(Dispatchers.IO) {
        val preferences = applicationContext.getSharedPreferences(
            "${applicationContext.packageName}_preferences", MODE_PRIVATE
        )
        configurationStore.recover(preferences)
    }

    /**
     * Keeps only the part of versionName before the first '-', e.g. "2.4.1-beta" becomes "2.4.1";
     * a null versionName gives "N/A", and any exception gives "Unknown Version".
     */
    private fun Context.getAppVersion(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName?.substringBefore('-') ?: "N/A"
    } catch (e: Throwable) {
        "Unknown Version"
    }
}
