/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it lets the app's ad code run.
 * It serves no ad unless a test hands one in through AdLoader.serve.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        /**
         * Video options are dropped.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
