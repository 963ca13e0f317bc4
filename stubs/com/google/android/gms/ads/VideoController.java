/*
 * Stand-in for the video controller of Google's mobile ads SDK (see AdLoader). The stand-in's ads
 * carry no video.
 */
package com.google.android.gms.ads;

public class VideoController {
    /** Never, here. */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
