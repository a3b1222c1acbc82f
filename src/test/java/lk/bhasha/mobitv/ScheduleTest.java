/*
 * Robolectric tests for the schedule screens: the daily overview list of channels, the weekly
 * pager for one channel, and the native ad wrapper shown on both. Setup stores two channels, each
 * with five programmes that start at the clock times in TIMES and are tagged with today's day
 * name. It pins the default zone to Asia/Colombo, and restoreZone puts the device zone back after
 * each test. nowIndex works out which seeded programme is on air from the Colombo clock, so the
 * expected rows follow the real time of the run. The ad tests hand fake ads to AdLoader.serve
 * before building the activities, then idle the main looper so the served ads are attached.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import lk.bhasha.mobitv.activities.ScheduleActivity;
import lk.bhasha.mobitv.activities.WeeklyScheduleActivity;
import lk.bhasha.mobitv.adapter.ScheduleAdapter;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.util.AppHandler;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppHarness {
    /**
     * Start times as zero-padded HH:mm in ascending order, so String.compareTo orders them the
     * same way as the times they stand for.
     */
    private static final String[] TIMES = {"00:00", "08:00", "16:00", "23:58", "23:59"};
    /**
     * The 12-hour text the screens are expected to show for the TIMES entry at the same index,
     * e.g. "16:00" is shown as "04:00 PM".
     */
    private static final String[] SHOWN = {"12:00 AM", "08:00 AM", "04:00 PM", "11:58 PM", "11:59 PM"};
    /**
     * Holds the default zone found before setup, so restoreZone can put it back and the Colombo
     * zone does not carry over into other tests in the same JVM.
     */
    private TimeZone deviceZone;

    @Before
    public void setUpGuide() {
        deviceZone = TimeZone.getDefault();
        // With the default zone set to the zone nowIndex reads, the app's idea of now and today
        // matches the test's expectations.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Colombo"));
        for (int channelId = 1; channelId <= 2; channelId++) {
            Channel channel = new Channel();
            channel.setChannelID(channelId);
            channel.setcNameEn("Channel " + channelId);
            db().addChannel(channel);
            for (int i = 0; i < TIMES.length; i++) {
                // Ids are channel * 10 + index, e.g. channel 2's third programme is 22, and the
                // tests build expected names such as "Show 22" from this rule.
                int programmeId = channelId * 10 + i;
                Programme programme = new Programme(programmeId, channelId, 1, "Show " + programmeId, "Show " + programmeId + " en", 4, 2);
                programme.setCoverImage("");
                // Only the 00:00 programme of each channel gets this flag; the weekly test expects
                // a rewind offer for that row and none for the others.
                programme.setIsAvalialbeOnRoopa(i == 0);
                db().addProgramme(programme);
                // Each entry carries the day name from AppHandler.getDay(), which the weekly test
                // also expects on the current day's tab.
                db().addSchedule(new Schedule(channelId, programmeId, "2025-12-01 " + TIMES[i] + ":00", "", AppHandler.getDay(), "", false));
            }
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Which of the day's programmes shows now, by the time in Colombo. */
    private static int nowIndex() {
        // Starts at index 0 and moves on while the next start time is not after now: at 16:30 it
        // stops at 2 ("16:00"), at 07:59 it stays at 0, and at 23:59 it reaches 4.
        Calendar colombo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Colombo"));
        String now = String.format("%02d:%02d", colombo.get(Calendar.HOUR_OF_DAY), colombo.get(Calendar.MINUTE));
        int index = 0;
        while (index + 1 < TIMES.length && TIMES[index + 1].compareTo(now) <= 0) {
            index++;
        }
        return index;
    }

    /**
     * Reads the text of the TextView with the given id in a row; if the row has no such id,
     * getText throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsEachChannelsOwnProgrammesAndOpensItsWeek() {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView list = (ListView) schedule.findViewById(R.id.listView123);
        // One row for each of the two seeded channels.
        assertEquals(2, list.getCount());

        // Rows drawn last to first, by an adapter that has drawn none yet.
        ScheduleAdapter adapter = new ScheduleAdapter(schedule, R.layout.item_schedule, R.id.listView123, db().getChanelId());
        int now = nowIndex();
        for (int position = 1; position >= 0; position--) {
            // Passing null as convertView makes the adapter build a fresh row for that position.
            View row = adapter.getView(position, null, list);
            // Rows follow channel order, so position 0 is channel 1 and position 1 is channel 2.
            int channelId = position + 1;
            assertEquals("Show " + (channelId * 10 + now), text(row, R.id.txtNowShowingNowLoc));
            // The next two come from the rows after the one showing now, so they are the
            // channel's own until the day's last two.
            if (now + 2 < TIMES.length) {
                // The checks on time and the next two programmes run only while two later
                // programmes exist, i.e. for now index 0 to 2.
                assertEquals(SHOWN[now], text(row, R.id.txtNowShowingNowTime));
                assertEquals("Show " + (channelId * 10 + now + 1), text(row, R.id.txtNowShowingNextLoc));
                assertEquals("Show " + (channelId * 10 + now + 2), text(row, R.id.txtNowShowingThenLoc));
                // The "then" row shows the start time of the programme two places after the one on
                // air.
                assertEquals(SHOWN[now + 2], text(row, R.id.txtNowShowingThenTime));
            }
        }

        // Clicking row 1 is expected to start the weekly screen for channel 2;
        // getNextStartedActivity reads the Intent Robolectric recorded without running that
        // activity.
        list.performItemClick(null, 1, 1);
        Intent week = shadowOf(schedule).getNextStartedActivity();
        assertEquals(WeeklyScheduleActivity.class.getName(), week.getComponent().getClassName());
        assertEquals(2, week.getIntExtra(WeeklyScheduleActivity.CHANNEL_ID, 0));
    }

    @Test
    public void nowShowingIsTheLastProgrammeOfThatChannelStartedByNow() {
        // An adapter over channel 1 alone, built on the application context, since nowShowing
        // needs no activity here.
        ScheduleAdapter adapter = new ScheduleAdapter(app, R.layout.item_schedule, R.id.listView123, Collections.singletonList(1));
        // Element 0 of the returned list is expected to be the programme now on air, e.g. "Show 12
        // en" between 16:00 and 23:58.
        List<?> shown = adapter.nowShowing(1, AppHandler.getDay());
        assertEquals("Show " + (10 + nowIndex()) + " en", ((lk.bhasha.mobitv.model.Programme_Schedule) shown.get(0)).getProgrammeNameEn());
        // Channel 3 has nothing today: none of channel 1's programmes.
        assertNull(adapter.nowShowing(3, AppHandler.getDay()).get(1));
    }

    /**
     * Finds the page fragment for the pager's current item by the "android:switcher:<pager
     * id>:<position>" tag that FragmentPagerAdapter gives its fragments; its view must already
     * exist, so callers let the main looper run first.
     */
    private static ListView dayList(WeeklyScheduleActivity week) {
        ViewPager pager = (ViewPager) week.findViewById(R.id.pager);
        Fragment day = week.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        return (ListView) day.getView().findViewById(R.id.dayProgrammeList);
    }

    @Test
    public void weekOpensOnTodayWithRemindersAndRewind() {
        Intent intent = new Intent(app, WeeklyScheduleActivity.class).putExtra(WeeklyScheduleActivity.CHANNEL_ID, 1);
        WeeklyScheduleActivity week = Robolectric.buildActivity(WeeklyScheduleActivity.class, intent).setup().get();
        assertEquals("Channel 1", week.getSupportActionBar().getTitle().toString());

        ViewPager pager = (ViewPager) week.findViewById(R.id.pager);
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (day + 5) % 7 maps Monday
        // to 0 and Sunday to 6, matching tabs that start on "Monday".
        int today = (Calendar.getInstance(TimeZone.getTimeZone("Asia/Colombo")).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, pager.getCurrentItem());
        // The sliding tab strip's first child holds one TextView per day, seven in all.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) week.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        assertEquals("Monday", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(AppHandler.getDay(), ((TextView) tabs.getChildAt(today)).getText().toString());
        assertTrue(tabs.getChildAt(today).isSelected());
        // Clicking the next day's tab, wrapping from Sunday to Monday through % 7, must move the
        // pager and the selection together.
        tabs.getChildAt((today + 1) % 7).performClick();
        assertEquals((today + 1) % 7, pager.getCurrentItem());
        assertTrue(tabs.getChildAt((today + 1) % 7).isSelected());
        // Back to today, with the looper drained so the page and its list are built before dayList
        // reads them.
        pager.setCurrentItem(today);
        ShadowLooper.idleMainLooper();

        ListView list = dayList(week);
        assertEquals(TIMES.length, list.getCount());
        // Position 2 is channel 1's 16:00 programme, id 1 * 10 + 2 = 12.
        View night = list.getAdapter().getView(2, null, list);
        assertEquals(SHOWN[2], text(night, R.id.txtStartTime));
        assertEquals("Show 12", text(night, R.id.txtProgramName));
        ((CompoundButton) night.findViewById(R.id.switchRemind)).performClick();

        // Row 2 lacks the rewind flag and row 0 has it, so each click is expected to open a dialog
        // with a different title.
        list.performItemClick(null, 2, 2);
        assertEquals("No Rewind Available", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tvAlertTitle));
        list.performItemClick(null, 0, 0);
        assertEquals("Watch Rewind VOD", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tvAlertTitle));

        // A fresh instance with the same Intent must show the reminder switched on for row 2 and
        // off for row 1, so the switch state has to outlast the activity.
        ActivityController<WeeklyScheduleActivity> reopened = Robolectric.buildActivity(WeeklyScheduleActivity.class, intent).setup();
        list = dayList(reopened.get());
        assertTrue(((CompoundButton) list.getAdapter().getView(2, null, list).findViewById(R.id.switchRemind)).isChecked());
        assertFalse(((CompoundButton) list.getAdapter().getView(1, null, list).findViewById(R.id.switchRemind)).isChecked());
        // Turned, the screen rebuilds its pages for the same channel and day.
        week = reopened.recreate().get();
        assertEquals(TIMES.length, dayList(week).getCount());
        // The Up button in the action bar is expected to finish the screen.
        shadowOf(week).clickMenuItem(android.R.id.home);
        assertTrue(week.isFinishing());
    }

    private static NativeAd.Image image() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(0xFF2E7D32);
            }
        };
    }

    /**
     * A fake content ad with fixed texts; the image list is passed through as given, so tests can
     * try an empty list.
     */
    private static NativeContentAd contentAd(List<NativeAd.Image> images) {
        return new NativeContentAd() {
            public CharSequence getHeadline() { return "Content headline"; }
            public CharSequence getBody() { return "Content body"; }
            public CharSequence getAdvertiser() { return "Advertiser"; }
            public Image getLogo() { return image(); }
            public List<Image> getImages() { return images; }
        };
    }

    /**
     * A fake app install ad; its call to action "Install" is what the ad's tv_ad_advertiser view
     * is expected to show, and its image list may be null.
     */
    private static NativeAppInstallAd installAd(List<NativeAd.Image> images) {
        return new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "Install headline"; }
            public CharSequence getBody() { return "Install body"; }
            public CharSequence getCallToAction() { return "Install"; }
            public Image getIcon() { return image(); }
            public List<Image> getImages() { return images; }
        };
    }

    /** The ad that the screen's wrapper holds: its view and its title. */
    private static String ad(View wrapper) {
        // The wrapper's first child is the ad view, and its class name tells a NativeContentAdView
        // from a NativeAppInstallAdView.
        View ad = ((ViewGroup) wrapper).getChildAt(0);
        return ad.getClass().getSimpleName() + " " + text(ad, R.id.tv_ad_title);
    }

    @Test
    public void adsShowWhenServedAndHideAtTheListsEndAndInLandscape() {
        ScheduleActivity noAd = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // With no ad served, the wrapper must stay empty.
        assertEquals(0, ((ViewGroup) noAd.findViewById(R.id.adView)).getChildCount());

        for (int channelId = 3; channelId <= 12; channelId++) {
            // Adds schedule rows for channels 3 to 12, each for programme 10 at 00:00 today,
            // before the screen whose list is later scrolled to its last row is built.
            db().addSchedule(new Schedule(channelId, 10, "2025-12-01 00:00:00", "", AppHandler.getDay(), "", false));
        }
        // Three ads are served in order: the first screen built gets the content ad, the second an
        // install ad, and the weekly screen below the last install ad.
        AdLoader.serve(contentAd(Collections.singletonList(image())));
        AdLoader.serve(installAd(Collections.singletonList(image())));
        AdLoader.serve(installAd(Collections.singletonList(image())));
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class).setup();
        // Lets work posted to the main looper run, so the served ad is in the wrapper before the
        // checks.
        ShadowLooper.idleMainLooper();
        View wrapper = controller.get().findViewById(R.id.adView);
        assertEquals("NativeContentAdView Content headline", ad(wrapper));
        assertEquals("Advertiser", text(wrapper, R.id.tv_ad_advertiser));
        View installWrapper = Robolectric.buildActivity(ScheduleActivity.class).setup().get().findViewById(R.id.adView);
        assertEquals("NativeAppInstallAdView Install headline", ad(installWrapper));
        assertEquals("Install", text(installWrapper, R.id.tv_ad_advertiser));
        assertEquals(View.VISIBLE, wrapper.getVisibility());

        ListView list = (ListView) controller.get().findViewById(R.id.listView123);
        // Scrolling to the last row must hide the wrapper, and scrolling back to the top must show
        // it again.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, wrapper.getVisibility());
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        // A copy of the current configuration with landscape orientation, handed to the same
        // controller; the wrapper read earlier is then expected to be GONE.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, wrapper.getVisibility());

        Intent intent = new Intent(app, WeeklyScheduleActivity.class).putExtra(WeeklyScheduleActivity.CHANNEL_ID, 1);
        WeeklyScheduleActivity week = Robolectric.buildActivity(WeeklyScheduleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // On the weekly page the ad wrapper sits next to the day's list, under the list's parent.
        View weekWrapper = ((View) dayList(week).getParent()).findViewById(R.id.adView);
        assertEquals("NativeAppInstallAdView Install headline", ad(weekWrapper));
        // In this layout tv_ad_advertiser is a Button that holds the install ad's call to action.
        assertEquals("Install", ((Button) weekWrapper.findViewById(R.id.tv_ad_advertiser)).getText().toString());
        // The weekly wrapper already holds the install ad and is still expected to be GONE here.
        assertEquals(View.GONE, weekWrapper.getVisibility());
    }

    @Test
    public void adsWithoutImagesShowInTheWeekToo() {
        // One ad with an empty image list and one with a null list, to show ads without images
        // still render.
        AdLoader.serve(contentAd(Collections.emptyList()));
        AdLoader.serve(installAd(null));
        WeeklyScheduleActivity week = Robolectric.buildActivity(WeeklyScheduleActivity.class,
                new Intent(app, WeeklyScheduleActivity.class).putExtra(WeeklyScheduleActivity.CHANNEL_ID, 1)).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> ads = new ArrayList<>();
        // Checks every page fragment and keeps only the wrappers that hold an ad view.
        for (Fragment page : week.getSupportFragmentManager().getFragments()) {
            View wrapper = page.getView().findViewById(R.id.adView);
            if (((ViewGroup) wrapper).getChildCount() > 0) {
                ads.add(ad(wrapper));
            }
        }
        // Sorting makes the check independent of which page received which ad.
        Collections.sort(ads);
        assertEquals(Arrays.asList("NativeAppInstallAdView Install headline", "NativeContentAdView Content headline"), ads);
    }
}
