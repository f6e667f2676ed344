/*
 * Serializable article record with title, summary and file name; identifier defaults to -1.
 */
package com.melnerio.drawer.features.main.model

import java.io.Serializable

data class Article(val title: String, val summary: String, val fileName: String, val identifier: Long = -1) :
    Serializable
