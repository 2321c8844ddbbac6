/*
 * Holds whether the late-alarms dialog should show: show and dismiss write a private mutable flow,
 * and readers get only its read-only view, starting hidden.
 */
package com.eldatec.worktimer.ui.dialogs

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LateAlarmsDialogViewState {
    private val _isVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> = _isVisible.asStateFlow()

    fun show() {
        Log.d("DndPermissionDialogViewModel", "should show")
        _isVisible.value = true
    }

    fun dismiss(){
        Log.d("DndPermissionDialogViewModel", "should not show")
        _isVisible.value = false
    }
}
