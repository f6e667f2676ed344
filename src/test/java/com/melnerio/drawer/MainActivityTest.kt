package com.melnerio.drawer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.melnerio.drawer.data.source.repository.ConfigurationRepository
import com.melnerio.drawer.features.main.DrawerActivity
import com.melnerio.drawer.features.main.fragment.ArticleFragment
import com.melnerio.drawer.features.main.fragment.SettingsFragment
import com.melnerio.drawer.features.main.model.Article
import com.melnerio.drawer.features.main.view.AdMobDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp-notnight")
class MainActivityTest {

    private val configuration
        get() = ConfigurationRepository(
            RuntimeEnvironment.getApplication()
                .getSharedPreferences(ConfigurationRepository.SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE)
        )

    private var launched: ActivityController<MainActivity>? = null

    @Before
    fun noAd() {
        AdLoader.testAd = null
    }

    /** AppCompat keeps each live activity for night mode changes: none outlives its test. */
    @After
    fun close() {
        launched?.pause()?.stop()?.destroy()
    }

    /** A launch in a new process, once the one before is closed. */
    private fun launch(theme: Int? = null): MainActivity {
        close()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        theme?.let { configuration.theme = it }
        launched = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return launched!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The drawer slides as it is drawn, frame by frame; the host draws nothing by itself. */
    private fun MainActivity.settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        window.decorView.draw(Canvas())
    }

    private fun MainActivity.page() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    private fun MainActivity.settings(): SettingsFragment {
        click("Settings")
        return page() as SettingsFragment
    }

