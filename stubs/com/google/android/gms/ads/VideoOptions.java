/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it lets the app's ad code run.
 * It serves no ad unless a test hands one in through AdLoader.serve.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * The setting is dropped.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
