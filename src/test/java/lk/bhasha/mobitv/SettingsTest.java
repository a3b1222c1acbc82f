/*
 * Robolectric tests for the settings screen: the manual guide sync with its confirm dialog,
 * progress dialog and result toast, covering declined, offline, overlapping and malformed-response
 * cases, plus the language choice and the back key. Helpers drive the screen as a user would: tap
 * finds a preference row by key and clicks it, press clicks a dialog button and drains the main
 * looper, and confirmSync opens the confirmation and checks its title. The download itself runs
 * off the main thread, so the tests poll with waitFor and then count stored rows.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.SettingsActivity;
import lk.bhasha.mobitv.model.Schedule;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHarness {

    /** Taps the preference with the given key, as a user taps its row. */
    private static void tap(SettingsActivity settings, String key) {
        // Goes through every row and clicks each one whose preference key matches; an unknown key
        // clicks nothing and fails no check here.
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is an android.preference.Preference, or the cast throws
            // ClassCastException.
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted, such as showing the next dialog, before the caller
        // checks anything.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog confirmSync(SettingsActivity settings) {
        tap(settings, "syncGuideManually");
        // The newest alert dialog is taken as the one the tap opened, and its title is checked so
        // a wrong dialog fails here.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirmation", shadowOf(confirm).getTitle().toString());
        return confirm;
    }

    @Test
    public void manualSyncDownloadsTheGuideWithProgress() throws Exception {
        startServer();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        press(confirmSync(settings), DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Confirming must show a ProgressDialog while the download runs.
        assertTrue(progress instanceof ProgressDialog);

        // The download finishes on another thread, so the test polls until the success toast
        // appears.
        waitFor(() -> "Synchronized successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // Row counts expected after a full download of the guide that startServer serves.
        assertEquals(4, rows("channel"));
        assertEquals(12, rows("programme"));
        assertEquals(2, rows("radio"));
        assertEquals(196, rows("schedule"));
    }

    @Test
    public void aSyncStartedAgainWhileOneRunsEndsToo() throws Exception {
        startServer();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first sync's tasks wait until the second sync is started.
        CountDownLatch started = new CountDownLatch(1);
        // A task that blocks the serial AsyncTask queue until the latch opens, so both syncs are
        // queued behind it; an interrupt fails the test.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                started.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        press(confirmSync(settings), DialogInterface.BUTTON_POSITIVE);
        // Cancels the first sync's progress dialog before starting the second one.
        ShadowDialog.getLatestDialog().cancel();
        press(confirmSync(settings), DialogInterface.BUTTON_POSITIVE);
        started.countDown();

        // Each sync must end with its own toast, and the radio count staying at 2 shows the two
        // runs left no duplicate rows.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, rows("radio"));
    }

    @Test
    public void declinedOrOfflineSyncDownloadsNothing() throws Exception {
        startServer();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Declining must not start a download, so no ProgressDialog may appear.
        press(confirmSync(settings), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // With the connection down, confirming must show a "No connection" alert instead of a
        // download.
        offline();
        press(confirmSync(settings), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, rows("channel"));
        assertEquals(0, rows("schedule"));
    }

    @Test
    public void aMalformedScheduleKeepsTheStoredOne() throws Exception {
        // A loopback server on port 0, so the system picks a free port; every path answers status
        // 200 with truncated JSON.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "{\"schedule\": [".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // Points the guide download at this server; it has to be set before the sync starts.
        System.setProperty("mobitv.guide.url", "http://localhost:" + broken.getAddress().getPort());
        // One stored schedule row that the failed parse must leave in place, even though the sync
        // still reports success.
        db().addSchedule(new Schedule(1, 11, "2025-12-01 00:00:00", "2025-12-01 06:00:00", "Monday", "", false));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        press(confirmSync(settings), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Synchronized successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Stops the server at once, with no grace period for open exchanges.
        broken.stop(0);
        assertEquals(1, rows("schedule"));
    }

    @Test
    public void languageIsStoredAndBackOpensTheMainScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "applicationLanguage");
        // The list dialog is shown after a delay, so the looper is advanced by one second before
        // and after choosing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Choosing the second item is expected to store "2" under the same preference key.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("applicationLanguage", ""));

        // Back must start MainActivity and finish the settings screen.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
