// Stand-in for Google Mobile Ads' native ad and its options, an ad service that is not rebuilt here.
package com.google.android.gms.ads.formats

class UnifiedNativeAd(val headline: String, val body: String, val callToAction: String) {
    var isDestroyed = false
        private set

    fun destroy() {
        isDestroyed = true
    }
}

class NativeAdOptions {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
