// Stand-in for MaterialDrawer's drawer items, which no registry here serves: FastAdapter's items.
package com.mikepenz.materialdrawer.model

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.materialdrawer.R
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.model.interfaces.Describable
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Iconable
import com.mikepenz.materialdrawer.model.interfaces.Nameable

abstract class AbstractDrawerItem<Item, VH : RecyclerView.ViewHolder> : AbstractItem<VH>(), IDrawerItem<VH> {
    /** Called by an item once it is bound; no listener is registered here. */
    open fun onPostBindView(drawerItem: IDrawerItem<VH>, view: View) {}
}

/** An entry with its icon, name and description. */
open class PrimaryDrawerItem : AbstractDrawerItem<PrimaryDrawerItem, PrimaryDrawerItem.ViewHolder>(), Nameable,
    Describable, Iconable {
    override var name: CharSequence? = null
    override var description: CharSequence? = null
    override var icon: ImageHolder? = null
    override var iconColor: ColorStateList? = null

    override val type: Int
        get() = R.layout.material_drawer_item_primary
    override val layoutRes: Int
        get() = R.layout.material_drawer_item_primary

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.name.text = name
        holder.description.text = description
        icon?.applyTo(holder.icon)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.material_drawer_icon)
        val name: TextView = view.findViewById(R.id.material_drawer_name)
        val description: TextView = view.findViewById(R.id.material_drawer_description)
    }
}

/** The account header's profile, shown as an entry is. */
class ProfileDrawerItem : PrimaryDrawerItem()
