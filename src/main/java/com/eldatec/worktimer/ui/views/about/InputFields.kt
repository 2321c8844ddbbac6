/*
 * Four input kinds, each pairing a constant with a lowercase label.
 */
package com.eldatec.worktimer.ui.views.about

enum class InputFields(val label: String) {
    WORK_SESSION("work session"),
    SHORT_BREAK("short break"),
    LONG_BREAK("long break"),
    BREAK_RATIO("break ratio")
}
