/*
 * Builds the home screen once in onCreate. The slide pager gets every programme the database
 * returns for each channel id on AppHandler.getDay(). The channel list is bound to an adapter over
 * the channels field, which loadChannels refills in place. A static reference to the live instance
 * lets refreshMessagelist, called from other threads, reload that list on the main thread, and
 * onDestroy clears the reference. A tap on a channel starts it through AppHandler.startChannel,
 * and each of four buttons opens its screen.
 */
package lk.bhasha.mobitv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.adapter.SlideShowAdapter;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.sdk.SupportActivity;

/**
 * The main screen: a slide show of today's programmes that have a cover, the channel list, and
 * the ways to the schedule, radio, settings and support screens.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    /** True while this screen is in front. */
    public static boolean isActive = false;
    /**
     * The instance created last and not yet destroyed, or null; refreshMessagelist reads it.
     */
    private static MainActivity instance;

    private DatabaseHandler db;
    /**
     * The adapter's backing list is cleared and refilled but never replaced, so the adapter and
     * the click listener always see the same list.
     */
    private final List<Channel> channels = new ArrayList<>();
    private ArrayAdapter<Channel> channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        db = DatabaseHandler.getInstance(this);

        AppHandler.GoogleAnalyticSendView((MobitvController) getApplication(), TAG);

        List<Programme_Schedule> slides = new ArrayList<>();
        // Slides are gathered channel by channel in the order getChanelId returns ids, so the
        // pager shows them grouped by channel; the pager is filled once and later reloads leave it
        // as it is.
        for (int channelId : db.getChanelId()) {
            slides.addAll(db.nowShowingSlideShow(AppHandler.getDay(), channelId));
        }
        ((ViewPager) findViewById(R.id.slideShow)).setAdapter(new SlideShowAdapter(this, slides));

        channelAdapter = new ArrayAdapter<Channel>(this, R.layout.component_radio_row, channels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.component_radio_row, parent, false);
                Channel channel = getItem(position);
                // Read on every row bind, so a language change shows once rows are rebound; only
                // "2" picks English names, and any other value, including the default "1", picks
                // Sinhala.
                boolean english = PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getString("applicationLanguage", "1").equals("2");
                ((TextView) row.findViewById(R.id.mainChannelName)).setText(english ? channel.getcNameEn() : channel.getcNameSi());
                ((ImageView) row.findViewById(R.id.mainchannelIcon)).setImageResource(AppHandler.getChannelIcon(channel.getChannelID()));
                // Channel rows always hide the row layout's progress bar.
                row.findViewById(R.id.progressBar2).setVisibility(View.GONE);
                return row;
            }
        };
        ListView channelList = (ListView) findViewById(R.id.channelList);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = channels.get(position);
                AppHandler.startChannel(MainActivity.this, channel.getDefault(), channel.getcNameEn(), channel.getChannelID());
            }
        });
        // Must run after channelAdapter is assigned, since loadChannels notifies it.
        loadChannels();

        open(R.id.btnSchedule, ScheduleActivity.class);
        open(R.id.btnRadio, RadioActivity.class);
        open(R.id.btnSettings, SettingsActivity.class);
        open(R.id.btnSupport, SupportActivity.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void loadChannels() {
        channels.clear();
        channels.addAll(db.getChannel());
        channelAdapter.notifyDataSetChanged();
    }

    /** Re-reads the channel list on the main thread; the sync tasks call it from theirs. */
    public static void refreshMessagelist() {
        // Copied to a local so the null check and the posted task use the same activity even if
        // instance changes in between.
        final MainActivity activity = instance;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadChannels();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears only its own reference, so a newer MainActivity created before this one is
        // destroyed keeps its place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