    private fun MainActivity.click(text: String) {
        generateSequence(find(binding.slider, text)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        idle()
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun MainActivity.selected() = binding.slider.itemAdapter.adapterItems.filter { it.isSelected }.map { it.identifier }

    private fun MainActivity.theme() = (page() as SettingsFragment).findPreference<ListPreference>("preference_theme")!!

    @Test
    fun startAppliesStoredNightModeAndOpensFirstArticle() {
        val activity = launch(AppCompatDelegate.MODE_NIGHT_YES)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertNotNull(activity.binding.toolbar.navigationIcon)
        assertEquals("Welcome", activity.binding.toolbar.title)
        assertEquals("What this app is", activity.supportActionBar!!.subtitle)
        assertEquals("welcome.html", ((activity.page() as ArticleFragment).arguments!!.getSerializable("article") as Article).fileName)
    }

    @Test
    fun drawerShowsHeaderArticlesAndSettingsWithFirstSelected() {
        val activity = launch()
        listOf("Drawer", "Articles", "Welcome", "What this app is", "About", "Version and website", "Settings").forEach {
            assertNotNull(it, find(activity.binding.slider, it))
        }
        assertEquals(5, activity.binding.slider.itemAdapter.adapterItems.size)
        assertEquals(listOf(1L), activity.selected())
    }

    @Test
    fun homeOpensDrawerAndBackClosesIt() {
        val activity = launch()
        val drawerLayout = activity.binding.slider.drawerLayout!!
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        activity.settle()
        assertTrue(drawerLayout.isOpen)
        activity.onBackPressed()
        activity.settle()
        assertFalse(drawerLayout.isOpen)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun choosingArticleOpensItAndReplacesBackStack() {
        val activity = launch()
        activity.click("The drawer")
        activity.click("Themes")
        assertEquals("Themes", activity.supportActionBar!!.title)
        assertEquals(listOf(3L), activity.selected())
        val navController = activity.findNavController(R.id.nav_host_fragment)
        assertNull(navController.previousBackStackEntry)
    }

    @Test
    fun articlePageLoadsAssetAndInjectsStylesheetByNightMode() {
        for ((mode, css) in listOf(AppCompatDelegate.MODE_NIGHT_NO to "light.css", AppCompatDelegate.MODE_NIGHT_YES to "dark.css")) {
            val page = launch(mode).page() as ArticleFragment
            val webView = shadowOf(page.binding.webView)
            assertEquals("file:///android_asset/welcome.html", webView.lastLoadedUrl)
            assertEquals(View.GONE, page.binding.webView.visibility)
            webView.webViewClient.onPageStarted(page.binding.webView, webView.lastLoadedUrl, null)
            assertEquals(View.VISIBLE, page.binding.progressBar.visibility)
            webView.webViewClient.onPageFinished(page.binding.webView, webView.lastLoadedUrl)
            assertEquals(View.GONE, page.binding.progressBar.visibility)
            assertEquals(View.VISIBLE, page.binding.webView.visibility)
            assertTrue(webView.lastEvaluatedJavascript.contains("file:///android_asset/$css"))
        }
    }

    @Test
    fun articlePageDoesNothingOnceFragmentIsGone() {
        val activity = launch()
        val page = activity.page() as ArticleFragment
        activity.click("Themes")
        val webView = shadowOf(page.binding.webView)
        webView.webViewClient.onPageFinished(page.binding.webView, webView.lastLoadedUrl)
        assertEquals(View.GONE, page.binding.webView.visibility)
        assertNull(webView.lastEvaluatedJavascript)
    }

    @Test
    fun withoutAdTheArticleAdStaysHiddenAndTheDrawerAdIsRemoved() {
        val activity = launch()
        assertEquals(View.GONE, (activity.page() as ArticleFragment).binding.gntBottomAd.visibility)
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), activity.binding.slider.itemAdapter.adapterItems.map { it.identifier })
    }

    class OneArticle : DrawerActivity() {
        override fun onDrawerActivityCreated() = setup("Drawer", "Articles", listOf(Article("Welcome", "What this app is", "welcome.html", 1)))
    }

    @Test
    fun drawerAdFitsAListOfOneArticle() = repeat(10) {
        val activity = Robolectric.buildActivity(OneArticle::class.java).setup()
        idle()
        assertEquals(listOf(1L), activity.get().binding.slider.itemAdapter.adapterItems.map { it.identifier })
        activity.pause().stop().destroy()
    }

    @Test
    fun adShowsUnderArticleAndInDrawerAndIsDestroyedWithItsFragment() {
        val ad = UnifiedNativeAd("Headline", "Body", "Open")
        AdLoader.testAd = ad
        val activity = launch()
        val page = activity.page() as ArticleFragment
        assertEquals(View.VISIBLE, page.binding.gntBottomAd.visibility)
        assertNotNull(find(page.binding.gntBottomAd, "Headline"))

        val items = activity.binding.slider.itemAdapter.adapterItems
        val position = items.indexOfFirst { it is AdMobDrawerItem }
        assertTrue(position in 1..5)
        val headline = find(activity.binding.slider, "Headline") as TextView
        assertEquals(View.VISIBLE, (headline.parent.parent as View).visibility)
        assertEquals(activity.getColor(R.color.iconTint), headline.currentTextColor)
        assertFalse(activity.binding.slider.onDrawerItemClickListener!!(null, items[position], position))

        assertFalse(ad.isDestroyed)
        activity.click("Themes")
        assertTrue(ad.isDestroyed)
    }

    @Test
    fun settingsEntryClearsSelectionAndShowsSettings() {
        val activity = launch()
        val settings = activity.settings()
        assertEquals(emptyList<Long>(), activity.selected())
        assertEquals("Settings", activity.supportActionBar!!.title)
        assertEquals("System", activity.theme().summary)
        assertEquals("1.0", settings.findPreference<Preference>("prefs_version")!!.summary)
        assertNotNull(settings.findPreference<Preference>("preference_website"))
    }

    @Test
    fun themeSummaryNamesStoredMode() {
        assertEquals("Light", launch(AppCompatDelegate.MODE_NIGHT_NO).apply { settings() }.theme().summary)
        assertEquals("Dark", launch(AppCompatDelegate.MODE_NIGHT_YES).apply { settings() }.theme().summary)
    }

    @Test
    fun themeChangeIsStoredAppliedAndKeptForNextLaunch() {
        val activity = launch()
        activity.settings()
        val theme = activity.theme()
        assertTrue(theme.callChangeListener(AppCompatDelegate.MODE_NIGHT_YES.toString()))
        idle()
        assertTrue(launched!!.get() !== activity)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, configuration.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", theme.summary)

        launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun websiteOpensInBrowser() {
        val activity = launch()
        activity.settings().findPreference<Preference>("preference_website")!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://website.example"), intent.data)
    }

    @Test
    fun backOnArticleAsksBeforeExit() {
        val activity = launch()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(find(dialog.window!!.decorView, "Are you sure you want to exit?"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnSettingsReturnsToArticle() {
        val activity = launch()
        activity.settings()
        activity.onBackPressed()
        idle()
        assertTrue(activity.page() is ArticleFragment)
        assertEquals("Welcome", activity.supportActionBar!!.title)
        assertFalse(activity.isFinishing)
    }
}
