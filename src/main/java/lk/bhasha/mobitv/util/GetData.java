/*
 * Sends form-encoded POST requests to the guide server and returns the first line of the reply as
 * text. Both methods put the same fixed key, the protocol version "2" and the requested type in
 * the body. They also send the key, the app's versionCode and its package name as headers, and
 * refreshLinkFromServer adds the last update date. The target URL passes through server(), so a
 * system property can redirect the requests. A failure inside the request is printed and gives
 * back an empty string instead of an exception.
 */
package lk.bhasha.mobitv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GetData {

    // HEADER PARAMS
    private static final String HEADER_PARAM_KEY = "key";
    /**
     * The key is sent twice, as a header and as a body field, under different names: lowercase for
     * headers, uppercase for the body.
     */
    private static final String HEADER_PARAM_VER = "ver";
    private static final String HEADER_PARAM_PKG = "pkg";

//    LOG
    private static final String TAG = GetData.class.getSimpleName();
    private static final String SERVER_SCHEDULE_RESPONCE = "server schedule responce :";

//    SERVER PARAMS

    private static final String KEY = "KEY";
    private static final String VER = "VER";
    private static final String TYPE = "type";
    private static final String LASTUPDATED ="lastUpdateDate" ;

    /**
     * The guide server's URL; a run may point it elsewhere with the "mobitv.guide.url" property.
     */
    private static String server(String strUrl) {
        String server = System.getProperty("mobitv.guide.url");
        // Only a leading http or https scheme followed by the default host is swapped for the
        // property value. A URL without that prefix, or an unset property, passes unchanged.
        return server == null ? strUrl : strUrl.replaceFirst("^https?://tvguide\\.example", server);
    }

    public static String getLinksfromServer(String strUrl, Context mContext, String type) throws IOException {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KEY,"YOUR_API_KEY"));
        // The body's version field is always the fixed string "2"; the app's own versionCode goes
        // in the ver header instead.
        nameValuePairs.add(new BasicNameValuePair(VER, "2"));
        nameValuePairs.add(new BasicNameValuePair(TYPE, type));
        HttpPost httppost = new HttpPost(server(strUrl));
        String result = "";
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httppost.setHeader(HEADER_PARAM_KEY,"YOUR_API_KEY");
            // Looks up the app's own package; any exception here is caught below, and the request
            // is then not sent.
            httppost.setHeader(HEADER_PARAM_VER,String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode));
            httppost.setHeader(HEADER_PARAM_PKG,mContext.getPackageName());
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            // Only the first line of the body is kept; an empty body gives null.
            result = in.readLine();
            Log.d(String.format("%s%s",TAG,SERVER_SCHEDULE_RESPONCE) , result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }



    @SuppressLint("LongLogTag")
    public static String refreshLinkFromServer(String strUrl, String lastUpdatedDate, Context mContext, String type) throws IOException {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KEY,"YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair(VER, "2"));
        nameValuePairs.add(new BasicNameValuePair(TYPE, type));
        // The only difference from getLinksfromServer is this field: the caller's last update
        // date, passed through as given.
        nameValuePairs.add(new BasicNameValuePair(LASTUPDATED, lastUpdatedDate));
        HttpPost httppost = new HttpPost(server(strUrl));
        String result = "";
        try {
            httppost.setHeader(HEADER_PARAM_KEY,"YOUR_API_KEY");
            httppost.setHeader(HEADER_PARAM_VER,String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode));
            httppost.setHeader(HEADER_PARAM_PKG,mContext.getPackageName());
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            result = in.readLine();
            Log.d(TAG +SERVER_SCHEDULE_RESPONCE , result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }


}
