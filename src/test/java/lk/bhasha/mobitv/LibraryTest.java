/*
 * Calls library code directly against the app that AppHarness prepares and compares the results
 * with literal texts. It covers relative-time labels, per-language word lookup, database reminders
 * and ratings, the review list row, and analytics hits. Database rows are inserted first and then
 * read back through other queries, so each assertion checks that two methods agree on the same
 * rows. The time-zone test changes the JVM default zone and restores it in a finally block,
 * because that default is shared by later tests.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import lk.bhasha.mobitv.activities.ScheduleActivity;
import lk.bhasha.mobitv.activities.SettingsActivity;
import lk.bhasha.mobitv.activities.WeeklyScheduleActivity;
import lk.bhasha.mobitv.adapter.ProgrameReviewListViewAdapter;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.language.SettWords;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.model.ViewRating;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.sdk.util.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppHarness {

    /**
     * The formatter reads the clock again after this, so it sees slightly more elapsed time than
     * was asked; each key below therefore sits at or just past the start of its label's range,
     * never near its end.
     */
    private static long ago(long millis) {
        return System.currentTimeMillis() - millis;
    }

    @Test
    public void relativeTimeLabelsComeFromTheirStrings() {
        long second = TimeFormatter.ONE_SECOND, minute = TimeFormatter.ONE_MINUTE, hour = TimeFormatter.ONE_HOUR, day = TimeFormatter.ONE_DAY;
        Map<Long, String> shortForm = new HashMap<>();
        shortForm.put(500L, "now");
        shortForm.put(30 * second, "30 sec");
        // The doubled spaces are part of the expected text and must match exactly.
        shortForm.put(minute, "a minute  ago");
        shortForm.put(5 * minute, "5 min");
        shortForm.put(hour, "an hour  ago");
        shortForm.put(5 * hour, "5 hours ago");
        shortForm.put(day, "Yesterday");
        shortForm.put(3 * day, "3 days ago");
        shortForm.put(40 * day, "a month  ago");
        shortForm.put(70 * day, "2 months ago");
        shortForm.put(400 * day, "a year  ago");
        shortForm.put(800 * day, "2 years ago");
        // HashMap order is irrelevant because each entry is checked on its own.
        for (Map.Entry<Long, String> label : shortForm.entrySet()) {
            assertEquals(label.getValue(), TimeFormatter.getRelativeShort(app, ago(label.getKey())));
        }

        assertEquals("now", TimeFormatter.getRelativeFull(app, ago(500)));
        assertEquals("30 sec ago", TimeFormatter.getRelativeFull(app, ago(30 * second)));
        // The full form joins the non-zero parts: one hour, one minute and one second give "1h, 1
        // min and 1 sec ago", with "and" before the last part.
        assertEquals("1h, 1 min and 1 sec ago", TimeFormatter.getRelativeFull(app, ago(hour + minute + second)));
        // Parts that are zero drop out, so three days and two hours read "3 days, 2h ago".
        assertEquals("3 days, 2h ago", TimeFormatter.getRelativeFull(app, ago(3 * day + 2 * hour)));

        // Calendar days across a daylight-saving change, in zones whose clocks go forward in
        // different halves of the year.
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            // These zones move their clocks forward in different halves of the year, so walking
            // back 366 days crosses changes in both zones. A day count made by dividing
            // milliseconds by 24 hours would be off by one next to a 23-hour day.
            for (String zone : new String[]{"America/New_York", "Australia/Sydney"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                // The Calendar is taken after setDefault, so its day steps follow the zone under
                // test.
                Calendar past = Calendar.getInstance();
                for (long days = 1; days <= 366; days++) {
                    past.add(Calendar.DAY_OF_MONTH, -1);
                    assertEquals(zone, Long.valueOf(days), TimeFormatter.getDifferenceInDays(past.getTimeInMillis()));
                }
            }
        } finally {
            TimeZone.setDefault(deviceZone);
        }

        assertEquals("Today", TimeFormatter.getDayInRelative(app, ago(0)));
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.setTimeInMillis(ago(3 * day));
        // DAY_OF_WEEK starts at 1 for Sunday, so a Wednesday (4) expects element 3 of days_full.
        assertEquals(app.getResources().getStringArray(R.array.days_full)[threeDaysAgo.get(Calendar.DAY_OF_WEEK) - 1],
                TimeFormatter.getDayInRelative(app, ago(3 * day)));
        // Past the week the label switches from a weekday name to a day count.
        assertEquals("10 days ago", TimeFormatter.getDayInRelative(app, ago(10 * day)));
    }

    @Test
    public void languageTextsLoadForEachLanguageAndTheStoredChoice() {
        SettWords words = new SettWords(app);
        // With no stored choice, Sinhala is expected.
        words.getLanguageFromSettings();
        assertEquals(SettWords.LANGUAGE_SINHALA, SettWords.getLanguage());
        assertEquals("හිරු පුවත්", SettWords.get("HIRU_NEWS"));

        words.setLanguage(SettWords.LANGUAGE_TAMIL);
        // getLanguage, get and getArray are static, so the last language set on any instance
        // applies everywhere.
        assertEquals("ta", SettWords.getLanguageString());
        assertArrayEquals(new String[]{"திரு", "திருமதி", "செல்வி"}, SettWords.getArray("TITLES_USER"));

        words.setLanguageFromSettings(SettWords.LANGUAGE_ENGLISH);
        // A new instance reading the settings sees English, which shows that
        // setLanguageFromSettings stores the choice and does not just hold it in memory.
        new SettWords(app).getLanguageFromSettings();
        assertEquals(SettWords.LANGUAGE_ENGLISH, SettWords.getLanguage());
        assertEquals("Hiru News", SettWords.get("HIRU_NEWS"));
        assertArrayEquals(new String[]{"Mr", "Mrs", "Miss"}, SettWords.getArray("TITLES_USER"));

        // An unknown key returns the key itself; an unknown array key returns a one-element array
        // holding null.
        assertEquals("NO_SUCH_TEXT", SettWords.get("NO_SUCH_TEXT"));
        assertArrayEquals(new String[1], SettWords.getArray("NO_SUCH_TEXT"));
    }

    @Test
    public void databaseKeepsRemindersAndRatings() {
        Channel channel = new Channel();
        channel.setChannelID(1);
        db().addChannel(channel);
        for (int i = 1; i <= 3; i++) {
            Programme programme = new Programme(10 + i, 1, 1, "Show si " + i, "Show " + i, 4, 2);
            programme.setCoverImage("");
            programme.setIsAvalialbeOnRoopa(false);
            db().addProgramme(programme);
            // The start hours come from "0" + 3*i, giving 03, 06 and 09; this only makes valid
            // times while 3*i is a single digit.
            db().addSchedule(new Schedule(1, 10 + i, "2025-12-01 0" + (3 * i) + ":00:00", "", "Monday", "", false));
        }
        List<Programme_Schedule> monday = db().fetchAllSchedules(1, "Monday");

        Schedule reminder = new Schedule();
        // Element 1 is the 06:00 schedule, programme 12, as the reminder assertions that follow
        // confirm.
        reminder.set_id(monday.get(1).getScheduleID());
        reminder.setRemindStatus(true);
        db().updateStatus(reminder);
        List<Programme_Schedule> reminders = db().nowShowingNotification("Monday");
        assertEquals(1, reminders.size());
        assertEquals("Show 2", reminders.get(0).getProgrammeNameEn());
        assertEquals(monday.get(1).getScheduleID(), reminders.get(0).getScheduleID());
        assertTrue(db().nowShowing("Monday", 1).get(1).getRemindStatus());
        // Reminders are filtered by day name, so Tuesday finds none.
        assertEquals(0, db().nowShowingNotification("Tuesday").size());
        assertEquals(1, db().getNotificationCount());

        Programme rated = new Programme();
        rated.setProgrammeID(12);
        rated.setCustomRating(5);
        rated.setRateTile("Loved it");
        rated.setRateSummery("Best drama this year");
        // A custom rating is stored before the programme is refreshed, so the assertions below
        // show that updatePrograme keeps the user's rating and summary while it replaces the name.
        db().updateRating(rated);
        Programme refreshed = new Programme(12, 1, 1, "Show si 2", "Show 2 renamed", 3.5, 9);
        refreshed.setCoverImage("");
        refreshed.setIsAvalialbeOnRoopa(true);
        db().updatePrograme(refreshed);
        assertEquals(5, db().getRatedPrograme(12).getCustomRating());
        assertEquals("Best drama this year", db().getRatedPrograme(12).getRateSummery());
        assertEquals(5, db().getProgrameDetail(12).getCustomRating());
        assertEquals("Show 2 renamed", db().getProgrameDetail(12).getProgrammeNameEn());
        assertNull(db().getRatedPrograme(99));

        Programme shared = new Programme(12, 1, 1, "", "", 4.5, 10);
        // updateMainRating changes only the shared rating and review count seen in schedule rows;
        // the user's custom rating of 5 stays as it was.
        db().updateMainRating(shared);
        Programme_Schedule row = db().fetchAllSchedules(1, "Monday").get(1);
        assertEquals(4.5, row.getRating(), 0);
        assertEquals(10, row.getNumberOfReview(), 0);
        assertEquals(5, db().getRatedPrograme(12).getCustomRating());

        // For the 03:00 schedule the query returns that row and the one after it, the 06:00 row,
        // which is what a progress bar between two start times needs.
        List<Programme_Schedule> progress = db().getDetailsforPrgressBar(monday.get(0).getScheduleID());
        assertEquals(2, progress.size());
        assertEquals("Show 1", progress.get(0).getProgrammeNameEn());
        assertEquals("2025-12-01 06:00:00", progress.get(1).getProgrameStratTime());
    }

    @Test
    public void reviewRowShowsTheRatingInBoldTheSummaryAndTheDate() {
        // The rating text "4.5 " ends in a space, so the joined text reads "4.5 Great show". The
        // bold span ends at 3, covering "4.5" without the space.
        List<ViewRating> reviews = new ArrayList<>(Arrays.asList(new ViewRating("4.5 ", "Great show", "2025-12-01 14:05:00")));
        ProgrameReviewListViewAdapter adapter = new ProgrameReviewListViewAdapter(app, reviews);
        View row = adapter.getView(0, null, new FrameLayout(app));
        TextView review = (TextView) row.findViewById(R.id.lbl_review_row_title);
        assertEquals("4.5 Great show", review.getText().toString());
        StyleSpan bold = ((Spanned) review.getText()).getSpans(0, 3, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(3, ((Spanned) review.getText()).getSpanEnd(bold));
        // The stored 24-hour time 14:05 is shown on a 12-hour clock as 02:05 PM.
        assertEquals("2025-12-01 02:05 PM", ((TextView) row.findViewById(R.id.lbl_review_row_date)).getText().toString());
    }

    @Test
    public void screensAndEventsReachTheTracker() {
        MobitvController controller = (MobitvController) app;
        // Hits are recorded in the order they are sent, and a key missing from a hit prints as
        // null in the lines below.
        List<Map<String, String>> hits = controller.getTracker(MobitvController.TrackerName.APP_TRACKER).getHits();
        Channel channel = new Channel();
        channel.setChannelID(3);
        channel.setcNameEn("Derana");
        db().addChannel(channel);

        Robolectric.buildActivity(ScheduleActivity.class).setup();
        Robolectric.buildActivity(WeeklyScheduleActivity.class,
                new Intent(app, WeeklyScheduleActivity.class).putExtra(WeeklyScheduleActivity.CHANNEL_ID, 3)).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Tapping item 0 opens a dialog; its negative button sends the Synchronize/No event.
        settings.getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so work posted by the dialog click runs before the hits are read.
        ShadowLooper.idleMainLooper();
        // The expected list shows this event under SettingsActivity: the tracker keeps the last
        // screen name, and the value 42 appears only here.
        AppHandler.GoogleAnalyticSendAction(controller, "Player", "Watch", "Derana", 42);

        List<String> sent = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            sent.add(hit.get("screen") + " " + hit.get("type") + " " + hit.get("category") + "/" + hit.get("action") + "/" + hit.get("label") + "/" + hit.get("value"));
        }
        assertEquals(Arrays.asList(
                "ScheduleActivity screenview null/null/null/null",
                "WeeklyScheduleActivity screenview null/null/null/null",
                "WeeklyScheduleActivity event WeeklyScheduleActivity/View Schedule/Derana/null",
                "SettingsActivity screenview null/null/null/null",
                "SettingsActivity event SettingsActivity/Synchronize/No/null",
                "SettingsActivity event Player/Watch/Derana/42"), sent);
    }
}
