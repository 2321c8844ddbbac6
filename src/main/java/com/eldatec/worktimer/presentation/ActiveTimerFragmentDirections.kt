/*
 * Supplies the single navigation action out of the active timer screen: an argument-free
 * NavDirections back to the welcome screen.
 */
package com.eldatec.worktimer.presentation

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.eldatec.worktimer.R

class ActiveTimerFragmentDirections private constructor() {
  companion object {
    @CheckResult fun toWelcomeFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_welcomeFragment)
  }
}
