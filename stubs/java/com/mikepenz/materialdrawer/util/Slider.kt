// Stand-in for MaterialDrawer's slider extensions, which no registry here serves.
package com.mikepenz.materialdrawer.util

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

/** Entries below the list, which stay when it scrolls. */
fun MaterialDrawerSliderView.addStickyDrawerItems(vararg drawerItems: IDrawerItem<*>) {
    stickyItemAdapter.add(*drawerItems)
}
