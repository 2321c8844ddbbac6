/*
 * Does process-wide setup at app start: notification channels are created first, then Koin starts
 * with a module built from the app's preferences DataStore.
 */
package com.eldatec.worktimer

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.eldatec.worktimer.notifications.NotificationBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class TimerApplication : Application() {
    /**
     * The delegate creates the DataStore lazily on first access, which here happens during
     * onCreate.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "worktimer_preferences")

    override fun onCreate() {
        super.onCreate()
        NotificationBuilder.createChannelsWith(applicationContext)

        startKoin {
            androidContext(applicationContext)
            modules(getModule(applicationContext.dataStore))
        }
    }
}
