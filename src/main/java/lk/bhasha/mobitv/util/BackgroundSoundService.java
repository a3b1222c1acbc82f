package lk.bhasha.mobitv.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import java.io.IOException;

import lk.bhasha.mobitv.activities.RadioActivity;

/**
 * Streams a radio URL in the background. A partial wake lock, taken in onCreate and released in
 * onDestroy, keeps the CPU running while the screen is off.
 */
public class BackgroundSoundService extends Service {

    private MediaPlayer player;
    private Intent preIntent;
    private PowerManager.WakeLock wakeLock;
    public static final String RADIO_NAME = "radio_name";
    public static final String RADIO_URL = "url";
    public static final String RADIO_POSSITON = "possition";
    public static final String RADIO_ICON = "radio_icon";
    private String radioName;
    private String radioUrl;
    private int radioPossition;
    private String radioIcon;

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps only the CPU awake; the screen and keyboard may turn off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoNotSleep");
        wakeLock.acquire();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // Name, URL and icon extras are required. Position is optional and defaults to -1.
            if (intent.hasExtra(RADIO_NAME) && intent.hasExtra(RADIO_URL) && intent.hasExtra(RADIO_ICON)) {
                radioName = intent.getStringExtra(RADIO_NAME);
                radioUrl = intent.getStringExtra(RADIO_URL);
                radioPossition = intent.getIntExtra(RADIO_POSSITON, -1);
                radioIcon = intent.getStringExtra(RADIO_ICON);

                // The null checks also cover extras that are present but hold null values.
                if (radioUrl != null && radioName != null && radioIcon != null) {
                    // The player is the one RadioActivity names, which the notification buttons
                    // may have stopped and released.
                    player = RadioActivity.player;
                    // Stops the current stream, or the one still preparing, before replacing the
                    // player, so two streams do not play at once.
                    if (player != null) stopPlaying();
                    initializeMediaPlayer(radioUrl);
                    if (player != null) startPlaying();
                }
            }
            preIntent = intent;
        }
        // With START_STICKY the system may restart the service with a null intent. The null check
        // above then skips playback.
        return START_STICKY;
    }

    private void initializeMediaPlayer(String link) {
        // A new player is created for every stream. If setDataSource fails, the error is printed
        // and the player is released, since it could not be prepared.
        player = new MediaPlayer();
        RadioActivity.player = player;

        try {
            player.setDataSource(link);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            player.release();
            player = RadioActivity.player = null;
            return;
        }

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
    }

    private void startPlaying() {
        // Preparation is asynchronous. Playback starts, and the notification is posted, only in
        // onPrepared, after the stream is ready.
        player.prepareAsync();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                new CustomNotification(getApplicationContext(), radioName);
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    @Override
    public void onDestroy() {
        // The stream and the wake lock end with the service.
        if (player != null) stopPlaying();
        RadioActivity.player = null;
        wakeLock.release();
        super.onDestroy();
    }

    private void stopPlaying() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } else {
                player = new MediaPlayer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
