/*
 * Stand-in for the video options of Google's mobile ads SDK (see AdLoader); it carries nothing.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
