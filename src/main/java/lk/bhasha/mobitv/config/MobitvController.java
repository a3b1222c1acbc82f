package lk.bhasha.mobitv.config;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;

import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.util.DatabaseHandler;

/**
 * The application: it holds the analytics trackers and the one radio list whose playing flags the
 * radio screen, its adapter and the notification receiver share.
 */
public class MobitvController extends Application {

    /**
     * One tracker per name. The enum name is also the id given to newTracker.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private List<Radio> radios;

    /**
     * Synchronized, so that two first calls cannot both create a tracker for the same name. Each
     * tracker is made once and then reused.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Read from the radio table on first use, and again while it is empty, since the first sync
     * may still be filling it.
     */
    public synchronized List<Radio> getRadios() {
        if (radios == null || radios.isEmpty()) {
            radios = DatabaseHandler.getInstance(this).getRadioChannels();
        }
        return radios;
    }
}
