/*
 * Lists the three states tracked for late alarms: none, registered, dismissed.
 */
package com.eldatec.worktimer.configuration

enum class LateAlarmStatus {
    NO_LATE_ALARMS,
    LATE_ALARMS_REGISTERED,
    LATE_ALARMS_DISMISSED
}
