/*
 * Stand-in for Google Analytics, which no registry here serves: the tracker keeps each hit it is
 * sent and logs it under the tag "Analytics"; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Ignored here.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Each hit carries the screen name set last. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screen", screenName);
        hits.add(hit);
        Log.i("Analytics", trackingId + " " + hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
