/*
 * Reads the text and the push id from the intent and drops intents without text. While the chat
 * screen is active and has a handler, the text goes to that handler as a support-user message and
 * nothing else happens. Otherwise the text is appended to the stored chat history and a
 * notification is posted under the push id. A tap on that notification opens SupportActivity, and
 * its Reply action carries an inline text field.
 */
package lk.bhasha.sdk.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import lk.bhasha.sdk.R;
import lk.bhasha.sdk.SupportActivity;
import lk.bhasha.sdk.util.AppHandler;

/**
 * Takes a message from the support team ("message", with its "notification_push_id"): into the
 * open chat, or else into the chat history with a notification that can be answered inline.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PUSH_ID = "notification_push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing id becomes 0, so all such messages share request code and notification id 0,
        // and each replaces the one before.
        int pushId = intent.getIntExtra(EXTRA_PUSH_ID, 0);
        if (text == null) {
            return;
        }

        if (SupportActivity.isActive && SupportActivity.chatHandler != null) {
            Message msg = new Message();
            msg.obj = text;
            msg.arg1 = SupportActivity.SUPPORT_USER;
            SupportActivity.chatHandler.sendMessage(msg);
            return;
        }

        AppHandler.saveChat(context, AppHandler.createChatObject(context, text, SupportActivity.SUPPORT_USER));

        Intent reply = new Intent(context, SupportActivity.class);
        reply.setAction("reply_action");
        reply.putExtra(EXTRA_PUSH_ID, pushId);
        // The push id doubles as the request code; with FLAG_UPDATE_CURRENT, a later message with
        // the same id reuses the pending intent and updates its extras.
        PendingIntent replyIntent = PendingIntent.getActivity(context, pushId, reply, PendingIntent.FLAG_UPDATE_CURRENT);

        // Typed replies arrive in the result bundle under the key "reply_message".
        RemoteInput remoteInput = new RemoteInput.Builder("reply_message")
                .setLabel(AppHandler.getString(context, R.string.support_hint))
                .build();
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "Reply", replyIntent)
                .addRemoteInput(remoteInput)
                .build();

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Support Team")
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, pushId, new Intent(context, SupportActivity.class), 0))
                .setAutoCancel(true)
                .addAction(replyAction);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(pushId, notification.build());
    }
}
