/*
 * Declares an empty ViewModel with no state or methods of its own.
 */
package com.eldatec.worktimer.ui.components.appbar

import androidx.lifecycle.ViewModel

class AppBarViewModel : ViewModel()
