package com.melnerio.drawer.data.source.repository

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/**
 * The app's configuration, kept in the private preferences file SHARED_PREFERENCES_CONFIG.
 */
class ConfigurationRepository(private val preferences: SharedPreferences) {

    companion object {
        const val SHARED_PREFERENCES_CONFIG = "config"
        private const val KEY_THEME = "theme"
    }

    /**
     * One of AppCompatDelegate's night modes; the system's until one is stored.
     */
    var theme: Int
        get() = preferences.getInt(KEY_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) {
            preferences.edit().putInt(KEY_THEME, value).apply()
        }
}
