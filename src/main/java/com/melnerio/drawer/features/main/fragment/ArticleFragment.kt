/*
 * Shows one article, a local HTML asset, in a WebView with a night-mode stylesheet and a native ad
 * underneath. The Article arrives in the fragment arguments; its title and summary go to the
 * action bar and its file name picks the asset to load. The WebView stays hidden until
 * onPageFinished has queued the stylesheet script, so the page is shown with its theme. The ad
 * loads at the same time into the bottom view; binding and the kept ad are shared with onDetach,
 * which stops loading and destroys the ad.
 */
package com.melnerio.drawer.features.main.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.melnerio.drawer.R
import com.melnerio.drawer.databinding.FragmentArticleBinding
import com.melnerio.drawer.features.main.model.Article

class ArticleFragment : Fragment(R.layout.fragment_article) {
    lateinit var binding: FragmentArticleBinding
    /**
     * Set only once an ad has arrived while attached, so onDetach can destroy it; stays null if no
     * ad came.
     */
    var unifiedNativeAd: UnifiedNativeAd? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created with an Article under "article"; without one this non-null
        // cast throws.
        val article =
            arguments?.getSerializable("article") as Article
        Log.d("ArticleFragment", "Hello")
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = article.title
        activity.supportActionBar?.subtitle = article.summary

        binding = FragmentArticleBinding.bind(view)
        // Hidden so the page is never seen before its stylesheet is added; it is shown again at
        // the end of onPageFinished.
        binding.webView.visibility = View.GONE
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE

                // Prevent crash when fragment isn't attached to an activity
                if (!isAttachedToActivity()) {
                    return
                }
                // Anything other than an explicit light night-mode gets the dark stylesheet
                val isDarkMode: Boolean =
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_NO
                val stylesheet: String = if (isDarkMode) {
                    "file:///android_asset/dark.css"
                } else {
                    "file:///android_asset/light.css"
                }
                // Appends a link element to the loaded page's head. The href is always one of the
                // two fixed asset paths above, so no quoting is needed.
                val script = "var link = document.createElement('link'); " +
                        "link.setAttribute('href','" + stylesheet + "'); " +
                        "link.setAttribute('rel', 'stylesheet'); " +
                        "link.setAttribute('type','text/css'); " +
                        "document.head.appendChild(link);"

                binding.webView.evaluateJavascript(script, null)
                Log.d("ArticleFragment", "Loading css: $stylesheet")

                binding.webView.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }
        }
        val url = "file:///android_asset/${article.fileName}"
        Log.d("ArticleFragment", "Loading url: $url")

        binding.webView.loadUrl(url)
        setupAds()
    }

    private fun setupAds() {
        // Hidden until onAdLoaded, so a failed or slow load leaves no empty slot.
        binding.gntBottomAd.visibility = View.GONE
        AdLoader.Builder(requireActivity(), "ca-app-pub-0000000000000000/0000000000")
            .forUnifiedNativeAd { unifiedNativeAd ->
                if (!isAttachedToActivity()) {
                    // Nothing shows or keeps an ad that arrives too late, so it is destroyed here.
                    unifiedNativeAd.destroy()
                    return@forUnifiedNativeAd
                }
                binding.gntBottomAd.setNativeAd(unifiedNativeAd)
                // Kept so that onDetach can free the ad when the fragment goes away.
                this.unifiedNativeAd = unifiedNativeAd
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    binding.gntBottomAd.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.gntBottomAd.visibility = View.VISIBLE
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    override fun onDetach() {
        super.onDetach()
        // onDetach can run when onViewCreated never did; reading an unset lateinit binding would
        // throw, so cleanup is skipped then.
        if (!this::binding.isInitialized)
            return
        binding.webView.stopLoading()
        Log.d("ArticleFragment", "destroying native ad")
        unifiedNativeAd?.destroy()
        binding.gntBottomAd.destroyNativeAd()
    }

    /**
     * True only while the fragment is added, not hidden and has a shown view; this also guards
     * callbacks that come after the view is gone.
     */
    private fun isAttachedToActivity(): Boolean = isVisible && activity != null
}
