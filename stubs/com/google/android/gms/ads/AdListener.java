/*
 * Stand-in for the ad listener of Google's mobile ads SDK (see AdLoader): told whether a load
 * failed or succeeded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
