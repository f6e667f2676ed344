package com.melnerio.drawer.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.melnerio.drawer.R
import com.melnerio.drawer.ads.nativetemplates.DrawerAdTemplateView

/**
 * The binding that data binding generates for layout fragment_article, written by hand.
 */
class FragmentArticleBinding(val root: View, val webView: WebView, val progressBar: ProgressBar, val gntBottomAd: DrawerAdTemplateView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentArticleBinding(
            view, view.findViewById(R.id.webView), view.findViewById(R.id.progressBar), view.findViewById(R.id.gntBottomAd)
        )
    }
}
