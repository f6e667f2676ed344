// Stand-in for MaterialDrawer's account header, which no registry here serves.
package com.mikepenz.materialdrawer.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.mikepenz.materialdrawer.model.ProfileDrawerItem

/** Shows its profiles above the slider's entries, light on a dark header. */
class AccountHeaderView(context: Context) :
    LinearLayout(ContextThemeWrapper(context, androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark)) {
    val accountHeader: View
        get() = this

    /** Whether a list to switch profiles opens; there is none here. */
    var selectionListEnabled = true

    init {
        orientation = VERTICAL
    }

    fun attachToSliderView(slider: MaterialDrawerSliderView) {
        slider.addView(this, 0)
    }

    fun addProfiles(vararg profiles: ProfileDrawerItem) {
        profiles.forEach { profile ->
            addView(profile.getViewHolder(this).also { profile.bindView(it, emptyList()) }.itemView)
        }
    }
}
