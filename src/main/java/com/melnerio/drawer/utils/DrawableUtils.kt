package com.melnerio.drawer.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {

    /**
     * A mutated copy of the drawable, so that the tint does not reach other users of the resource.
     */
    fun tintDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable {
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!).mutate()
        DrawableCompat.setTint(drawable, color)
        return drawable
    }
}
