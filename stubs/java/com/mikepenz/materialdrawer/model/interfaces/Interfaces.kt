// Stand-in for MaterialDrawer's item interfaces, which no registry here serves.
package com.mikepenz.materialdrawer.model.interfaces

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IItem
import com.mikepenz.materialdrawer.holder.ImageHolder

interface IDrawerItem<VH : RecyclerView.ViewHolder> : IItem<VH>

interface Iconable {
    var icon: ImageHolder?
    var iconColor: ColorStateList?
}

interface Nameable {
    var name: CharSequence?
}

interface Describable {
    var description: CharSequence?
}

var Nameable.nameText: CharSequence
    get() = name ?: ""
    set(value) {
        name = value
    }

var Describable.descriptionText: CharSequence
    get() = description ?: ""
    set(value) {
        description = value
    }

/** Write only: read icon. */
var Iconable.iconRes: Int
    @DrawableRes get() = throw UnsupportedOperationException()
    set(@DrawableRes value) {
        icon = ImageHolder(res = value)
    }

/** Write only: read icon. */
var Iconable.iconDrawable: Drawable
    get() = throw UnsupportedOperationException()
    set(value) {
        icon = ImageHolder(drawable = value)
    }
