// Stand-in for MaterialDrawer's ImageHolder, which no registry here serves.
package com.mikepenz.materialdrawer.holder

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

class ImageHolder(private val drawable: Drawable? = null, @DrawableRes private val res: Int = 0) {
    fun applyTo(imageView: ImageView) {
        if (drawable != null) imageView.setImageDrawable(drawable) else imageView.setImageResource(res)
    }
}
