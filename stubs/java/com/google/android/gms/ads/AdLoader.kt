// Stand-in for Google Mobile Ads' native ad loading, an ad service that is not rebuilt here. By
// default every load fails with no fill, as on a device offline; only a test sets testAd.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor(private val builder: Builder) {

    companion object {
        private const val ANSWER_DELAY_MILLIS = 100L

        /** The ad that each load delivers; null, no fill. */
        var testAd: UnifiedNativeAd? = null
    }

    /** Answers on the main thread a moment later, as a network would, never from inside loadAd. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).postDelayed({
            val ad = testAd
            if (ad == null) {
                builder.adListener?.onAdFailedToLoad(LoadAdError())
            } else {
                builder.unifiedNativeAdListener?.invoke(ad)
                builder.adListener?.onAdLoaded()
            }
        }, ANSWER_DELAY_MILLIS)
    }

    class Builder(context: Context, adUnitId: String) {
        internal var unifiedNativeAdListener: ((UnifiedNativeAd) -> Unit)? = null
        internal var adListener: AdListener? = null

        fun forUnifiedNativeAd(listener: (UnifiedNativeAd) -> Unit) = apply { unifiedNativeAdListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(this)
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/** Here always no fill. */
class LoadAdError
