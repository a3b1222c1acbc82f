/*
 * Handles the three broadcasts that the playback notification sends: stop, play/pause and open
 * app. Stop and play/pause act on the static player and position in RadioActivity, and they keep
 * the radio list in MobitvController and the list adapter in step. Play/pause also reposts the
 * notification so that its button icon matches.
 */
package lk.bhasha.mobitv.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.RadioActivity;
import lk.bhasha.mobitv.config.MobitvController;

public class PlayerBroadcastReceiver extends BroadcastReceiver
{
	NotificationManager mNotificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// This is set only once a CustomNotification has been built.
		mNotificationManager = CustomNotification.mNotificationManager;
		
		final MobitvController app = (MobitvController) context.getApplicationContext();
		
		String action = intent.getAction();
		
		// The three checks are separate ifs, but an intent carries one action, so at most one of
		// them matches.
		if (action.equalsIgnoreCase("mobitv_action_stop"))
		{
			try 
			{
				RadioActivity.player.stop();
				RadioActivity.player.release();
				RadioActivity.player = null;
				app.getRadios().get(RadioActivity.possition).setIsPlaying(false);
				RadioActivity.adapter.setPlaying(RadioActivity.possition, false);
			    mNotificationManager.cancelAll();
			}
			catch(Exception ex) 
			{ 
				ex.printStackTrace();
			}
		}
		if (action.equalsIgnoreCase("mobitv_action_play_pause"))
		{
			try 
			{
				// Decided from the stored radio flag, not the player. The player is paused or
				// started before the notification is rebuilt, because the icon is read from
				// player.isPlaying().
				if(app.getRadios().get(RadioActivity.possition).isPlaying())
				{
					RadioActivity.player.pause();
					new CustomNotification(context, app.getRadios().get(RadioActivity.possition).getNameEn());
					app.getRadios().get(RadioActivity.possition).setIsPlaying(false);
					RadioActivity.adapter.setPlaying(RadioActivity.possition, false);
				}
				else
				{
					RadioActivity.player.start();
					new CustomNotification(context, app.getRadios().get(RadioActivity.possition).getNameEn());
					RadioActivity.adapter.setPlaying(RadioActivity.possition, true);
					app.getRadios().get(RadioActivity.possition).setIsPlaying(true);
				}
			}
			catch(Exception ex) 
			{ 
				ex.printStackTrace();
			}
		}
		if (action.equalsIgnoreCase("mobitv_action_open_app"))
		{
			// Started from a receiver Context, which has no task of its own, so the intent needs
			// the new-task flag.
			Intent i = new Intent(context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

}
