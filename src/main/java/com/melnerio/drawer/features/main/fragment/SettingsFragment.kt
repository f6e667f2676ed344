/*
 * Builds the settings screen: a theme choice, a version line and a link that opens a website. The
 * theme is stored through SettingsViewModel and a ConfigurationRepository over private shared
 * preferences, and is applied with AppCompatDelegate.setDefaultNightMode. The stored mode is
 * applied in onCreate; onCreatePreferences fills the screen and wires this fragment as listener,
 * and a theme change stores the new mode, applies it and recreates the activity.
 */
package com.melnerio.drawer.features.main.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melnerio.drawer.R
import com.melnerio.drawer.data.source.repository.ConfigurationRepository
import com.melnerio.drawer.features.main.model.SettingsViewModel

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    private lateinit var preferenceTheme: ListPreference
    private lateinit var preferenceWebsite: Preference

    /**
     * Ignores modelClass and always builds a SettingsViewModel, hence the unchecked cast to T.
     */
    private var factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val preferences = requireContext().getSharedPreferences(
                ConfigurationRepository.SHARED_PREFERENCES_CONFIG,
                Context.MODE_PRIVATE
            )
            val configurationRepository = ConfigurationRepository(preferences)
            return SettingsViewModel(configurationRepository) as T
        }
    }

    /**
     * The first use is setTheme in onCreate, when requireContext in the factory already has a
     * context.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, factory).get(SettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = "Settings"
        activity.supportActionBar?.subtitle = null

        addPreferencesFromResource(R.xml.settings)
        // region Theme preference
        Log.d("SettingsFragment", "onCreatePreferences:")
        findPreference<ListPreference>("preference_theme")?.let { themePreference ->
            themePreference.value = viewModel.theme.toString()
            // Index 0 of theme_names_array names MODE_NIGHT_NO and index 1 MODE_NIGHT_YES; any
            // other mode, for example MODE_NIGHT_FOLLOW_SYSTEM, shows "System".
            themePreference.summary = when (viewModel.theme) {
                AppCompatDelegate.MODE_NIGHT_NO -> resources.getStringArray(R.array.theme_names_array)[0]
                AppCompatDelegate.MODE_NIGHT_YES -> resources.getStringArray(R.array.theme_names_array)[1]
                else -> "System"
            }
            themePreference.onPreferenceChangeListener = this
            preferenceTheme = themePreference
        }
        // endregion

        // region Version preference
        findPreference<Preference>("prefs_version")?.let { versionPreference ->
            versionPreference.summary = "1.0"
        }
        // endregion

        // region Website preference
        findPreference<Preference>("preference_website")?.let { websitePreference ->
            websitePreference.onPreferenceClickListener = this
            preferenceWebsite = websitePreference
        }
        // endregion
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Only the theme preference is handled; every other preference gets false, so its change
        // is refused.
        when (preference) {
            preferenceTheme -> {
                Log.d("SettingsFragment", "settingTheme: ${viewModel.theme}")
                // The new value is the chosen entry value as text; a value that is not an integer
                // makes toInt throw.
                viewModel.theme = newValue.toString().toInt()
                setTheme()
                preferenceTheme.value = "Theme"
                preferenceTheme.summary = when (viewModel.theme) {
                    AppCompatDelegate.MODE_NIGHT_NO -> resources.getStringArray(R.array.theme_names_array)[0]
                    AppCompatDelegate.MODE_NIGHT_YES -> resources.getStringArray(R.array.theme_names_array)[1]
                    else -> "System"
                }
                // Rebuilding the activity, and this fragment with it, draws the screen in the new
                // mode and refreshes the summary from the stored value.
                activity?.recreate()
                // True lets the preference keep the new value.
                return true
            }
        }
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            // Only the website preference opens a page; for other preferences false is returned.
            preferenceWebsite -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://website.example")
                )
                // Opens the page in whatever app handles ACTION_VIEW for the URI.
                startActivity(intent)
                return true
            }
        }
        return false
    }

    private fun setTheme() {
        Log.d("SettingsFragment", "setTheme: ${viewModel.theme}")
        // Sets the night mode for the whole app process, not only this screen.
        AppCompatDelegate.setDefaultNightMode(viewModel.theme)
    }
}
