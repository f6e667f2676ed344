package com.melnerio.drawer.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.melnerio.drawer.R
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

/**
 * The binding that data binding generates for layout activity_drawer, written by hand.
 */
class ActivityDrawerBinding(val root: View, val toolbar: Toolbar, val slider: MaterialDrawerSliderView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityDrawerBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.slider))
    }
}
