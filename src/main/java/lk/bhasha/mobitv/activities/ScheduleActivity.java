/*
 * Shows a list of channels whose ids come from the local database, and opens a weekly schedule for
 * the tapped channel, passing its id as the "ChannelID" extra. Below the list sits an ad
 * container, adWrapper, into which one native ad is inflated once the loader returns; that ad is
 * either an app-install ad or a content ad. The scroll listener and the orientation callback share
 * isLandscape, and both set the container's visibility. The container is hidden in landscape and
 * whenever the last list row is on screen, and shown otherwise. The toolbar's home button closes
 * the activity.
 */
package lk.bhasha.mobitv.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.adapter.ScheduleAdapter;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;

public class ScheduleActivity extends AppCompatActivity {
    private static final String TAG = ScheduleActivity.class.getSimpleName();
    /**
     * Shared handle from DatabaseHandler.getInstance; it supplies the channel ids that the list
     * shows.
     */
    DatabaseHandler db;
    ScheduleAdapter iconAdapter;
    /**
     * Container that each native-ad show method adds its inflated view into; the scroll and
     * orientation callbacks hide or show it as a whole.
     */
    private RelativeLayout adWrapper;

    /**
     * Set from the starting orientation in onCreate, then by onConfigurationChanged.
     */
    private Boolean isLandscape = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because the toolbar, list and ad container all
        // live in this layout.
        setContentView(R.layout.activity_schedule);


        // Runs after setContentView, since it looks up the toolbar in the inflated layout.
        setUpActionBar();

        db = DatabaseHandler.getInstance(this);
        adWrapper = (RelativeLayout) findViewById(R.id.adView);
        // Read once here so the scroll listener has the right orientation before any configuration
        // change is reported.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Each list item is an Integer channel id; the adapter renders each row from that id.
        List<Integer> IDList = db.getChanelId();

        iconAdapter = new ScheduleAdapter(this, R.layout.item_schedule, R.id.listView123, IDList);
        final ListView listView = (ListView) findViewById(R.id.listView123);
        listView.setAdapter(iconAdapter);

