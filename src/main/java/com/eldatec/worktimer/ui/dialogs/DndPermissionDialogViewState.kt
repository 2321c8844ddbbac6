/*
 * Holds the DND dialog's visibility as a flow that starts hidden. The show and dismiss methods
 * flip it and log each change, and the collecting composable re-renders on every emission.
 */
package com.eldatec.worktimer.ui.dialogs

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DndPermissionDialogViewState {
    private val _isVisible = MutableStateFlow(false)
    private val isVisible = _isVisible.asStateFlow()
    fun isVisible(): StateFlow<Boolean> = isVisible
    fun show() {
        Log.d("DndPermissionDialogViewModel", "should show")
        _isVisible.value = true
    }

    fun dismiss() {
        Log.d("DndPermissionDialogViewModel", "should not show")
        _isVisible.value = false
    }
}
