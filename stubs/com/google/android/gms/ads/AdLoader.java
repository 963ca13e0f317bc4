/*
 * Stand-in for the loader of Google's mobile ads SDK, which no registry here serves. There is no ad
 * network here: loadAd reports a failed load, unless a test has handed over an ad in testAd, which
 * it then delivers as loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /** The ad every load delivers; null, the default, makes every load fail. Only tests set it. */
    public static UnifiedNativeAd testAd;

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        if (testAd == null) {
            if (builder.adListener != null) {
                // 2 is the SDK's network error code.
                builder.adListener.onAdFailedToLoad(2);
            }
            return;
        }
        if (builder.adLoadedListener != null) {
            builder.adLoadedListener.onUnifiedNativeAdLoaded(testAd);
        }
        if (builder.adListener != null) {
            builder.adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
