/*
 * Supplies the argument-free navigation actions out of the setup screen: one to the active timer
 * screen and one to the settings screen.
 */
package com.eldatec.worktimer.presentation

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.eldatec.worktimer.R

class SetupFragmentDirections private constructor() {
  companion object {
    @CheckResult fun toActiveFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_activeFragment)

    @CheckResult fun toSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_settingsFragment)
  }
}
