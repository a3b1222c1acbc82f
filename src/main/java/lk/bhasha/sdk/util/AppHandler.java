/*
 * Static helpers grouped around the support chat. The history lives in private SharedPreferences
 * as one JSON array that Gson reads and writes, and each outgoing message is posted as JSON on a
 * new thread. The other helpers wrap platform calls for connectivity, resources, drawables and
 * colours, and set up the shared image loader on first use.
 */
package lk.bhasha.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lk.bhasha.sdk.SupportActivity;
import lk.bhasha.sdk.model.SupportChat;

/**
 * The SDK's helpers: connectivity, resources, colours, the support chat's history and the messages
 * sent to the support server.
 */
public class AppHandler {
    private static final String TAG = AppHandler.class.getSimpleName();
    private static final String PREFS = "lk.bhasha.sdk";
    /**
     * Key of the stored history, a JSON array of SupportChat objects.
     */
    private static final String CHAT_HISTORY = "support_chat_history";
    /** The support server; a run may point it elsewhere with the "sdk.support.url" property. */
    private static final String SUPPORT_URL = "https://support.example/api/support";

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return network != null && network.isConnected();
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /** A string resource by name, such as "app_name". */
    public static String getResourceString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and looking up id 0 throws
        // Resources.NotFoundException.
        return getString(context, context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static List<SupportChat> readChatHistory(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAT_HISTORY, "[]");
        // The "[]" default turns a missing history into an empty list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<SupportChat>>() { }.getType());
    }

    public static void saveChat(Context context, SupportChat chat) {
        // Each save reads the whole history, appends one entry and rewrites the lot; commit writes
        // synchronously before returning.
        List<SupportChat> history = readChatHistory(context);
        history.add(chat);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(CHAT_HISTORY, new Gson().toJson(history)).commit();
    }

    public static SupportChat createChatObject(Context context, String message, int user) {
        return new SupportChat(user, message, System.currentTimeMillis());
    }

    public static void sendNewMessage(Context context, String message) {
        sendNewMessage(context, message, 0);
    }

    /**
     * Posts the message to the support server off the main thread; pushId is the support message
     * it answers, 0 for none.
     */
    public static void sendNewMessage(Context context, String message, int pushId) {
        final SupportActivity.AppData data = new SupportActivity.AppData();
        data.setAPP(context.getPackageName());
        data.setDID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        data.setFEEDBACK(message);
        // IID is set only for a nonzero push id; 0 leaves it unset.
        if (pushId != 0) {
            data.setIID(String.valueOf(pushId));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sdk.support.url system property, read on each send, overrides the
                    // built-in address. getResponseCode below completes the exchange, but the code
                    // is only logged. Any failure is printed and swallowed, so the caller never
                    // learns the outcome.
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sdk.support.url", SUPPORT_URL)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(new Gson().toJson(data).getBytes("UTF-8"));
                    out.close();
                    Log.d(TAG, "Support message sent: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Display options for the image loader, which is set up here on first use. */
    public static DisplayImageOptions getImageOption(ImageLoader imageLoader, Context context) {
        // Initialises the loader once, with the default configuration built from the application
        // context, and later calls reuse it; each call returns new options that cache in memory
        // and on disk.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static boolean isNumeric(String text) {
        // Only one or more ASCII digits match: "42" is numeric, while "", "-3", "4.2" and null are
        // not.
        return text != null && text.matches("\\d+");
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** The colour a "#rrggbb" text names, or the colour resource when it names none. */
    public static int getColor(Context context, String color, int defaultId) {
        try {
            // Accepts forms such as "#FF6F00"; text that parseColor rejects with
            // IllegalArgumentException falls back to the colour resource defaultId.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return getColor(context, defaultId);
        }
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
