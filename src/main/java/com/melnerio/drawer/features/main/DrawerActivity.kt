/*
 * Hosts a navigation drawer listing articles and shows the chosen one in the navigation host
 * fragment. onCreate applies the stored night mode, inflates the bound layout and then calls the
 * onDrawerActivityCreated hook; setup needs the binding, so it can only run after that point.
 * setup fills the drawer with article items, a randomly placed ad item, a profile header and a
 * sticky settings item. Drawer clicks either restart the navigation graph with an article or
 * navigate to settings. While an ArticleFragment is the primary fragment, back asks before
 * exiting.
 */
package com.melnerio.drawer.features.main

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.melnerio.drawer.R
import com.melnerio.drawer.data.source.repository.ConfigurationRepository
import com.melnerio.drawer.databinding.ActivityDrawerBinding
import com.melnerio.drawer.features.main.fragment.ArticleFragment
import com.melnerio.drawer.features.main.model.Article
import com.melnerio.drawer.features.main.view.AdMobDrawerItem
import com.melnerio.drawer.features.main.viewmodel.DrawerViewModel
import com.melnerio.drawer.utils.DrawableUtils
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconDrawable
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.util.addStickyDrawerItems
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import kotlin.random.Random

open class DrawerActivity: AppCompatActivity() {


    companion object {
        /**
         * The click handler checks these two identifiers before treating an identifier as an
         * article, so article identifiers must not equal them.
         */
        val IDENTIFIER_ADS = 14344L
        val IDENTIFIER_SETTINGS = 14345L
    }


    /**
     * Assigned first in onCreate, because setTheme already reads the view model and the factory
     * builds it from this context.
     */
    lateinit var ctx: Context

    lateinit var binding: ActivityDrawerBinding

    var dialogExit: AlertDialog? = null

    /**
     * Created on first use in setTheme, after construction, so the factory property declared below
     * is already set.
     */
    private val viewModel: DrawerViewModel by lazy {
        ViewModelProvider(this, factory).get(DrawerViewModel::class.java)
    }

    /**
     * Ignores modelClass and always returns a DrawerViewModel over a ConfigurationRepository
     * backed by private shared preferences.
     */
    private var factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return DrawerViewModel(
                    ConfigurationRepository(ctx.getSharedPreferences(ConfigurationRepository.SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE))
                ) as T
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        ctx = this
        // The night mode is settled before super.onCreate and before the layout is inflated.
        setTheme()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drawer)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(DrawableUtils.tintDrawable(ctx, R.drawable.ic_drawer_white, ContextCompat.getColor(ctx, R.color.iconTint)))
        }
        // Subclass hook, called once the binding and action bar exist.
        onDrawerActivityCreated()
    }

    /**
     * Expects a non-empty list whose identifiers are 1-based positions: the first article is read
     * unguarded, and a click maps an identifier back to a list index.
     */
    fun setup(title: String, description: String, articles: List<Article>, @DrawableRes accountIconRes: Int = R.drawable.transparent) {
        viewModel.articles = articles
        viewModel.articles.forEach { article ->
            binding.slider.itemAdapter.add(PrimaryDrawerItem().apply {
                this.nameText = article.title
                this.descriptionText = article.summary
                this.identifier = article.identifier
            })
        }

        // The upper bound is exclusive, so the ad goes at position 1 to 5, and no further than the
        // end of the list.
        val adLocation = Random.nextInt(1, minOf(5, articles.size) + 1)

        // With 3 articles, nextInt(1, 4) yields 1 to 3, and that adapter position is converted to
        // a global slider position. The same converted position is removed if the ad fails to
        // load.
        binding.slider.itemAdapter.add(binding.slider.itemAdapter.getGlobalPosition(adLocation), AdMobDrawerItem("ca-app-pub-0000000000000000/0000000000", object : AdMobDrawerItem.DrawerAdListener {
            override fun onAdFailedToLoad() {
                binding.slider.itemAdapter.remove(binding.slider.itemAdapter.getGlobalPosition(adLocation))
            }
        }).apply { identifier = IDENTIFIER_ADS })
        //AccountHeader
        AccountHeaderView(this).apply {
            attachToSliderView(binding.slider)
            addProfiles(
                ProfileDrawerItem().apply {
                    this.nameText = title
                    this.descriptionText = description
                    this.iconRes = accountIconRes
                }
            )
            // Turns off the profile selection list, since there is a single profile.
            selectionListEnabled = false
        }.apply {
            accountHeader.background = ContextCompat.getDrawable(this@DrawerActivity, R.drawable.drawer_item_background_dark)
        }
        //Sticky Items
        binding.slider.addStickyDrawerItems(PrimaryDrawerItem().apply {
            this.nameText = "Settings"
            this.identifier = IDENTIFIER_SETTINGS
            this.iconDrawable = DrawableUtils.tintDrawable(ctx, R.drawable.ic_settings_white, ContextCompat.getColor(ctx, R.color.iconTint))
            // Not selectable, so opening settings does not leave this item highlighted.
            this.isSelectable = false
        })
        //Events
        binding.slider.onDrawerItemClickListener = onClick@{ view, drawerItem, position ->
            when (drawerItem.identifier) {
                // Only the ad item exits early with no navigation; the other cases fall through to
                // the return below. Returning false leaves the event unconsumed, so the drawer's
                // own click handling still runs.
                IDENTIFIER_ADS -> {
                    return@onClick false
                }
                IDENTIFIER_SETTINGS -> openSettings()
                else -> {
                    // For example, identifier 3 opens articles[2].
                    openArticle(articles[drawerItem.identifier.toInt() - 1])
                }
            }
            return@onClick false
        }
        //Set Initial selection
        viewModel.setSelectedArticle(articles[0].identifier)
        // Uses !! because setSelectedArticle is expected to have just set this value.
        binding.slider.setSelection(viewModel.selectedArticle.value!!)

        val bundle = Bundle()
        bundle.putSerializable("article", articles[0])
        // The first article becomes the argument of the graph's start destination.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.main_nav, bundle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.binding.slider.drawerLayout?.openDrawer(this.binding.slider)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openArticle(article: Article) {
        val bundle = Bundle()
        bundle.putSerializable("article", article)
        // Setting the graph again, rather than navigating, restarts it with this article as the
        // start argument, so earlier articles do not pile up on the back stack.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.main_nav, bundle)
    }

    open fun openSettings() {
        // A position of -1 clears the drawer selection while settings is shown.
        this.binding.slider.selectedItemPosition = -1
        findNavController(R.id.nav_host_fragment).navigate(R.id.settingsFragment)
    }

    open fun onDrawerActivityCreated() {}

    override fun onBackPressed() {
        // Back first closes an open drawer. It then leaves any non-article screen normally, and
        // only asks before leaving an article.
        if (this.binding.slider.drawerLayout?.isOpen == true) {
            this.binding.slider.drawerLayout?.close()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager
                ?.primaryNavigationFragment

            if (fragment !is ArticleFragment) {
                super.onBackPressed()
            } else {
                // Hides any earlier dialog before its reference is replaced.
                dialogExit?.hide()
                dialogExit = AlertDialog.Builder(this)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Exit") { _, _ ->
                        super.onBackPressed()
                        finish()
                    }
                    .setNegativeButton("Cancel") { _, _ -> }
                    .create()
                dialogExit?.show()

            }
        }
    }

    private fun setTheme() {
        // setDefaultNightMode is called only when the stored mode differs from the current
        // default.
        if (viewModel.getTheme() != AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.setDefaultNightMode(viewModel.getTheme())
        }
    }
}
