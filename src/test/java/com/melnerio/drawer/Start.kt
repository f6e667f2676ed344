package com.melnerio.drawer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start, the host's part: Robolectric starts the launcher activity, and this prints
 * the toolbar's title and subtitle and the texts that the drawer shows, on a screen tall enough for all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class Start {
    @Test
    fun start() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        println("Toolbar: ${activity.supportActionBar?.title} / ${activity.supportActionBar?.subtitle}")
        println("Drawer:")
        printTexts(activity.binding.slider)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
