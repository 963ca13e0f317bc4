/*
 * Stand-in for the native ad of Google's mobile ads SDK (see AdLoader). Every asset is missing
 * unless a subclass, such as a test's ad, returns it.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public abstract class UnifiedNativeAd {
    /** Advertiser. */
    public String a() {
        return null;
    }

    /** Body. */
    public String b() {
        return null;
    }

    /** Call to action. */
    public String c() {
        return null;
    }

    /** Headline. */
    public String d() {
        return null;
    }

    /** Icon. */
    public Image e() {
        return null;
    }

    /** Images. */
    public List<Image> f() {
        return new ArrayList<>();
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double h() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }

    /** Video controller. */
    public VideoController j() {
        return new VideoController();
    }

    public abstract static class Image {
        /** The image's drawable. */
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
