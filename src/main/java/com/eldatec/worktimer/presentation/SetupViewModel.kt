/*
 * Holds the timer settings edited on the setup screen and saves them back to SharedPreferences.
 * Each value is read once when the view model is built, and the TimerConfig default is used when a
 * key is missing. Two-way data binding then changes the public fields, showing each number through
 * convertIntToString and turning edited text back through convertStringToInt. Edits persist only
 * when storeSettings is called.
 */
package com.eldatec.worktimer.presentation

import android.content.SharedPreferences
import androidx.databinding.InverseMethod
import androidx.lifecycle.ViewModel
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_LONG_BREAK_DURATION
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_OVERTIME_DURATION
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_SHORT_BREAK_DURATION
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_SHORT_BREAK_REPETITIONS
import com.eldatec.worktimer.model.TimerConfig.Companion.DEFAULT_WORK_SESSION_DURATION
import com.eldatec.worktimer.model.TimerConfig.Companion.LONG_BREAK_DURATION_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.OVERTIME_DURATION_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.SHORT_BREAK_DURATION_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.SHORT_BREAK_REPETITIONS_KEY
import com.eldatec.worktimer.model.TimerConfig.Companion.WORK_SESSION_DURATION_KEY

class SetupViewModel (private val preferences: SharedPreferences) : ViewModel()  {

    /**
     * Later writes to these preferences by other code are not seen here, because each field keeps
     * what was read at construction.
     */
    var workSessionDuration: Int = preferences.getInt(WORK_SESSION_DURATION_KEY, DEFAULT_WORK_SESSION_DURATION)
    var shortBreakDuration: Int = preferences.getInt(SHORT_BREAK_DURATION_KEY, DEFAULT_SHORT_BREAK_DURATION)
    var longBreakDuration: Int = preferences.getInt(LONG_BREAK_DURATION_KEY, DEFAULT_LONG_BREAK_DURATION)
    var shortBreakRepetitions: Int = preferences.getInt(SHORT_BREAK_REPETITIONS_KEY, DEFAULT_SHORT_BREAK_REPETITIONS)
    /**
     * Not exposed for editing. storeSettings writes it back unchanged, which also stores the
     * default when the key was missing.
     */
    private val overTime: Int = preferences.getInt(OVERTIME_DURATION_KEY, DEFAULT_OVERTIME_DURATION)

    fun storeSettings() {
        val sharedPreferencesEditor: SharedPreferences.Editor = preferences.edit()
        // A field that held no number (-1) keeps its stored value.
        if (workSessionDuration >= 0) sharedPreferencesEditor.putInt(WORK_SESSION_DURATION_KEY, workSessionDuration)
        if (shortBreakDuration >= 0) sharedPreferencesEditor.putInt(SHORT_BREAK_DURATION_KEY, shortBreakDuration)
        if (longBreakDuration >= 0) sharedPreferencesEditor.putInt(LONG_BREAK_DURATION_KEY, longBreakDuration)
        if (shortBreakRepetitions >= 0) sharedPreferencesEditor.putInt(SHORT_BREAK_REPETITIONS_KEY, shortBreakRepetitions)
        sharedPreferencesEditor.putInt(OVERTIME_DURATION_KEY, overTime)

        // commit writes synchronously on the calling thread before returning, unlike apply.
        sharedPreferencesEditor.commit()
    }

    /**
     * Non-numeric input, including an empty field, becomes -1 rather than throwing; storeSettings
     * stores no -1.
     */
    fun convertStringToInt(value: String): Int  {
        return try {
            value.toInt()
        } catch (e : NumberFormatException) {
            -1
        }
    }

    /**
     * Binding shows an Int through this method and parses edited text through convertStringToInt.
     * For example, "-5" parses to -5 and, like the -1 for "abc", is skipped by the >= 0 checks in
     * storeSettings, while "0" is stored.
     */
    @InverseMethod("convertStringToInt")
    fun convertIntToString(value: Int): String {
        return value.toString()
    }


}
