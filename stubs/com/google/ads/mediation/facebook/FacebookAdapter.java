/*
 * Stand-in for the Facebook mediation adapter of Google Mobile Ads: the class that ad requests
 * name for their network extras. It mediates nothing.
 */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
