/*
 * Shows the preference screen loaded from the preferences XML and ties its DND switch to the
 * notification policy access permission. A click on the switch checks that access and, if it is
 * missing, opens a dialog whose OK button takes the user to the system's notification policy
 * access settings. The change listener accepts a new switch value only when it is a Boolean and
 * access is granted, so without the permission the stored value stays as it was. The action bar's
 * home button navigates up through the activity's nav host.
 */
package com.eldatec.worktimer.presentation

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.eldatec.worktimer.model.TimerConfig.Companion.DND_MODE_KEY
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.eldatec.worktimer.R

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setHasOptionsMenu(true)
        setPreferencesFromResource(R.xml.preferences, rootKey)
        // The safe call means that if the preference XML has no entry for the DND key, no listener
        // is attached and nothing fails.
        findPreference<SwitchPreferenceCompat>(DND_MODE_KEY)?.onPreferenceClickListener =
            object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    val notificationManager = requireActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // The dialog appears only when access is missing; with access already granted,
                    // the click passes without any prompt.
                    if (!notificationManager.isNotificationPolicyAccessGranted) {
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle("Permissions required")
                            .setMessage("In order to change the DND mode, the app needs according permissions. You will be forwarded to the settings page.")
                            .setPositiveButton("OK",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        // Opens the system page where the user can grant
                                        // notification policy access; the app itself cannot grant
                                        // it.
                                        startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                                    }
                                })
                            .setNegativeButton("Nope",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        // do nothing
                                    }
                                })
                            .show()
                    }
                    // Reports the click as handled in both branches, whether or not the dialog was
                    // shown.
                    return true
                }
            }
        // Acts as a veto on the toggle: returning false keeps the stored value, so the switch only
        // changes while the permission is held.
        findPreference<SwitchPreferenceCompat>(DND_MODE_KEY)?.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(
                    preference: Preference,
                    newValue: Any?
                ): Boolean {
                    val notificationManager = requireActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // For example, turning the switch on without access gives a Boolean true but
                    // access false, so the change is rejected.
                    return newValue is Boolean &&
                            notificationManager.isNotificationPolicyAccessGranted
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Navigates up with the activity's nav host controller, found by its view id,
                // rather than with this fragment's own controller.
                requireActivity().findNavController(R.id.nav_host).navigateUp()
                true
            }
            else -> false
        }
    }

}
