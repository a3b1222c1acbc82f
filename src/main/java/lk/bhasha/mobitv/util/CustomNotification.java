/*
 * Builds and posts the playback notification under a fixed id, so each construction replaces the
 * one already shown. On newer releases the constructor fills an expanded and a collapsed
 * RemoteViews through setListeners and setListenersSmall. Their buttons send the stop and
 * play/pause broadcasts, and the button icon follows RadioActivity.player at build time. The
 * manager is kept in the static mNotificationManager, where PlayerBroadcastReceiver reads it to
 * cancel the notification. ctxt must be set before either helper runs, because their
 * PendingIntents are built from it.
 */
package lk.bhasha.mobitv.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.RadioActivity;

public class CustomNotification extends Notification
{
	@SuppressLint("NewApi")
	public CustomNotification(Context ctx, String title)
	{
		this.ctxt = ctx;
		
		// Above Ice Cream Sandwich MR1 (API 15) the posted notification carries custom RemoteViews
		// with play/pause and stop buttons, and a tap on it sends the open-app action; older
		// releases get a plain text notification that only opens MainActivity.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
		
			RemoteViews bpView = new RemoteViews(ctx.getPackageName(), R.layout.notification_layout);
			setListeners(bpView, title);
			
			RemoteViews bpViewSmall = new RemoteViews(ctx.getPackageName(), R.layout.notification_layout_small);
			setListenersSmall(bpViewSmall, title);
			
			mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			// The three broadcasts use request code 100 and flag 0. They stay separate
			// PendingIntents because their actions differ, and a later construction reuses the
			// existing ones.
			Notification notif = new Notification.Builder(ctx).setContentTitle(title).setContentText("Live Broadcast..").setSmallIcon(R.drawable.mobitv_small)
					.setContentIntent(PendingIntent.getBroadcast(ctx, 100, new Intent("mobitv_action_open_app"), 0)).build();     
			// Ongoing, so the user cannot swipe it away; it goes only when cancelled, as the stop
			// action does.
			notif.flags |= FLAG_ONGOING_EVENT;
			// The larger layout is shown when the notification is expanded, the smaller one when
			// it is collapsed.
			notif.bigContentView = bpView;  
			notif.contentView = bpViewSmall;
			mNotificationManager.notify(0, notif);
			
		}
		else
		{
			// There are no custom buttons here: a tap starts MainActivity directly instead of
			// going through the receiver.
			Intent openApp = new Intent(ctxt, MainActivity.class);
			PendingIntent pOpenApp = PendingIntent.getActivity(ctx, 0, openApp, 0);
			
			NotificationCompat.Builder mBuilder =
				    new NotificationCompat.Builder(ctx)
				    .setSmallIcon(R.drawable.mobitv_small)
				    .setContentTitle(title)
				    .setContentText("Live Broadcast..")
				    .setContentIntent(pOpenApp);
			
			mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(0, mBuilder.build());
			
		}

	}

	/**
	 * Static and overwritten on every construction; it stays null until the first
	 * CustomNotification is built.
	 */
	public static NotificationManager mNotificationManager;
	private Context ctxt;
	
	private void setListeners(RemoteViews view, String title)
	{
		Intent stop = new Intent("mobitv_action_stop");
		PendingIntent pStop = PendingIntent.getBroadcast(ctxt, 100, stop, 0);
		view.setOnClickPendingIntent(R.id.bStopNotification, pStop);
		
		Intent playPause = new Intent("mobitv_action_play_pause");
		PendingIntent pPlayPause = PendingIntent.getBroadcast(ctxt, 100, playPause, 0);
		view.setOnClickPendingIntent(R.id.bPlayPauseNotification, pPlayPause);
		
		view.setTextViewText(R.id.tvSongTitleNotification, title); 
		
		// The icon comes from the player's live state, so a caller that toggles the player before
		// building the notification gets the matching icon. A null player shows the play icon.
		if (RadioActivity.player != null && RadioActivity.player.isPlaying())
		{
			view.setImageViewResource(R.id.bPlayPauseNotification, R.drawable.pause_noti);
		}
		else
		{
			view.setImageViewResource(R.id.bPlayPauseNotification, R.drawable.play_noti);
		}
	}
	/**
	 * Same wiring as setListeners, against the collapsed layout's view ids.
	 */
	private void setListenersSmall(RemoteViews view, String title)
	{
		Intent stop = new Intent("mobitv_action_stop");
		PendingIntent pStop = PendingIntent.getBroadcast(ctxt, 100, stop, 0);
		view.setOnClickPendingIntent(R.id.bStopNotificationSmall, pStop);
		
		view.setTextViewText(R.id.tvSongTitleNotificationSmall, title); 
		
		Intent playPause = new Intent("mobitv_action_play_pause");
		PendingIntent pPlayPause = PendingIntent.getBroadcast(ctxt, 100, playPause, 0);
		view.setOnClickPendingIntent(R.id.bPlayPauseNotificationSmall, pPlayPause);
		
		if (RadioActivity.player != null && RadioActivity.player.isPlaying())
		{
			view.setImageViewResource(R.id.bPlayPauseNotificationSmall, R.drawable.pause_noti);
		}
		else
		{
			view.setImageViewResource(R.id.bPlayPauseNotificationSmall, R.drawable.play_noti);
		}
	}

}
