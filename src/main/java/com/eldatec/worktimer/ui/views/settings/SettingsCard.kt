/*
 * Draws one settings row: an icon, a bold label, an on/off status text and a switch. When the
 * switch is on and a secondary value is supplied, the row grows to show a 5/10/15-minute segmented
 * picker. SettingsCard looks up display data for a Preference and animates its height between two
 * sizes. It hands the switch to Primary and the picker to Secondary. The wrapper cards read State
 * from SettingsViewModel and send changes back through callbacks that assign into the view model,
 * so the card itself keeps no value state apart from the animated height.
 * NotificationsSettingsCard sends enabling through a POST_NOTIFICATIONS permission request on
 * Android 13 and later.
 */
package com.eldatec.worktimer.ui.views.settings

import android.Manifest
import android.os.Build
import android.util.Log

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement.SpaceEvenly
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.eldatec.worktimer.configuration.Preference
import com.eldatec.worktimer.configuration.Preference.OVERTIME_MODE
import com.eldatec.worktimer.configuration.TimerInput

/**
 * Uses local remembered state and no change callback, so the default no-op callback runs and
 * toggling the switch never changes primaryValue.
 */
@Composable
fun Simple() {
    val preference = OVERTIME_MODE
    val primaryValue = remember { mutableStateOf(false) }
    SettingsCard(enabled = true, primary = preference, primaryValue = primaryValue)
}

@Composable
@Preview(showBackground = true, widthDp = 350)
fun Disabled() {
    val preference = OVERTIME_MODE
    val primaryValue = remember { mutableStateOf(true) }
    SettingsCard(enabled = false, primary = preference, primaryValue = primaryValue)
}

@Composable
@Preview(showBackground = true, widthDp = 350)
fun Extended() {
    val preference = OVERTIME_MODE
    val primaryValue = remember { mutableStateOf(true) }
    // The value 10 matches the middle segment, so that segment shows as selected. With
    // primaryValue true and a secondary value given, the card renders expanded.
    val secondValue = remember { mutableIntStateOf(10) }
    SettingsCard(
        enabled = true,
        primary = preference,
        primaryValue = primaryValue,
        secondaryValue = secondValue,
    )
}

@Composable
fun SettingsCard(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    primary: Preference = OVERTIME_MODE,
    primaryValue: State<Boolean> = mutableStateOf(true),
    primaryOnChange: (Boolean) -> Unit = {},
    secondaryValue: State<Int>? = null,
    secondaryOnChange: (Int) -> Unit = {},
) {
    // Keyed on primary, so SettingsCardData.get runs again only when a different preference is
    // passed, not on every recomposition.
    val data = remember(primary) { SettingsCardData.get(primary) }
    // Uses the same condition as the Secondary check below, so the height animates to the expanded
    // size exactly when the picker is shown. Otherwise it animates back to SettingsCardHeight.
    val cardHeight: Dp by
        animateDpAsState(
            targetValue =
                if (primaryValue.value && secondaryValue != null) SettingsCardData.expandedSettingsCardHeight
                else SettingsCardData.SettingsCardHeight
        )
    HorizontalDivider()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .height(cardHeight),
        horizontalArrangement = SpaceEvenly,
        verticalAlignment = CenterVertically,
    ) {
        // The content description is built from the label, for example a label "Overtime" gives
        // "Overtime icon".
        Icon(
            data.icon,
            contentDescription = "${data.label} icon",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .size(36.dp),
        )
        Column(
            verticalArrangement = spacedBy(8.dp),
            horizontalAlignment= Alignment.Start,
        ) {
            Primary(
                data = data,
                primaryValue = primaryValue,
                primaryOnChange = primaryOnChange,
                enabled = enabled,
            )
            // Both conditions must hold. A card given a secondary value stays collapsed while the
            // switch is off, and a card without one never expands.
            if (primaryValue.value && secondaryValue != null) {
                Secondary(
                    secondaryValue = secondaryValue,
                    secondaryOnChange = secondaryOnChange,
                )
            }
        }
    }
}

