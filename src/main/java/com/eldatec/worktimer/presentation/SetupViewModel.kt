package com.eldatec.worktimer.presentation

import android.content.SharedPreferences
import androidx.databinding.InverseMethod
import androidx.lifecycle.ViewModel

class SetupViewModel (private val preferences: SharedPreferences) : ViewModel()  {

    var workSessionDuration: Int = preferences.getInt("work_session_duration", 25)
    var shortBreakDuration: Int = preferences.getInt("short_break_duration", 5)
    var longBreakDuration: Int = preferences.getInt("long_break_duration", 10)
    var shortBreakRepetitions: Int = preferences.getInt("short_break_repetitions", 3)
    /**
     * Never exposed for editing, so storeSettings writes back the loaded value, or 5 when none is
     * stored.
     */
    private val overTime: Int = preferences.getInt("overtime_duration", 5)

    fun storeSettings() {
        val sharedPreferencesEditor: SharedPreferences.Editor = preferences.edit()
        // A field that held no number (-1) keeps its stored value.
        if (workSessionDuration >= 0) sharedPreferencesEditor.putInt("work_session_duration", workSessionDuration)
        if (shortBreakDuration >= 0) sharedPreferencesEditor.putInt("short_break_duration", shortBreakDuration)
        if (longBreakDuration >= 0) sharedPreferencesEditor.putInt("long_break_duration", longBreakDuration)
        if (shortBreakRepetitions >= 0) sharedPreferencesEditor.putInt("short_break_repetitions", shortBreakRepetitions)
        sharedPreferencesEditor.putInt("overtime_duration", overTime)

        // commit() writes synchronously and blocks the calling thread until the values are on
        // disk.
        sharedPreferencesEditor.commit()
    }

    /**
     * Non-numeric input, including an empty field, becomes -1 rather than throwing; storeSettings
     * stores no -1.
     */
    fun convertStringToInt(value: String): Int  {
        return try {
            value.toInt();
        } catch (e : NumberFormatException) {
            -1
        }
    }

    /**
     * Data binding pairs this with convertStringToInt for two-way binding of the Int fields to
     * text inputs.
     */
    @InverseMethod("convertStringToInt")
    fun convertIntToString(value: Int): String {
        return value.toString()
    }


}
