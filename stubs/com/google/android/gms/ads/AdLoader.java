/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it lets the app's ad code run.
 * It serves no ad unless a test hands one in through AdLoader.serve.
 */
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static final Queue<NativeAd> SERVED = new ArrayDeque<>();

    private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private AdListener adListener;

    /** For tests: the next load hands this ad to its listener. */
    public static void serve(NativeAd ad) {
        SERVED.add(ad);
    }

    /** Hands on the next ad a test served, when this loader asked for its kind; else no fill. */
    public void loadAd(AdRequest request) {
        // Synchronous, unlike the SDK, which loads over the network and calls back later.
        NativeAd ad = SERVED.poll();
        if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
            appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd && contentListener != null) {
            contentListener.onContentAdLoaded((NativeContentAd) ad);
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        /**
         * Ignores context and ad unit ID.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            loader.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            loader.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
