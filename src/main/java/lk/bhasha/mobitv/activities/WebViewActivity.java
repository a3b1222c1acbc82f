/*
 * Opens a web page whose address arrives in the "webLink" intent extra, after appending device
 * details to it as URL-encoded query parameters: the model, the OS release, the secure Android ID,
 * the package name and a fixed platform value of 1. onCreate builds the address and loads it into
 * the layout's WebView with JavaScript on and caches cleared. It then attaches a client that
 * answers any load error with a non-cancelable alert whose button closes the activity. A helper
 * gathers Google account names into one comma-separated string, and the back key closes the
 * activity.
 */
package lk.bhasha.mobitv.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.mobitv.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends Activity {

    /**
     * Key under which callers put the page address; it must be present, because onCreate calls
     * methods on both the extras bundle and the string without checks.
     */
    public static final String EXTRA_KEY_WEB_LINK = "webLink";
    private static final String PARAMSEPERRATOR = "?";
    private static final String UTF_8 = "UTF-8";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ad);

        String orgUrl = getIntent().getExtras().getString(EXTRA_KEY_WEB_LINK);

        String url;
        final TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = "";
        String imsi = "";
        String phoneModel = Build.MODEL;
        String androidVsn = Build.VERSION.RELEASE;
        String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // URLEncodedUtils.format writes these pairs in this order as form-encoded UTF-8 text
        // joined with '&', so a model of "Nexus 5" becomes phoneModel=Nexus+5.
        List<NameValuePair> RemoveAdsParams = new ArrayList<>();
        RemoveAdsParams.add(new BasicNameValuePair("imei", imei));
        RemoveAdsParams.add(new BasicNameValuePair("imsi", imsi));
        RemoveAdsParams.add(new BasicNameValuePair("phoneModel", phoneModel));
        RemoveAdsParams.add(new BasicNameValuePair("osVsn", androidVsn));
        RemoveAdsParams.add(new BasicNameValuePair("deviceId", androidId));
        RemoveAdsParams.add(new BasicNameValuePair("emails", ""));
        RemoveAdsParams.add(new BasicNameValuePair("platform", "1"));
        RemoveAdsParams.add(new BasicNameValuePair("pkg", getPackageName()));

        // If the link already contains '?', the encoded pairs join its query with '&', unless it
        // already ends with '?' or '&'. Otherwise a '?' is inserted first.
        if (orgUrl.contains(PARAMSEPERRATOR)) {
            // For example, a link ending in "?a=1" gains "&imei=..." followed by the other pairs,
            // while one ending in "?a=1&" gains the pairs directly.
            url = orgUrl + (orgUrl.endsWith(PARAMSEPERRATOR) || orgUrl.endsWith("&") ? "" : "&") + URLEncodedUtils.format(RemoveAdsParams, UTF_8);
        } else {
            url = orgUrl + PARAMSEPERRATOR + URLEncodedUtils.format(RemoveAdsParams, UTF_8);
        }

        Log.d("Url", url);

        webView = (WebView) findViewById(R.id.webRemoveAdWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The app cache is turned off, and the existing cache, disk files included, is cleared
        // just before the first load, so no earlier copy of the page is reused for it.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.clearCache(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The dialog is built only while the activity is not finishing, since a dialog
                // window cannot be shown for an activity that is going away.
                if (!isFinishing()) {
                    new AlertDialog.Builder(WebViewActivity.this)
                            .setTitle("Oops!")
                            .setMessage("Something went wrong. Please try again later.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    // With setCancelable(false) below, this button is the only way
                                    // to leave the dialog, and it closes the whole page.
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });
    }

//Collects the names of the Google accounts on the device
    private String getEmailAddress() {
        // Account types are matched case-insensitively, and names are joined in the order
        // AccountManager returns them, so two accounts a and b give "a,b". If any call throws, the
        // names gathered so far are returned.
        String email = "";
        try {
            AccountManager manager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accList = manager.getAccounts();
            for (Account account : accList) {
                if (account.type.equalsIgnoreCase("com.google")) {
                    if (email.equals("")) {
                        email = account.name;
                    } else {
                        email = email + "," + account.name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return email;
    }

    @Override
    public void onBackPressed() {
        // Finishes at once, so pages opened inside the WebView are not stepped back through.
        finish();
    }
}
