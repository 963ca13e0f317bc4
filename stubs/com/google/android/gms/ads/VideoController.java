/*
 * Stand-in for the video controller of Google's mobile ads SDK (see AdLoader). The stand-in's ads
 * carry no video.
 */
package com.google.android.gms.ads;

public class VideoController {
    /** Whether the ad has video content: never, here. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Called when a video ends. */
        public void a() {
        }
    }
}
