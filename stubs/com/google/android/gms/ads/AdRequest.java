/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it lets the app's ad code run.
 * It serves no ad unless a test hands one in through AdLoader.serve.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Extras are dropped.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
