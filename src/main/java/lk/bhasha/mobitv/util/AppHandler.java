/*
 * Static helpers used across the app: they map channel ids to icon drawables, format times and
 * weekday names, read device accounts and screen size, send analytics hits, and launch playback.
 * startChannel is the central path. It checks connectivity and picks a target from the link's
 * form: another app's view intent, the in-app player, a Flash route through startFlashAddon, a
 * deep link into NavigatorActivity, or the lower-API player. It then attaches source, channel and
 * channelID extras and starts the target for a result. When a needed package is absent,
 * startChannel, startFlashAddon and startRoopa show a dialog offering a store or download link
 * instead. startRoopa builds its dialog through showLanguageAlert and picks its message text from
 * the stored language preference.
 */
package lk.bhasha.mobitv.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.activities.NavigatorActivity;
import lk.bhasha.mobitv.activities.PlayerActivity;
import lk.bhasha.mobitv.activities.PlayerActivityLowerApi;
import lk.bhasha.mobitv.config.Constant;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class AppHandler {
	public static final String LK_BHASHA_RUPA = "lk.bhasha.rupa";
	/**
	 * Key into the default shared preferences that startRoopa reads, with "1" as the fallback;
	 * only the value "2" switches the Roopa prompt to ROOPA_MESSAGE[1].
	 */
	private static final String APPLICATION_LANGUAGE = "applicationLanguage";
	
	/**
	 * Two variants of the Roopa install prompt, indexed by language: startRoopa uses index 1, the
	 * English text, when the language preference is "2", and index 0 otherwise.
	 */
	public static final String [] ROOPA_MESSAGE = {"\u0db8\u0dd9\u0db8 \u0dc0\u0dd0\u0da9\u0dc3\u0da7\u0dc4\u0db1\u0dda \u0db4\u0dd9\u0dbb \u0dc0\u0dd2\u0d9a\u0dcf\u0dc1\u0dba \u0dc0\u0dd6 \u0db4\u0dc3\u0dd4\u0d9c\u0dd2\u0dba \u0d9a\u0ddc\u0da7\u0dc3\u0dca \u0db1\u0dd0\u0dbb\u0db9\u0dd3\u0db8 \u0dc3\u0db3\u0dc4\u0dcf MobiTV  \u0dc4\u0dd2 VOD \u0dc3\u0d82\u0dc3\u0dca\u0d9a\u0dbb\u0dab\u0dba \u0dc0\u0db1 Roopa \u0dba\u0dd9\u0daf\u0dd4\u0db8 \u0db6\u0dcf\u0d9c\u0dad \u0d9a\u0dc5 \u0dba\u0dd4\u0dad\u0dd4\u0dba.\n\n\u0daf\u0dd0\u0db1\u0dca\u0db8 \u0db1\u0ddc\u0db8\u0dd2\u0dbd\u0dda Roopa \u0db6\u0dcf\u0d9c\u0dad \u0d9a\u0dbb\u0d9c\u0db1\u0dca\u0db1\u0daf?",
                                            "You can rewind & watch the previous episodes of this show as VOD (Video-on-Demand) by installing MobiTV's VOD App Roopa.\n\nInstall Roopa App now?"
	                                       };
	/**
	 * Maps the channel ids 1 through 23 to their bundled logo drawables. Any other id, including 0
	 * and negatives, falls through to the launcher icon. For example, getChannelIcon(5) returns
	 * R.drawable.sirasa and getChannelIcon(24) returns R.mipmap.ic_launcher.
	 */
	public static int getChannelIcon(int id) {
		int icon = 0;
		switch (id) {
		case 1:
			icon = R.drawable.rupavahini;
			break;
		case 2:
			icon = R.drawable.itn;
			break;
		case 3:
			icon = R.drawable.derana;
			break;
		case 4:
			icon = R.drawable.hiru;
			break;
		case 5:
			icon = R.drawable.sirasa;
			break;
		case 6:
			icon = R.drawable.swarnavahini;
			break;
		case 7:
			icon = R.drawable.sindutv;
			break;
		case 8:
			icon = R.drawable.tv1;
			break;
		case 9:
			icon = R.drawable.shakthitv;
			break;
		case 10:
			icon = R.drawable.eye;
			break;
		case 11:
			icon = R.drawable.vasantham;
			break;
		case 12:
			icon = R.drawable.dan;
			break;
		case 13:
			icon = R.drawable.thebuddhist;
			break;
		case 14:
			icon = R.drawable.shraddha;
			break;
		case 15:
			icon = R.drawable.dahamgagana;
			break;
		case 16:
			icon = R.drawable.rangiri;
			break;
		case 17:
			icon = R.drawable.verbumtv;
			break;
		case 18:
			icon = R.drawable.swarga;
			break;
		case 19:
			icon = R.drawable.srisankara;
			break;
		case 20:
			icon = R.drawable.peace;
			break;
		case 21:
			icon = R.drawable.sritv;
			break;
		case 22:
			icon = R.drawable.siyapatha;
			break;
		case 23:
			icon = R.drawable.tnl;
			break;

		// Unknown ids still yield a valid resource, so callers can always set the returned id on
		// an image view.
		default:
			icon = R.mipmap.ic_launcher;
			break;
		}
		return icon;
	}

	/**
	 * Reads the weekday in the Asia/Colombo zone rather than the device zone, so a device set to
	 * another zone still gets the local day near midnight. Calendar numbers the days from Sunday
	 * as 1 to Saturday as 7, which the cases below turn into English names.
	 */
	public static String getDay() {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("Asia/Colombo"));
		int dayNo = calendar.get(Calendar.DAY_OF_WEEK);
		String day = "";

		switch (dayNo) {
		case 1:
			day = "Sunday";
			break;
		case 2:
			day = "Monday";
			break;
		case 3:
			day = "Tuesday";
			break;
		case 4:
			day = "Wednesday";
			break;
		case 5:
			day = "Thursday";
			break;
		case 6:
			day = "Friday";
			break;
		case 7:
			day = "Saturday";
			break;
		// Calendar never returns a value outside 1 to 7, so in practice the empty string is never
		// returned.
		default:
			break;
		}

		return day;

	}

	/**
	 * Parses 24-hour "HH:mm" text and reformats it as a 12-hour time with a day-period marker. In
	 * an English locale, "18:30" becomes "06:30 PM" and "00:05" becomes "12:05 AM". Any exception,
	 * including an unparseable or null argument, is caught, and null is returned.
	 */
	public static String TwentyhrTwelwehrconverter(String time) {

		String Time = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			Date dateObj = sdf.parse(time);
			System.out.println(dateObj);
			Time = new SimpleDateFormat("hh:mm aaa", Locale.getDefault()).format(dateObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Time;

	}

	/**
	 * Reformats a full date-time, dropping the seconds and appending the day-period marker. Only
	 * ParseException is caught here, so other exceptions, such as the one a null argument raises,
	 * reach the caller. On a parse failure the result is null.
	 */
	public static String TwentyhrTwelwehrconverterLong(String time) {

		String Time = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
			Date dateObj = sdf.parse(time);
			System.out.println(dateObj);
			Time = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.getDefault()).format(dateObj);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Time;

	}

	/**
	 * Collects the names of accounts whose type is "com.google", compared without regard to case,
	 * in the order AccountManager lists them. The result is a CharSequence array ready for a
	 * dialog choice list. With no matching accounts it is an empty array, not null.
	 */
	public static CharSequence[] getAccounts(final Context mContext) {
		CharSequence[] emailArray;
		AccountManager ac = (AccountManager) mContext
				.getSystemService(Context.ACCOUNT_SERVICE);

		Account[] list = ac.getAccounts();

		List<String> email = new ArrayList<>();

		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google"))
				email.add(account.name);
		}

		// The array is sized to the filtered list, so it has no trailing null slots.
		emailArray = new CharSequence[email.size()];

		for (int i = 0; i < email.size(); i++)
			emailArray[i] = email.get(i);

		return emailArray;
	}

	/**
	 * The fully qualified name is needed because the SDK's helper class has the same simple name
	 * as this one.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		return lk.bhasha.sdk.util.AppHandler.isConnected(mContext);
	}


	/**
	 * Launches playback of a channel link from an activity. Nothing is launched when the device is
	 * offline or when link is null. The if-else chain is tested in order and the first match wins,
	 * so a link carrying the stream-site prefix goes to that site's app even if it also contains
	 * ".m3u8".
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "WrongConstant", "PackageManagerGetSignatures" })
	public static void startChannel(final Activity mContext, final String link,
			final String channelName, final int channelID) {

		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Counts as offline when there is no active network, or when the active one is neither
		// connected nor connecting.
		boolean offline = cm.getActiveNetworkInfo() == null
				|| !cm.getActiveNetworkInfo().isConnectedOrConnecting();

		// The offline dialog's OK button only closes it. Nothing is retried.
		if (offline) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("No connection").setCancelable(false)
					.setMessage("Please check your internet connection & try again.");

			builder.setCancelable(false).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			AlertDialog alertBox = builder.create();
			alertBox.show();
		} else {
			if (link != null) {
				Intent TVintent = null;

                // Links on this site are handed to its own app through a VIEW intent restricted to
                // that package. The intent still gets the extras below.
                if(link.startsWith("http://www.ustream.tv")) {
                    try {
                        // Used only as an installed check: a missing package throws
                        // NameNotFoundException, which leads to the install prompt.
                        mContext.getPackageManager().getPackageInfo(
                                "tv.ustream.ustream",
                                PackageManager.GET_SIGNATURES);
                        TVintent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(link);
                        TVintent.setData(videoUri);
                        TVintent.setPackage("tv.ustream.ustream");
                        Toast.makeText(mContext, "Please wait few seconds to buffer video", Toast.LENGTH_SHORT).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext);
                        builder.setTitle("Install Ustream").setCancelable(false)
                                .setMessage(
                                        "Ustream app is required to play this channel. Install it now?");
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(
                                                mContext,
                                                "Install Ustream app from Google Play.",
                                                Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=tv.ustream.ustream"));

                                        mContext.startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                        builder.show();
                        // Returns early so the extras and launch code below never runs with a null
                        // intent.
                        return;
                    }
                } else if (link.contains(".m3u8") || link.startsWith("rtsp://")) {
                    // HLS playlists and RTSP streams are played by the in-app player.
                    TVintent = new Intent(mContext, PlayerActivity.class);
				} else if(link.toLowerCase().contains("youtube")) {
					// The match is case-insensitive and can be anywhere in the link, so any URL
					// mentioning "youtube" goes to PlayerActivity.
					TVintent = new Intent(mContext, PlayerActivity.class);
				} else if (link.contains(".swf") || link.startsWith("flash:")) {
                    try {
                        mContext.getPackageManager().getPackageInfo(
                                "com.adobe.flashplayer",
                                PackageManager.GET_SIGNATURES);
                        // From Jelly Bean on, Flash links are passed to the separate add-on app,
                        // and the return skips the extras. On older levels PlayerActivity plays
                        // them while the player package is present.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            AppHandler.startFlashAddon(mContext, link);
                            return;
                        } else {
                            TVintent = new Intent(mContext, PlayerActivity.class);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext);
                        builder.setTitle("Install Flash Player").setCancelable(false)
                                .setMessage(
                                        "Adobe Flash Player is required to play this channel. Download it now?");
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(
                                                mContext,
                                                "Flash Player APK is downloaded. Install it from downloads.",
                                                Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.115.63/install_flash_player_ics.apk"));

                                        mContext.startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                        builder.show();
                        // As in the branch above, returns so the null intent is not used.
                        return;
                    }
				} else if (link.startsWith(Constant.URL_SCHEME)) {
					// Links in the app's own URL scheme are routed back into NavigatorActivity as
					// a VIEW intent carrying the link as its data.
					TVintent = new Intent(mContext, NavigatorActivity.class);
					TVintent.setAction(Intent.ACTION_VIEW);
					TVintent.setData(Uri.parse(link));
				} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
					TVintent = new Intent(mContext,
							PlayerActivityLowerApi.class);
				} else {
					TVintent = new Intent(mContext, PlayerActivity.class);
				}

				// Every target built above receives the raw link and the channel's name and id
				// under these keys.
				TVintent.putExtra("source", link);
				TVintent.putExtra("channel", channelName);
				TVintent.putExtra("channelID", channelID);
				try {
					// Request code 999 lets the calling activity recognise this launch in
					// onActivityResult. Any failure, such as no activity resolving the intent,
					// becomes a toast instead of a crash.
					mContext.startActivityForResult(TVintent, 999);
				} catch (Exception e) {
					Toast.makeText(mContext, "Unable to stream this channel!",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

	private static void startFlashAddon(final Context context, String link) {
		try {
            final String url = "mobitv://" + link;
			context.getPackageManager()
					.getPackageInfo("lk.bhasha.mobitv.flashaddon",
							PackageManager.GET_ACTIVITIES);
			
		
			Intent flashAddon = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(flashAddon);
		} catch (PackageManager.NameNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            builder.setTitle("Install Flash Addon").setCancelable(false)
                    .setMessage(
                            "Mobi TV Flash Addon is required to play this channel. Download it now?");
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The application context keeps the toast alive even if the dialog's
                            // context is finishing.
                            Toast.makeText(
                                    context.getApplicationContext(),
                                    "You will be redirected to Mobi TV Flash Addon on Google Play. Install it from there.",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=lk.bhasha.mobitv.flashaddon"));

                            context.startActivity(intent);
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
            builder.show();
		}
	}

	/**
	 * Opens the given program in the Roopa app through a "roopa:" URI, so programID 42 becomes
	 * "roopa:42". Any exception, whether a missing package or no activity for the URI, leads to
	 * the install prompt rather than an error.
	 */
	public static void startRoopa(final Context context, int programID) {
		try {
			String url = "roopa:" + programID;

			context.getPackageManager()
					.getPackageInfo("lk.bhasha.rooopa",
							PackageManager.GET_ACTIVITIES);

			Intent roopa = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(roopa);
		} catch (Exception ex) {
			ex.printStackTrace();		
			
			// The positive button opens the app's store page as an https link, so a browser can
			// handle it when no store app is present.
			DialogInterface.OnClickListener OkBtn = new DialogInterface.OnClickListener () {
                public void onClick(DialogInterface dialog, int which) {
                    Toast
                            .makeText(
                                    context.getApplicationContext(),
                                    "You will be redirected to Roopa on Google Play. Install it from there.",
                                    Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=lk.bhasha.rooopa"));

                    context.startActivity(intent);
                }
            };

			DialogInterface.OnClickListener cancelBtn = new DialogInterface.OnClickListener () {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
			};

			String message;
			// A missing preference defaults to "1", so users who never chose a language get
			// ROOPA_MESSAGE[0].
			if(PreferenceManager
					.getDefaultSharedPreferences(context)
					.getString(APPLICATION_LANGUAGE,"1").equals("2")) {
					message=ROOPA_MESSAGE[1];
				}
				else {
					message=ROOPA_MESSAGE[0];
				}
				// The title and message go through showLanguageAlert, which renders them with the
				// SDK's text engine. "Later" simply dismisses the dialog.
				showLanguageAlert("Watch Rewind VOD", message, context,
					OkBtn, cancelBtn, "OK", "Later");
		}
	}

    /**
     * Sends an event hit with category, action and label through the controller's app tracker.
     * Unlike the two methods below, this overload does not enable advertising-id collection on the
     * tracker.
     */
    public static void GoogleAnalyticSendAction(MobitvController controller,String TAG,String action,String lable){

        Tracker t = controller.getTracker(MobitvController.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(TAG)
                .setAction(action)
                .setLabel(lable)
                .build());
    }

    /**
     * Same event hit as the overload above, plus a numeric value, sent after advertising-id
     * collection is enabled on the tracker.
     */
    public static void GoogleAnalyticSendAction(MobitvController controller,String TAG,String action,String lable,long value){

        Tracker t = controller.getTracker(MobitvController.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(TAG)
                .setAction(action)
                .setLabel(lable)
                .setValue(value)
                .build());
    }

    /**
     * Records a screen view: the screen name is set on the tracker, which keeps it for later hits,
     * and then an empty view hit is sent that carries it.
     */
    public static void GoogleAnalyticSendView(MobitvController controller,String SCREEN_NAME){
        Tracker t = controller.getTracker(MobitvController.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName(SCREEN_NAME);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

	/**
	 * Used after a runtime permission request. An empty array, as returned when the request is
	 * interrupted, counts as not granted. For example, {GRANTED, DENIED} returns false.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if(grantResults.length < 1){
			return false;
		}

		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows a dialog built from the component_alert layout. The title and message are first
	 * converted with SettRenderingEngine.getSettString, then set on its TextViewPlus views. The
	 * positive button is always added. The negative one is added only when its listener is
	 * non-null, so passing null gives a single-button dialog. Any exception is printed, and no
	 * dialog appears.
	 */
	public static void showLanguageAlert(String title, String message,
	                                     Context context, DialogInterface.OnClickListener onClickListenerPositive,
	                                     DialogInterface.OnClickListener onClickListenerNegative, String btnOkText, String btnCancel) {
		try {
			SettRenderingEngine sett = new SettRenderingEngine(context);
			View view = View.inflate(context, R.layout.component_alert, null);

			TextViewPlus tvAlertTitle = (TextViewPlus) view.findViewById(R.id.tvAlertTitle);
			tvAlertTitle.setText(sett.getSettString(title));

			TextViewPlus tvAlertMessage = (TextViewPlus) view.findViewById(R.id.tvAlertMessage);
			tvAlertMessage.setText(sett.getSettString(message));
			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			adb.setView(view);
			adb.setPositiveButton(btnOkText, onClickListenerPositive);
			if (onClickListenerNegative != null)
				adb.setNegativeButton(btnCancel, onClickListenerNegative);
			adb.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Looks up a drawable by its resource name in this app's package, so getDrwable(context,
     * "hiru") yields the same image as R.drawable.hiru. An unknown name gives identifier 0, which
     * getDrawable rejects with an exception; that is caught, and null is returned. From Lollipop
     * on, the theme-aware overload is used.
     */
    public static Drawable getDrwable(Context context,String name) {
        Drawable drawable;
        try {
            Resources resources = context.getResources();
            final int resourceId = resources.getIdentifier(name, "drawable",
                    context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = resources.getDrawable(resourceId,
                        context.getTheme());
            } else {
                drawable = resources.getDrawable(resourceId);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    /**
     * Returns the default display's height in pixels, as seen through the context's window
     * manager.
     */
    public static int getHeight(Context mContext){
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height;
        // Display.getSize is used from API 13, where it exists; older levels read the height
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * Width counterpart of getHeight, with the same API-level split between Display.getSize and
     * the older direct getter.
     */
    public static int getWidth(Context mContext){
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }
}
