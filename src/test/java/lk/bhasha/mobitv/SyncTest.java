/*
 * Tests the guide sync that runs from the splash screen through to the main channel list. The
 * cases are a first run online, a first run offline, a later incremental run, a later run over an
 * empty table, a server that is down, and a guide with no programmes. Each test sets the server
 * and shared preferences through the AppHarness helpers. It then builds SplashActivity, follows
 * the intent it starts into MainActivity, and checks table row counts and the first list row.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.SplashActivity;
import lk.bhasha.mobitv.model.Channel;

/**
 * Runs under Robolectric, so the activities, the looper and the database run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppHarness {

    /**
     * Builds the first row's view straight from the adapter, passing a null convert view, and
     * reads its channel name text; it throws if the list is empty.
     */
    private static String firstName(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.channelList);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mainChannelName)).getText().toString();
    }

    /** A first run against the server: it fills the four tables and opens the main screen. */
    private MainActivity firstRunOnline() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress).getVisibility());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Synced schedule!", ((TextView) splash.findViewById(R.id.progressText)).getText().toString());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void firstRunOnlineDownloadsTheGuide() throws Exception {
        startServer();
        MainActivity main = firstRunOnline();

        // These counts come from the server's guide file; an online run lists only the 4 rows of
        // the channel table.
        assertEquals(4, rows("channel"));
        assertEquals(12, rows("programme"));
        assertEquals(2, rows("radio"));
        assertEquals(196, rows("schedule"));
        assertTrue(prefs().getBoolean("hasRun", false));
        assertEquals(4, ((ListView) main.findViewById(R.id.channelList)).getCount());
        assertEquals("රූපවාහිනී", firstName(main));
    }

    @Test
    public void firstRunOfflineListsTheBundledChannels() {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Offline the list shows 6 channels, not the 4 of an online sync, so this count tells the
        // bundled data apart from the server's.
        assertEquals(6, ((ListView) main.findViewById(R.id.channelList)).getCount());
        assertEquals("රූපවාහිනී", firstName(main));
    }

    @Test
    public void laterRunRefreshesTheChannelsAndRadioChangedSinceTheLastSync() throws Exception {
        startServer();
        MainActivity main = firstRunOnline();
        // A sync some time ago, and a channel and a station changed since.
        long lastSync = Long.parseLong(prefs().getString("lastUpdateDate", "")) - 100;
        prefs().edit().putString("lastUpdateDate", String.valueOf(lastSync)).commit();
        editGuide(guide -> {
            JsonObject channel = guide.getAsJsonArray("channels").get(0).getAsJsonObject();
            channel.addProperty("name_si", "නව රූපවාහිනී");
            channel.addProperty("updated", lastSync + 1);
            // The station sits in the same channels array as the TV channels; the server splits
            // them by each row's type field.
            JsonObject station = guide.getAsJsonArray("channels").get(5).getAsJsonObject();
            station.addProperty("name_en", "New FM");
            station.addProperty("updated", lastSync + 1);
        });

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A later run shows no progress bar, and its sync updates the MainActivity already open,
        // so the test polls that activity's list.
        assertEquals(View.GONE, splash.findViewById(R.id.progress).getVisibility());
        waitFor(() -> firstName(main).equals("නව රූපවාහිනී"));
        assertEquals(4, rows("channel"));
        waitFor(() -> db().getRadioChannels().get(1).getNameEn().equals("New FM"));

        // The splash starts MainActivity only after the main looper has advanced, so the test
        // idles it for a second before checking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunWithAnEmptyTableDownloadsEverythingAgain() throws Exception {
        startServer();
        // The flags of an earlier run are set, yet the channel table will hold one row and the
        // others none; the sync must still fetch every table in full.
        prefs().edit().putBoolean("hasRun", true).putString("lastUpdateDate", "2000000000").commit();
        Channel channel = new Channel();
        channel.setChannelID(1);
        db().addChannel(channel);

        firstRunOnline();
        assertEquals(4, rows("channel"));
        assertEquals(2, rows("radio"));
        assertEquals(196, rows("schedule"));
    }

    @Test
    public void serverDownOnAFirstRunFallsBackToTheAsset() throws Exception {
        startServer();
        // With the server stopped before the splash starts, the sync can only load the bundled
        // asset.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        TextView progressText = (TextView) splash.findViewById(R.id.progressText);
        waitFor(() -> progressText.getText().toString().equals("Synced schedule!"));

        assertEquals(6, rows("channel"));
        // A sync that fell back to the asset leaves hasRun false, so the next launch is treated as
        // a first run again.
        assertFalse(prefs().getBoolean("hasRun", true));
        // nextStarted already took the one started intent, so null here means MainActivity was
        // started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedProgrammeDownloadKeepsTheSyncedChannels() throws Exception {
        startServer();
        // Without the programs array the programme fetch fails, yet the channels fetched before it
        // must stay in the table.
        editGuide(guide -> guide.remove("programs"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        TextView progressText = (TextView) splash.findViewById(R.id.progressText);
        waitFor(() -> progressText.getText().toString().equals("Synced schedule!"));

        assertEquals(4, rows("channel"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
