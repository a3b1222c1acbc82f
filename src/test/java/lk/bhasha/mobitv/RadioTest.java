/*
 * Tests the radio list, BackgroundSoundService and its notification together. Before each test,
 * two stations are stored, media info is registered for their links so the shadow media player can
 * prepare them, the static RadioActivity.player is cleared, and the activity is built. Tapping a
 * row asks for the service, and tap() builds and starts that service itself with the intent from
 * the shadow application. The checks then read the shared static player, the row icons,
 * notification 0's big view and the effect of the notification broadcasts.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.RadioActivity;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.util.BackgroundSoundService;

@RunWith(RobolectricTestRunner.class)
public class RadioTest extends AppHarness {
    private RadioActivity radio;
    private ListView list;

    @Before
    public void setUpStations() {
        String[][] stations = {{"101", "City FM", "සිටි එෆ්එම්", "http://radio.example/city.mp3"},
                {"102", "Lakhanda", "ලක්හඬ", "http://radio.example/lakhanda.mp3"}};
        for (String[] station : stations) {
            Radio row = new Radio();
            row.setId(Integer.parseInt(station[0]));
            row.setNameEn(station[1]);
            row.setNameSi(station[2]);
            row.setLink(station[3]);
            // The icon name is the lower-cased English name plus .png, for example "city fm.png".
            row.setIcon(station[1].toLowerCase() + ".png");
            db().addRadio(row);
            // The stream itself is the device's part.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station[3]), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The player is static, so it is cleared here so that a player from one test cannot carry
        // into the next.
        RadioActivity.player = null;
        radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        list = (ListView) radio.findViewById(R.id.radioList);
    }

    /** Taps a station and runs the service the tap starts, until its stream is prepared. */
    private void tap(int position) {
        list.performItemClick(null, position, position);
        Intent start = shadowOf(app).getNextStartedService();
        // This is null when the tap started no service, for example when it only paused the
        // station; then the looper is only idled.
        if (start != null) {
            Robolectric.buildService(BackgroundSoundService.class, start).create().startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is read under id 0; after a stop this returns null.
        return shadowOf(manager).getNotification(0);
    }

    /** The big notification as it shows: the station's name and the play/pause button's image. */
    private String[] shown(Notification notification) {
        // The RemoteViews are applied into a real view so the test can read what they would show.
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        return new String[]{((TextView) view.findViewById(R.id.tvSongTitleNotification)).getText().toString(),
                String.valueOf(drawable((ImageView) view.findViewById(R.id.bPlayPauseNotification)))};
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // The looper is idled so the registered receivers handle the broadcast before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTappedStationPlaysWithItsNotificationAndATapPausesIt() {
        assertEquals(2, list.getCount());
        assertEquals("ලක්හඬ", ((TextView) row(1).findViewById(R.id.mainChannelName)).getText().toString());
        assertEquals(R.drawable.watchlive, drawable((ImageView) row(1).findViewById(R.id.watchLive)));

        tap(1);
        assertTrue(RadioActivity.player.isPlaying());
        assertEquals(R.drawable.ic_radio_pause, drawable((ImageView) row(1).findViewById(R.id.watchLive)));
        assertEquals("Lakhanda", shown(notification())[0]);
        assertEquals(String.valueOf(R.drawable.pause_noti), shown(notification())[1]);

        // A second tap on the playing row pauses it, and both the row icon and the notification
        // button switch back to play.
        tap(1);
        assertFalse(RadioActivity.player.isPlaying());
        assertEquals(R.drawable.watchlive, drawable((ImageView) row(1).findViewById(R.id.watchLive)));
        assertEquals(String.valueOf(R.drawable.play_noti), shown(notification())[1]);
    }

    @Test
    public void notificationButtonsPauseResumeAndStopWhatPlaysAndItsTapOpensTheApp() throws Exception {
        // This is the same Radio object the list uses, so its isPlaying flag follows the player.
        Radio station = ((MobitvController) app).getRadios().get(0);
        // With nothing playing, these broadcasts must leave the player null and not fail.
        broadcast("mobitv_action_play_pause");
        broadcast("mobitv_action_stop");
        assertNull(RadioActivity.player);

        tap(0);
        broadcast("mobitv_action_play_pause");
        assertFalse(RadioActivity.player.isPlaying());
        assertFalse(station.isPlaying());
        assertEquals(String.valueOf(R.drawable.play_noti), shown(notification())[1]);

        broadcast("mobitv_action_play_pause");
        assertTrue(RadioActivity.player.isPlaying());
        assertTrue(station.isPlaying());
        assertEquals(String.valueOf(R.drawable.pause_noti), shown(notification())[1]);

        // Stop releases the player, resets the row icon and removes the notification.
        broadcast("mobitv_action_stop");
        assertNull(RadioActivity.player);
        assertFalse(station.isPlaying());
        assertEquals(R.drawable.watchlive, drawable((ImageView) row(0).findViewById(R.id.watchLive)));
        assertNull(notification());

        tap(0);
        assertTrue(RadioActivity.player.isPlaying());

        // A tap on the notification opens the app.
        notification().contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewStationOrTheServicesEndReleasesThePlayerAndTheWakeLock() {
        // Two taps are made before the looper runs, so the first player is still preparing when
        // the second station is chosen.
        list.performItemClick(null, 0, 0);
        ServiceController<BackgroundSoundService> service = Robolectric.buildService(BackgroundSoundService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        MediaPlayer preparing = RadioActivity.player;
        list.performItemClick(null, 1, 1);
        // withIntent reuses the same service instance, and its second start ends the first player.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
        MediaPlayer playing = RadioActivity.player;
        assertTrue(playing.isPlaying());

        // Destroying the service ends the playing player, clears the static field and releases the
        // wake lock.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertNull(RadioActivity.player);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A link the player can't take plays nothing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://radio.example/city.mp3"), new IOException("no stream"));
        tap(0);
        assertNull(RadioActivity.player);
    }
}
