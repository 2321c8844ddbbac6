/*
 * Supplies the icon, title and two state descriptions that a settings card shows for each
 * Preference, plus the regular and expanded card heights. The data class only holds display
 * values. Callers look a card up by preference through get, which builds a fresh instance on each
 * call instead of keeping the texts anywhere. The heights live in the companion object, so they
 * are read without an instance.
 */
package com.eldatec.worktimer.ui.views.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Redo
import androidx.compose.material.icons.rounded.ColorLens
import androidx.compose.material.icons.rounded.DoNotDisturb
import androidx.compose.material.icons.rounded.MoreTime
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.QueryStats
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material.icons.rounded.WbSunny
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.configuration.Preference

/**
 * Equality, hashing and copy come from the data class, so two cards with the same icon and texts
 * compare equal.
 */
data class SettingsCardData(
    val icon: ImageVector,
    val label: String,
    val onText: String,
    val offText: String
) {

    companion object {
        /**
         * The expanded height of 144 dp is 64 dp taller than the regular 80 dp height below, and
         * neither depends on the card's content.
         */
        val expandedSettingsCardHeight = 144.dp
        val SettingsCardHeight = 80.dp

        /**
         * Matches preference in a when expression that is returned and has no else branch, so each
         * Preference value needs its own branch here for the code to compile. The texts are fixed
         * English literals.
         */
        fun get(preference: Preference): SettingsCardData {
            return when (preference) {
                // Each branch creates a new object, so repeated calls for the same preference
                // return equal but distinct instances.
                Preference.AUTO_SWITCH_MODE -> SettingsCardData(
                    icon = Icons.AutoMirrored.Rounded.Redo,
                    label = "Automatic session switching",
                    onText = "App switches automatically to the next session",
                    offText = "App waits for your approval to switch to the next session"
                )
                Preference.OVERTIME_MODE -> SettingsCardData(
                    icon = Icons.Rounded.MoreTime,
                    label = "Optional session prolonging",
                    onText = "An additional button allows to extend the current session by",
                    offText = "Session time is fix once the timer has started"
                )
                Preference.DND_MODE -> SettingsCardData(
                    icon = Icons.Rounded.DoNotDisturb,
                    label = "Do Not Disturb Mode",
                    onText = "Notifications will be muted during work sessions",
                    offText = "Notifications will be allowed"
                )
                Preference.NOTIFICATIONS_ON -> SettingsCardData(
                    icon = Icons.Rounded.Notifications,
                    label = "WorkTimer Notifications",
                    onText = "WorkTimer will show update notifications",
                    offText = "WorkTimer will issue no notifications"
                )
                Preference.HYDRATION_MODE -> SettingsCardData(
                    icon = Icons.Rounded.WaterDrop,
                    label = "Hydration reminders",
                    onText = "Regular reminders to drink water will be issued every",
                    offText = "Hydration reminders are disabled"
                )
                Preference.STATISTICS_ON -> SettingsCardData(
                    icon = Icons.Rounded.QueryStats,
                    label = "Statistics (beta)",
                    onText = "Statistical data is stored on the device and can be reviewed in the chart view",
                    offText = "Statistical data collection is disabled"
                )
                Preference.KEEP_SCREEN_ON -> SettingsCardData(
                    icon = Icons.Rounded.WbSunny,
                    label = "Keep Screen On",
                    onText = "The screen will stay on while the app is open",
                    offText = "The screen will turn off as usual when inactive"
                )
                Preference.DYNAMIC_COLOR_ON -> SettingsCardData(
                    icon = Icons.Rounded.ColorLens,
                    label = "Dynamic Color",
                    onText = "The app’s colors match with your wallpaper",
                    offText = "Original WorkTimer theme is used"
                )
            }
        }
    }
}
