package com.melnerio.drawer

import com.melnerio.drawer.features.main.DrawerActivity
import com.melnerio.drawer.features.main.model.Article

/**
 * The launcher: the drawer activity with the app's articles.
 */
class MainActivity : DrawerActivity() {

    override fun onDrawerActivityCreated() {
        setup(
            "Drawer", "Articles", listOf(
                Article("Welcome", "What this app is", "welcome.html", 1),
                Article("The drawer", "Finding your way", "drawer.html", 2),
                Article("Themes", "Light, dark or the system's", "themes.html", 3),
                Article("Ads", "Where they show", "ads.html", 4),
                Article("About", "Version and website", "about.html", 5)
            )
        )
    }
}
