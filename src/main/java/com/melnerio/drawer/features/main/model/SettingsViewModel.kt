/*
 * Keeps a first-creation flag and passes the theme through to the configuration repository.
 */
package com.melnerio.drawer.features.main.model

import androidx.lifecycle.ViewModel

import com.melnerio.drawer.data.source.repository.ConfigurationRepository

class SettingsViewModel(private val configurationRepository: ConfigurationRepository) :
    ViewModel() {

    var isFirstTimeUiCreated: Boolean = true

    /**
     * Nothing is cached here, so every read and write goes straight to the repository.
     */
    var theme: Int
        get() = configurationRepository.theme
        set(value) {
            configurationRepository.theme = value
        }

}
