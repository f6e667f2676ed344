/*
 * Holds drawer state: the selected article id as LiveData, the current article list, and a theme
 * read.
 */
package com.melnerio.drawer.features.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melnerio.drawer.data.source.repository.ConfigurationRepository
import com.melnerio.drawer.features.main.model.Article

class DrawerViewModel(private val configurationRepository: ConfigurationRepository) : ViewModel() {

    /**
     * Only this class writes the id; others read it through the read-only view below.
     */
    private val _selectedArticle: MutableLiveData<Long> = MutableLiveData()

    var selectedArticle: LiveData<Long> = _selectedArticle

    var articles = emptyList<Article>()

    fun setSelectedArticle(identifier: Long) {
        // Observers of selectedArticle receive this id; LiveData's value setter must run on the
        // main thread.
        _selectedArticle.value = identifier
    }

    fun getTheme(): Int {
        return configurationRepository.theme
    }

}
