/*
 * Drives the main screen, the player, the navigator, the web page and AppHandler's launch logic
 * through Robolectric. Each test inserts channels or programmes, builds activities, performs taps,
 * and then inspects either the next started intent or the latest alert dialog. The startedClass
 * helper removes the intent it reads, so a later call sees only what was started after it. Helper
 * apps are made present by installing package records in the shadow package manager, which
 * switches startChannel and startRoopa from install prompts to hand-off intents.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.NavigatorActivity;
import lk.bhasha.mobitv.activities.PlayerActivity;
import lk.bhasha.mobitv.activities.RadioActivity;
import lk.bhasha.mobitv.activities.ScheduleActivity;
import lk.bhasha.mobitv.activities.SettingsActivity;
import lk.bhasha.mobitv.activities.WebViewActivity;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.sdk.SupportActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {

    /**
     * The order field decides the list position: the first test gives order 1 to channel 3, and
     * that channel comes out first.
     */
    private void addChannel(int id, String nameEn, String nameSi, int order, String link) {
        Channel channel = new Channel();
        channel.setChannelID(id);
        channel.setcNameEn(nameEn);
        channel.setcNameSi(nameSi);
        channel.setDefault(link);
        channel.setOrder(order);
        db().addChannel(channel);
    }

    private void addTodaysProgramme(int id, int channelId, String nameEn, String cover, boolean onDemand) {
        Programme programme = new Programme(id, channelId, 1, nameEn + " si", nameEn, 4, 10);
        programme.setCoverImage(cover);
        programme.setIsAvalialbeOnRoopa(onDemand);
        db().addProgramme(programme);
        // The day name comes from AppHandler.getDay(), so the schedule counts as today whatever
        // the date in its start time.
        db().addSchedule(new Schedule(channelId, id, "2025-12-01 00:00:00", "2025-12-01 06:00:00", AppHandler.getDay(), "", false));
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // This returns the class name for an explicit intent, the action for an implicit one, and
        // null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /**
     * The dialogs use a custom title view, so the title is read from R.id.tvAlertTitle and not
     * from the dialog's own title.
     */
    private static TextView title(AlertDialog dialog) {
        return (TextView) dialog.findViewById(R.id.tvAlertTitle);
    }

    @Test
    public void mainScreenListsTheChannelsInOrderAndPlaysTheTappedOne() {
        addChannel(1, "Rupavahini", "රූපවාහිනී", 2, "http://stream.example/rupavahini.m3u8");
        addChannel(3, "Derana", "දෙරණ", 1, "http://stream.example/derana.m3u8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.channelList);
        assertEquals(2, list.getCount());
        // Row 0 shows the Sinhala name of the channel with the lower order value.
        assertEquals("දෙරණ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mainChannelName)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // The player's title uses the English name, and its video URI is the channel's link.
        assertEquals("Derana", player.getTitle().toString());
        assertEquals("http://stream.example/derana.m3u8", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void slideShowHasTodaysProgrammesWithACoverAndTheirRewind() {
        // The language preference is stored before the activity is built, so the activity reads it
        // at startup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("applicationLanguage", "2").commit();
        addChannel(1, "Rupavahini", "රූපවාහිනී", 1, "http://stream.example/rupavahini.m3u8");
        addTodaysProgramme(11, 1, "News", "news.jpg", true);
        addTodaysProgramme(12, 1, "Drama", "", true);
        addTodaysProgramme(13, 1, "Music", "music.jpg", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slides = (ViewPager) main.findViewById(R.id.slideShow);
        // Three programmes go in but only two slides come out: the one with an empty cover is left
        // out.
        assertEquals(2, slides.getAdapter().getCount());

        // The main looper clock moves on 100 ms so the pager's posted work runs and its pages
        // exist as children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View news = slides.getChildAt(0);
        View music = slides.getChildAt(1);
        assertEquals("News", ((TextView) news.findViewById(R.id.txt_program_name)).getText().toString());
        // The third programme is not on demand, so its rewind button is hidden.
        assertEquals(View.GONE, music.findViewById(R.id.btnOnRoopa).getVisibility());
        news.findViewById(R.id.btnOnRoopa).performClick();
        AlertDialog rewind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Watch Rewind VOD", title(rewind).getText().toString());
        // The slide's rewind dialog shows element 1 of ROOPA_MESSAGE, while startRoopa without the
        // app shows element 0.
        assertEquals(AppHandler.ROOPA_MESSAGE[1], ((TextView) rewind.findViewById(R.id.tvAlertMessage)).getText().toString());

        news.findViewById(R.id.slideshowlayout).performClick();
        assertEquals(PlayerActivity.class.getName(), startedClass(main));
    }

    @Test
    public void mainScreenOpensTheOtherScreensAndRefreshesWhileInFront() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // isActive is a static flag that is true after resume and false after pause.
        assertTrue(MainActivity.isActive);
        // The buttons and the screens they should open are paired by index.
        int[] buttons = {R.id.btnSchedule, R.id.btnRadio, R.id.btnSettings, R.id.btnSupport};
        Class<?>[] screens = {ScheduleActivity.class, RadioActivity.class, SettingsActivity.class, SupportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(main));
        }

        addChannel(1, "Rupavahini", "රූපවාහිනී", 1, "http://stream.example/rupavahini.m3u8");
        // refreshMessagelist is static and runs on another thread here. After the join, the looper
        // is idled so the UI work it posts runs, and the channel added afterwards shows in the
        // list.
        Thread sync = new Thread(MainActivity::refreshMessagelist);
        sync.start();
        sync.join();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) main.findViewById(R.id.channelList)).getCount());

        controller.pause();
        assertFalse(MainActivity.isActive);
    }

    @Test
    public void startChannelPicksThePlayerByTheLinksForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An HLS link, an RTSP link and a web page link with a mixed-case host all go to
        // PlayerActivity with the link and the name as extras.
        for (String link : new String[]{"http://x.example/live.m3u8", "rtsp://x.example/live", "https://www.YouTube.com/watch?v=1"}) {
            AppHandler.startChannel(activity, link, "Channel", 1);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(link, play.getStringExtra("source"));
            assertEquals("Channel", play.getStringExtra("channel"));
        }

        AppHandler.startChannel(activity, "mobitvapp://radio", "Radio", 1);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigatorActivity.class.getName(), app.getComponent().getClassName());
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class, app).setup().get();
        assertEquals(RadioActivity.class.getName(), startedClass(navigator));
        navigator = Robolectric.buildActivity(NavigatorActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mobitvapp://nowhere"))).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(navigator));

        // A null link starts nothing.
        AppHandler.startChannel(activity, null, "None", 1);
        assertNull(startedClass(activity));
    }

    @Test
    public void startChannelHandsOverToHelperAppsOrOffersThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the helper package, each of these links only raises an install prompt.
        AppHandler.startChannel(activity, "http://www.ustream.tv/channel/1", "Ustream", 1);
        assertEquals("Install Ustream", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AppHandler.startChannel(activity, "flash:live", "Flash", 1);
        assertEquals("Install Flash Player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(startedClass(activity));

        for (String packageName : new String[]{"tv.ustream.ustream", "com.adobe.flashplayer"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            // Installing the package records lets the app's package lookups find the helpers.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        AppHandler.startChannel(activity, "http://www.ustream.tv/channel/1", "Ustream", 1);
        Intent ustream = shadowOf(activity).getNextStartedActivity();
        // With its helper installed, the web link is handed over as intent data and the target
        // package is set.
        assertEquals("tv.ustream.ustream", ustream.getPackage());
        assertEquals("http://www.ustream.tv/channel/1", ustream.getDataString());

        AppHandler.startChannel(activity, "flash:live", "Flash", 1);
        // The flash: link needs a second package as well, so with only the first one installed it
        // still prompts.
        assertEquals("Install Flash Addon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        PackageInfo addon = new PackageInfo();
        addon.packageName = "lk.bhasha.mobitv.flashaddon";
        shadowOf(app.getPackageManager()).installPackage(addon);
        AppHandler.startChannel(activity, "flash:live", "Flash", 1);
        assertEquals("mobitv://flash:live", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startChannelOfflineOnlySaysSo() {
        // When offline, startChannel only shows the No connection dialog.
        offline();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHandler.startChannel(activity, "http://x.example/live.m3u8", "Channel", 1);
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(startedClass(activity));
    }

    @Test
    public void rewindOpensTheVodAppOrItsInstallPromptInTheChosenLanguage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHandler.startRoopa(activity, 42);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHandler.ROOPA_MESSAGE[0], ((TextView) prompt.findViewById(R.id.tvAlertMessage)).getText().toString());
        assertNull(startedClass(activity));

        PackageInfo vod = new PackageInfo();
        vod.packageName = "lk.bhasha.rooopa";
        shadowOf(app.getPackageManager()).installPackage(vod);
        AppHandler.startRoopa(activity, 42);
        // With the package installed, the id becomes the intent data as roopa:42.
        assertEquals("roopa:42", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPageGetsTheDeviceParametersAndShowsLoadErrors() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_KEY_WEB_LINK, "http://web.example/page");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webRemoveAdWebView);
        String url = shadowOf(view).getLastLoadedUrl();
        // Device parameters are appended as a query. In this environment imei, imsi and emails
        // come out empty, and the list ends with platform=1 and the package name.
        assertTrue(url, url.startsWith("http://web.example/page?imei=&imsi=&phoneModel="));
        assertTrue(url, url.endsWith("&emails=&platform=1&pkg=lk.bhasha.mobitv"));

        // A link that already ends in & gets the parameters right after it.
        intent.putExtra(WebViewActivity.EXTRA_KEY_WEB_LINK, "http://web.example/page?id=7&");
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        view = (WebView) web.findViewById(R.id.webRemoveAdWebView);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://web.example/page?id=7&imei=&"));
        // A link that has a query but no trailing & gets an & added first, so both forms give
        // "?id=7&imei=&".
        intent.putExtra(WebViewActivity.EXTRA_KEY_WEB_LINK, "http://web.example/page?id=7");
        view = (WebView) Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webRemoveAdWebView);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://web.example/page?id=7&imei=&"));

        // A load error reported to the page's WebViewClient shows the Oops! dialog.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "http://web.example/page");
        assertEquals("Oops!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