        // GoogleAnalytic
        AppHandler.GoogleAnalyticSendView((MobitvController) getApplication(), TAG);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter's items are the Integer ids from IDList, so this cast unboxes the id
                // of the tapped row.
                int channelId = (Integer) listView.getItemAtPosition(position);
                Intent i = new Intent(getApplicationContext(), WeeklyScheduleActivity.class);
                i.putExtra("ChannelID", channelId);
                startActivity(i);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalCount) {

                // Uses the adapter count, not the visible range, so the check compares absolute
                // positions. Example: with 10 rows, the last visible position 9 equals 10 - 1 and
                // the banner hides; at 6 it is shown in portrait.
                int totalItemCount = absListView.getCount();

                int lastItemPosition = absListView.getLastVisiblePosition();

                // With an empty list the count is 0 and getLastVisiblePosition returns -1, so the
                // test holds and the banner stays hidden.
                if (lastItemPosition == totalItemCount - 1) {
                    //if it is at end of ListView
                    //hide your ad banner



                    adWrapper.setVisibility(View.GONE);
                } else {

                    // Away from the list end, portrait shows the banner, while landscape keeps it
                    // hidden, matching onConfigurationChanged.
                    if(!isLandscape){
                        adWrapper.setVisibility(View.VISIBLE);
                    }else{
                        adWrapper.setVisibility(View.GONE);

                    }

                    //if it is not at the end of ListView
                    //show your ad banner


                }
            }
        });

        //Show banner load data.
        loadAdvanceNativeBannerAd();
    }


    /**
     * Called only when the manifest declares that this activity handles orientation changes
     * itself. Otherwise the activity is recreated and onCreate reads the orientation again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // no banner in landscape
            adWrapper.setVisibility(View.GONE);
            isLandscape=true;
        } else {
            // Shows the banner right away on return to portrait, even when the list end is
            // visible; the next onScroll callback hides it again in that case.
            adWrapper.setVisibility(View.VISIBLE);
            isLandscape=false;

        }
    }

    private void setNativeAd() {

        // Instantiate an AdView view.
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adView.setAdSize(AdSize.SMART_BANNER);


        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, null   )
                .build();
        // Start loading the ad in the background.

        adView.loadAd(request);
        adWrapper.addView(adView);
    }

    /**
     * Requests one native ad that may come back in either the app-install or the content format,
     * and routes it to the matching show method. Video in the ad starts unmuted. No banner is
     * added until a callback fires.
     */
    private void loadAdvanceNativeBannerAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // Both listeners pass the same container, so the served ad is added as a
                        // new child of adWrapper.
                        showNativeAppInstallAd(adWrapper, appInstallAd);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        showContentAd(adWrapper, contentAd);
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load is ignored; the container stays empty, but the scroll and
                    // orientation logic still toggle its visibility.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();


        // A plain request with no network extras; the loader's listeners above decide what happens
        // with the result.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Inflates the content-ad layout and copies the headline, advertiser, body and logo into its
     * views. Each view is registered with the ad view before the ad is attached.
     */
    private void showContentAd(ViewGroup parent, NativeContentAd contentAd) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the view gets layout params from parent without being added; it
        // is added explicitly once it is bound.
        NativeContentAdView adView = (NativeContentAdView) inflater.inflate(R.layout.component_native_advance_banner_ad, parent, false);

        TextView headlineView = (TextView) adView.findViewById(R.id.tv_ad_title);
        // The headline is set without a null check, while advertiser, body and logo below are only
        // set when present.
        headlineView.setText(contentAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView tvAdAdvertiser = (TextView) adView.findViewById(R.id.tv_ad_advertiser);
        TextView tvAdBody = (TextView) adView.findViewById(R.id.tv_ad_body);
        ImageView imgAdLogo = (ImageView) adView.findViewById(R.id.img_ad_logo);

        String advertiser = (String) contentAd.getAdvertiser();
        // A missing advertiser leaves the layout's own text in place, but the view is still
        // registered as the advertiser view.
        if (advertiser != null) {
            tvAdAdvertiser.setText(advertiser);
        }
        adView.setAdvertiserView(tvAdAdvertiser);

        String adBody = (String) contentAd.getBody();
        if (adBody != null) {
            tvAdBody.setText(adBody);
        }
        adView.setBodyView(tvAdBody);

        NativeAd.Image imgLogo = contentAd.getLogo();
        // Without a logo the ImageView keeps whatever the layout gives it, and it is still
        // registered as the logo view.
        if (imgLogo != null) {
            imgAdLogo.setImageDrawable(imgLogo.getDrawable());
        }
        adView.setLogoView(imgAdLogo);

        // Register the view used for each individual asset.
        adView.setNativeAd(contentAd);
        // Added only after setNativeAd, so the view enters the screen fully bound; each call adds
        // one more child to parent.
        parent.addView(adView);
    }

    /**
     * Uses the app install layout, with the same ids as the content-ad one, cast to
     * NativeAppInstallAdView. The call-to-action text goes on the Button under the advertiser id,
     * registered as the action view, and the icon in the logo's place.
     */
    private void showNativeAppInstallAd(ViewGroup parent, NativeAppInstallAd contentAd) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.component_native_app_install_ad, parent, false);

        String headLine = (String) contentAd.getHeadline();
        TextView headlineView = (TextView) adView.findViewById(R.id.tv_ad_title);
        headlineView.setText(headLine);
        adView.setHeadlineView(headlineView);

        Button tvAdAdvertiser = (Button) adView.findViewById(R.id.tv_ad_advertiser);
        TextView tvAdBody = (TextView) adView.findViewById(R.id.tv_ad_body);
        ImageView imgAdLogo = (ImageView) adView.findViewById(R.id.img_ad_logo);

        // The call-to-action text fills the Button found under the advertiser id, and that Button
        // becomes the click target for the ad.
        String advertiser = (String) contentAd.getCallToAction();
        if (advertiser != null) {
            tvAdAdvertiser.setText(advertiser);
        }
        adView.setCallToActionView(tvAdAdvertiser);

        String adBody = (String) contentAd.getBody();
        if (adBody != null) {
            tvAdBody.setText(adBody);
        }
        adView.setBodyView(tvAdBody);

        // The app icon goes into the ImageView that the content-ad layout uses for the logo.
        NativeAd.Image imgLogo = contentAd.getIcon();
        if (imgLogo != null) {
            imgAdLogo.setImageDrawable(imgLogo.getDrawable());
        }
        adView.setIconView(imgAdLogo);

        // Register the view used for each individual asset.
        adView.setNativeAd(contentAd);
        parent.addView(adView);
    }

    /**
     * Does nothing when the layout has no toolbar. Otherwise it makes the toolbar the action bar
     * with a white title and shows the up arrow that onOptionsItemSelected handles.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow finishes this activity, so the user lands on whatever activity is below
            // it in the back stack.
            case android.R.id.home:
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
