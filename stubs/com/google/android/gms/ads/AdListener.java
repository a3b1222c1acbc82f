/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it lets the app's ad code run.
 * It serves no ad unless a test hands one in through AdLoader.serve.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
