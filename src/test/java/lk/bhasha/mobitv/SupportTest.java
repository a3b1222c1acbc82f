/*
 * Robolectric tests for the support chat in SupportActivity and for the promotion dialog built by
 * WelcomeNotification. Before each test the media player's info provider records every data source
 * it gets, so played sounds can be counted, and the harness server starts; received reads back, as
 * JSON, what the server got at /api/support. The chat tests send by button and by the keyboard's
 * send action, then check the greeting and the automatic reply rows, refusal while offline, and
 * history kept across instances. The reply test sends a support broadcast that lands either in the
 * open chat or in a notification whose reply action reopens the chat. Promotion data is built from
 * JSON with Gson and shown through a helper that returns only a newly opened dialog.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import lk.bhasha.mobitv.activities.WebViewActivity;
import lk.bhasha.sdk.SupportActivity;
import lk.bhasha.sdk.model.AuthenticationData;
import lk.bhasha.sdk.views.WelcomeNotification;

@RunWith(RobolectricTestRunner.class)
public class SupportTest extends AppHarness {
    /**
     * Each media source the player was given, in order; its size counts the sounds played.
     */
    private final List<String> sounds = new ArrayList<>();

    @Before
    public void setUpDevice() throws Exception {
        // Playing sounds is the device's part.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source.toString());
            // Every source is reported as lasting 500 ms, with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        startServer();
    }

    /** The chat's rows as "who: message (when)". */
    private static List<String> chat(SupportActivity support) {
        RecyclerView recycler = (RecyclerView) support.findViewById(R.id.recycler_messages);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder straight from the adapter, so every row
            // is read whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView.findViewById(R.id.txt_user)) + ": " + text(holder.itemView.findViewById(R.id.txt_message))
                    + " (" + text(holder.itemView.findViewById(R.id.txt_time)) + ")");
        }
        return rows;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** What the support server was sent. */
    private JsonArray received() throws Exception {
        // Fetches, over HTTP, the list of messages the support endpoint has recorded so far.
        try (InputStream in = new URL(server.url() + "/api/support").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    private JsonObject waitForMessage(int count) throws Exception {
        // A one-element array lets the lambda keep the last response it read, so it can be
        // returned after waitFor ends.
        JsonArray[] got = new JsonArray[1];
        waitFor(() -> {
            try {
                return (got[0] = received()).size() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The last message of the expected count, e.g. count 2 returns index 1.
        return got[0].get(count - 1).getAsJsonObject();
    }

    @Test
    public void chatGreetsSendsWaitsAndKeepsItsHistory() throws Exception {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // The greeting arrives after a delay, so the looper is advanced one second before the chat
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[Support Team: Welcome to MobiTV support! How can we help you? (now)]", chat(support).toString());
        // The greeting plays exactly one sound.
        assertEquals(1, sounds.size());

        EditText field = (EditText) support.findViewById(R.id.edt_support_message);
        // A send with an empty field must add no row, which is why the typed message is row 1.
        support.findViewById(R.id.img_send).performClick();
        field.setText("My channel does not play");
        support.findViewById(R.id.img_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", field.getText().toString());
        assertEquals("You: My channel does not play (now)", chat(support).get(1));
        JsonObject sent = waitForMessage(1);
        assertEquals("My channel does not play", sent.get("FEEDBACK").getAsString());
        assertEquals("lk.bhasha.mobitv", sent.get("APP").getAsString());
        // A message typed in the chat carries no IID; only a reply from a notification is expected
        // to carry one.
        assertNull(sent.get("IID"));

        // The automatic reply is posted a few seconds after sending, so the looper is advanced
        // five seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Support Team: Thank you. Our support team will reply shortly. (now)", chat(support).get(2));

        field.setText("It says no connection");
        // The keyboard's send action must act like the send button, giving 4 rows in all.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(4, chat(support).size());
        assertEquals("It says no connection", waitForMessage(2).get("FEEDBACK").getAsString());

        // Offline, the send button is expected to show a toast, and neither way of sending may
        // clear the field or add a row.
        offline();
        field.setText("Hello?");
        support.findViewById(R.id.img_send).performClick();
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Hello?", field.getText().toString());
        assertEquals(4, chat(support).size());

        // A new instance is expected to show the same rows, and the sound count staying at 1 shows
        // the greeting is not played again.
        SupportActivity reopened = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(chat(support), chat(reopened));
        assertEquals(1, sounds.size());
    }

    private static void supportTeamSays(Context context, String message, int pushId) {
        // The broadcast a support message arrives as, carrying the text and the id its
        // notification will use.
        context.sendBroadcast(new Intent("lk.bhasha.sdk.SUPPORT_MESSAGE").putExtra("message", message).putExtra("notification_push_id", pushId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void supportRepliesGoToTheOpenChatOrToANotificationThatCanBeAnswered() throws Exception {
        ActivityController<SupportActivity> open = Robolectric.buildActivity(SupportActivity.class).setup();
        // While the chat is open, the message must go into it and post no notification.
        supportTeamSays(app, "Which channel?", 7);
        assertEquals("Support Team: Which channel? (now)", chat(open.get()).get(0));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // Once the chat is destroyed, the message is expected as a notification with the push id 8
        // as its id.
        open.pause().stop().destroy();
        supportTeamSays(app, "Please update the app", 8);
        Notification notification = shadowOf(notifications).getNotification(8);
        assertEquals("Please update the app", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The first action's PendingIntent is expected to hold a "reply_action" Intent; typed text
        // is attached to it as RemoteInput results, as the system does for a reply.
        Intent reply = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("reply_action", reply.getAction());
        Bundle typed = new Bundle();
        typed.putCharSequence("reply_message", "Thanks, done");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("reply_message").build()}, reply, typed);
        ActivityController<SupportActivity> replying = Robolectric.buildActivity(SupportActivity.class, reply).setup();
        JsonObject sent = waitForMessage(1);
        assertEquals("Thanks, done", sent.get("FEEDBACK").getAsString());
        // A notification reply carries the notification's push id as IID, here "8".
        assertEquals("8", sent.get("IID").getAsString());
        assertEquals("Support Team: Please update the app (now)", chat(replying.get()).get(1));

        // Turned, the chat sends the reply no second time.
        SupportActivity turned = replying.recreate().get();
        ((EditText) turned.findViewById(R.id.edt_support_message)).setText("Bye");
        turned.findViewById(R.id.img_send).performClick();
        // waitForMessage(2) waits for exactly two messages, so the recreate must not have sent the
        // first reply again.
        assertEquals("Bye", waitForMessage(2).get("FEEDBACK").getAsString());
    }

    private static AuthenticationData.NotificationData promotion(String json) {
        // Gson fills NotificationData from the JSON keys that match its fields.
        return new Gson().fromJson(json, AuthenticationData.NotificationData.class);
    }

    private static Dialog show(Activity activity, AuthenticationData.NotificationData data) {
        // Returns null when no new dialog opened, found by comparing the latest dialog before and
        // after the call.
        Dialog before = ShadowDialog.getLatestDialog();
        new WelcomeNotification().createCustomPromotionAlert(activity, data);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void promotionShowsItsTextAndButtonAndCanBeBlocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon is given as a resource id in string form.
        String icon = "\"icon\": \"" + R.mipmap.ic_launcher + "\"";
        AuthenticationData.NotificationData link = promotion("{\"id\": 5, \"title\": \"New channel\", \"description\": \"Watch it now\","
                + " \"button\": \"Open\", \"buttonColor\": \"#1565C0\", \"URL\": \"http://promo.example/5\", " + icon + "}");
        Dialog dialog = show(activity, link);
        assertEquals("New channel", text(dialog.findViewById(R.id.txtTitle)));
        assertEquals("Watch it now", text(dialog.findViewById(R.id.txtMessage)));
        Button button = (Button) dialog.findViewById(R.id.btnActionButton);
        assertEquals("Open", button.getText().toString());
        // The buttonColor text is expected to become the button background's colour.
        assertEquals(0xFF1565C0, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        button.performClick();
        // A promotion with a URL opens it as the data of the started Intent.
        assertEquals("http://promo.example/5", shadowOf(activity).getNextStartedActivity().getDataString());

        CheckBox neverShow = (CheckBox) dialog.findViewById(R.id.chk_nevershow);
        // Checking "never show" must stop the same promotion, id 5, from showing again, and
        // unchecking it must allow it again.
        neverShow.performClick();
        assertNull(show(activity, link));
        neverShow.performClick();
        assertNotNull(show(activity, link));

        // showActivity names an activity class, then after ";" a list of key=value extras split by
        // "&"; an unreadable buttonColor must leave the default green.
        AuthenticationData.NotificationData screen = promotion("{\"id\": 6, \"title\": \"Web\", \"button\": \"Go\", \"buttonColor\": \"not a colour\","
                + " \"showActivity\": \"" + WebViewActivity.class.getName() + ";webLink=http://web.example/6&from=promo&empty=\", " + icon + "}");
        dialog = show(activity, screen);
        button = (Button) dialog.findViewById(R.id.btnActionButton);
        assertEquals(0xFF2E7D32, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://web.example/6", opened.getStringExtra("webLink"));
        assertEquals("promo", opened.getStringExtra("from"));
        // A key with nothing after "=" must arrive as an empty string extra.
        assertEquals("", opened.getStringExtra("empty"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void promotionIconPopsInOnceItsCoverHasSlidIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity, promotion("{\"id\": 7, \"title\": \"Cover\", \"button\": \"Open\","
                + " \"cover\": \"drawable://" + R.mipmap.ic_launcher + "\", \"icon\": \"" + R.mipmap.ic_launcher + "\"}"));
        View icon = dialog.findViewById(R.id.img_appIcon);
        // The icon starts at scale 0 and must reach full size; each poll advances the looper 100
        // ms so the animation can run.
        assertEquals(0f, icon.getScaleX(), 0f);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return icon.getScaleX() == 1f && icon.getScaleY() == 1f;
        });
    }
}
