package com.eldatec.worktimer.ui.about

/**
 * Each label is the text shown to the user for that field.
 */
enum class InputFields(val label: String) {
    WORK_SESSION("work session"),
    SHORT_BREAK("short break"),
    LONG_BREAK("long break"),
    BREAK_RATIO("break ratio"),
}
