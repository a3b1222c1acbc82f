/*
 * Each onCreate takes the station list MobitvController shares and replaces the static adapter
 * with a new one over it. A tap either pauses the station already flagged as playing, or clears
 * every flag, records the position and starts BackgroundSoundService with the station's name,
 * link, position and icon. In the second case it then flags the tapped row through the adapter.
 */
package lk.bhasha.mobitv.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.adapter.RadioAdapter;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.BackgroundSoundService;
import lk.bhasha.mobitv.util.CustomNotification;

/**
 * Lists the radio stations; a tap plays a station through BackgroundSoundService, or pauses the
 * one playing. The player, its station's position and the adapter are static so that the
 * notification buttons act on them.
 */
public class RadioActivity extends AppCompatActivity {
    public static final String TAG = RadioActivity.class.getSimpleName();

    /** The player BackgroundSoundService plays; null when nothing was played or it was stopped. */
    public static MediaPlayer player;
    /**
     * The list position of the station last started from this screen.
     */
    public static int possition;
    public static RadioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        AppHandler.GoogleAnalyticSendView((MobitvController) getApplication(), TAG);

        final List<Radio> radios = ((MobitvController) getApplication()).getRadios();
        adapter = new RadioAdapter(this, R.layout.component_radio_row, R.id.mainChannelName, radios);
        ListView radioList = (ListView) findViewById(R.id.radioList);
        radioList.setAdapter(adapter);
        radioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Radio radio = radios.get(position);
                // Pausing needs both the station's flag and a live player; a flagged station with
                // a null player is started again below.
                if (radio.isPlaying() && player != null) {
                    player.pause();
                    adapter.setPlaying(position, false);
                    new CustomNotification(getApplicationContext(), radio.getNameEn());
                    return;
                }
                // Only one station is flagged at a time: every flag is cleared before the tapped
                // one is set. For example, with station 2 playing, a tap on 4 clears 2, sets
                // possition to 4 and starts the service for 4.
                for (Radio other : radios) {
                    other.setIsPlaying(false);
                }
                possition = position;
                Intent play = new Intent(RadioActivity.this, BackgroundSoundService.class);
                play.putExtra(BackgroundSoundService.RADIO_NAME, radio.getNameEn());
                play.putExtra(BackgroundSoundService.RADIO_URL, radio.getLink());
                play.putExtra(BackgroundSoundService.RADIO_POSSITON, position);
                play.putExtra(BackgroundSoundService.RADIO_ICON, radio.getIcon());
                startService(play);
                adapter.setPlaying(position, true);
            }
        });
    }
}