@Composable
fun Primary(
    data: SettingsCardData,
    primaryValue: State<Boolean>,
    primaryOnChange: (Boolean) -> Unit,
    enabled: Boolean,
) {
    Row(verticalAlignment = CenterVertically) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = spacedBy(8.dp, CenterVertically),
            horizontalAlignment = CenterHorizontally
        ) {
            Text(
                text = data.label,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The status line follows the current switch value, so it switches between onText and
            // offText as soon as primaryValue changes.
            Text(
                text = if (primaryValue.value) data.onText else data.offText,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The switch does not hold its own state. checked is always read from primaryValue, so it
        // only moves if primaryOnChange updates the State behind it.
        Switch(
            checked = primaryValue.value,
            onCheckedChange = primaryOnChange,
            modifier = Modifier.padding(horizontal = 16.dp),
            enabled = enabled,
        )
    }
}

@Composable
fun Secondary(
    secondaryValue: State<Int>,
    secondaryOnChange: (Int) -> Unit,
) {
    Row(
        horizontalArrangement = spacedBy(8.dp, CenterHorizontally),
        verticalAlignment = CenterVertically,
    ) {
        // These three values are the only choices. If the stored value is something else, such as
        // 20, no segment is selected until one is clicked.
        val timeValues = listOf(5, 10, 15)
        SingleChoiceSegmentedButtonRow {
            // itemShape uses the index and the count of 3 to round only the outer ends, index 0
            // and index 2. Clicking a segment only reports its value, and the selection changes
            // once secondaryValue reflects that value.
            timeValues.forEachIndexed { idx, value ->
                SegmentedButton(
                    selected = value == secondaryValue.value,
                    onClick = {
                        secondaryOnChange(value)
                    },
                    shape = SegmentedButtonDefaults.itemShape(idx, timeValues.size),
                    label = { Text(value.toString(), style = MaterialTheme.typography.bodyMedium) },
                )
            }
        }
        Text(
            text = "minutes",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The default onChange is remembered per viewModel and preference. It assigns the checked value
 * into the view model, which should drive the State read below.
 */
@Composable
fun SimpleSettingsCard(
    modifier: Modifier,
    viewModel: SettingsViewModel,
    preference: Preference,
    onChange: (Boolean) -> Unit =
        remember(viewModel, preference) {
            { checked -> viewModel[preference] = checked }
        }
) {
    val primaryValue = viewModel.get(preference)
    SettingsCard(
        modifier = modifier,
        primary = preference,
        primaryValue = primaryValue,
        primaryOnChange = onChange,
    )
}

@Composable
fun ExtendedSettingsCard(
    modifier: Modifier,
    viewModel: SettingsViewModel,
    preference: Preference,
    input: TimerInput,
    onChange: (Boolean) -> Unit =
        remember(viewModel, preference) {
            { checked: Boolean -> viewModel[preference] = checked }
        }
) {
    val primaryValue = viewModel.get(preference)
    // The timer input drives both the selected segment and whether the card expands.
    val secondaryValue = viewModel.get(input)
    // Remembered so that the same lambda instance is passed on recomposition unless viewModel or
    // input changes.
    val onInputChange =
        remember(viewModel, input) {
            { value: Int -> viewModel[input] = value }
        }
    SettingsCard(
        modifier = modifier,
        primary = preference,
        primaryValue = primaryValue,
        primaryOnChange = onChange,
        secondaryValue = secondaryValue,
        secondaryOnChange = onInputChange,
    )
}

@Composable
fun NotificationsSettingsCard(
    modifier: Modifier,
    viewModel: SettingsViewModel,
    preference: Preference,
    areNotificationsAllowed: () -> Boolean,
) {
    // The permission result is written straight into the preference. A grant stores true, and a
    // denial stores false, so the switch stays off.
    val requestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = remember(viewModel, preference) {
            { value: Boolean -> viewModel[preference] = value }
    })
    val onToggle: (Boolean) -> Unit =
        remember(preference, areNotificationsAllowed, requestLauncher, viewModel) {
            { value: Boolean ->
                Log.d("NotificationsSettingsCard", "prefrence " +
                        "$preference set to $value / notifications: ${areNotificationsAllowed()}")
                // On Android 13+ the permission must be granted before notifications can be enabled
                if (value && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
                    !areNotificationsAllowed()) {
                    Log.d("NotificationsSettingsCard", "request launcher launched")
                    // The preference is not written here. It changes only when the launcher
                    // callback above receives the grant result.
                    requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // This branch covers turning the switch off, any device before Android 13, and
                    // the case where notifications are already allowed.
                    viewModel[preference] = value
                }
            }
        }
    // onToggle replaces SimpleSettingsCard's default writer, so every switch change passes through
    // the permission check first.
    SimpleSettingsCard(
        modifier = modifier,
        viewModel = viewModel,
        preference = preference,
        onChange = onToggle,
    )
}
