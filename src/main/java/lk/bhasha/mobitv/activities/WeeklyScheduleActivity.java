/*
 * Shows one channel's weekly schedule as swipeable day pages built by SchedulePagerAdapter, with a
 * SlidingTabLayout over the ViewPager. It opens on today's page, with the day judged in
 * Asia/Colombo time. The channel id comes from the "ChannelID" extra and feeds both the adapter
 * and the toolbar, whose English channel name comes from DatabaseHandler and whose icon comes from
 * AppHandler. onCreate must set the database handler and read the id before setUpActionBar, which
 * depends on both. A screen view is sent to analytics on create and a "View Schedule" action once
 * the title is set; the Up arrow closes the screen.
 */
package lk.bhasha.mobitv.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.TimeZone;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.adapter.SchedulePagerAdapter;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.mobitv.views.SlidingTabLayout;

public class WeeklyScheduleActivity extends AppCompatActivity {
    public static final String TAG = WeeklyScheduleActivity.class.getSimpleName();
    public static final String CHANNEL_ID = "ChannelID";
    DatabaseHandler db;
    ProgressDialog progress;
    /**
     * Channel 1 is used when the intent has no extras; extras without this key give
     * Bundle.getInt's default of 0.
     */
    int ChannelID = 1;
    ActionBar mActionBar;
    ViewPager mPager;
    ActionBar.Tab tab;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHandler.GoogleAnalyticSendView((MobitvController) getApplication(),TAG);

        setContentView(R.layout.activity_weekly_schedule);

        db = DatabaseHandler.getInstance(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ChannelID = extras.getInt(CHANNEL_ID);
        }

        // Runs after db and ChannelID are set, because it looks the channel up by id.
        setUpActionBar();
        mPager = (ViewPager) findViewById(R.id.pager);
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);



        SchedulePagerAdapter adapter = new SchedulePagerAdapter(getSupportFragmentManager(), this, ChannelID);
        mPager.setAdapter(adapter);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);

        // The weekday is taken in Colombo time, so the page changes at Colombo midnight rather
        // than device midnight: 20:00 UTC on a Tuesday is 01:30 Wednesday there, which selects
        // page 2.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Colombo"));
        int CurrTab = 0;
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Monday as 2, so this switch remaps them to page 0 for
        // Monday through page 6 for Sunday.
        switch (day) {
            case Calendar.MONDAY:
                // Current day is Monday
                CurrTab = 0;
                break;
            case Calendar.TUESDAY:
                CurrTab = 1;
                break;
            case Calendar.WEDNESDAY:
                CurrTab = 2;
                break;
            case Calendar.THURSDAY:
                CurrTab = 3;
                break;
            case Calendar.FRIDAY:
                CurrTab = 4;
                break;
            case Calendar.SATURDAY:
                CurrTab = 5;
                break;

            case Calendar.SUNDAY:
                CurrTab = 6;
                break;
        }

        mPager.setCurrentItem(CurrTab);

    }

    private void setUpActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        // Without a toolbar in the layout, no title or logo is set and no analytics action is
        // sent.
        if (toolbar != null) {

            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setchannelNameandTitle(ChannelID);
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the channel from the database, shows its English name as the title and its AppHandler
     * icon as the toolbar logo. It then enlarges the first toolbar child whose class is exactly
     * ImageView to 260 by 260 pixels, keeping its aspect ratio with adjustViewBounds.
     */
    public void setchannelNameandTitle(int ChannelID) {

        Channel channel = db.getSingleChannel(ChannelID);
        String Title = channel.getcNameEn();
        int id = AppHandler.getChannelIcon(ChannelID);

        // A failure in any step below is only printed, and the steps after it, including the
        // analytics event, are skipped.
        try {
            getSupportActionBar().setTitle(Title);
            toolbar.setLogo(id);

            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view != null && view.getClass() == ImageView.class) {
                    ImageView iv = (ImageView) view;
                    iv.getLayoutParams().width = 260;
                    iv.getLayoutParams().height = 260;
                    iv.setAdjustViewBounds(true);
                    iv.requestLayout();
                    break;

                }
            }
            AppHandler.GoogleAnalyticSendAction((MobitvController) getApplication(),TAG,"View Schedule",Title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
