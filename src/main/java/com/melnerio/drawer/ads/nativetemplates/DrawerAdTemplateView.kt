package com.melnerio.drawer.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Shows one native ad: its headline, body and call to action.
 */
class DrawerAdTemplateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val headline = TextView(context)
    private val body = TextView(context)
    private val callToAction = Button(context)
    private var nativeAd: UnifiedNativeAd? = null

    init {
        orientation = VERTICAL
        addView(headline)
        addView(body)
        addView(callToAction)
    }

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        this.nativeAd = nativeAd
        headline.text = nativeAd.headline
        body.text = nativeAd.body
        callToAction.text = nativeAd.callToAction
    }

    fun setPrimaryViewColor(color: Int) {
        headline.setTextColor(color)
    }

    fun setSecondaryViewColor(color: Int) {
        body.setTextColor(color)
        callToAction.setTextColor(color)
    }

    fun destroyNativeAd() {
        nativeAd?.destroy()
    }
}
