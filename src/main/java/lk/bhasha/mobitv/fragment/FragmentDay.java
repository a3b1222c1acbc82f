/*
 * Shows one channel's programme schedule for a single day as a list and loads a native ad into a
 * wrapper layout beneath it. onCreateView restores the channel and day from the fragment
 * arguments, then displaylist queries the database, binds the rows to the adapter and wires the
 * clicks: a row available on Roopa starts it by programme id, and any other row opens a notice
 * whose language follows a stored preference. The ad loader picks one of two layouts by ad kind
 * and adds it to the same wrapper, whose visibility a scroll listener toggles. The db field is
 * fetched in onCreateView and closed inside displaylist once the rows are read.
 */
package lk.bhasha.mobitv.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import lk.bhasha.mobitv.adapter.WeeklyScheduleAdapter;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;

public class FragmentDay extends Fragment {
    private int channelID;
    /**
     * Passed unchanged to fetchAllSchedules as the day filter; stays null when the fragment has no
     * arguments.
     */
    private String Day;
    /**
     * Set in onCreateView and closed in displaylist right after the query, so no later step in
     * this class reads from it.
     */
    private DatabaseHandler db;
    /**
     * Container found by the layout's adView id; loaded ads are appended to it, and the scroll
     * listener hides or shows it.
     */
    private RelativeLayout adWrapper;
    /**
     * Index 0 is shown when the language preference equals "2", and index 1 for any other value.
     */
    private String[] message = {"Sorry, this show is not available to watch rewind as Video-on-Demand.",
                                "මෙම වැඩසටහනේ පෙර විකාශය වූ පසුගිය කොටස් නැරඹීමේ හැකියාවක් දැනට නොමැති බව කරුණාවෙන් සලකන්න."};
    /**
     * Key read from the default shared preferences, which is a different store from the
     * LanguagePref file that SettWords uses.
     */
    private static final String APPLICATION_LANGUAGE = "applicationLanguage";

    /**
     * The system rebuilds the fragment with this constructor; the arguments that the other one
     * stored then bring back its channel and day in onCreateView.
     */
    public FragmentDay(){
        // Channel 2 is only a fallback; onCreateView overwrites it whenever arguments are present.
        channelID = 2;
    }
    public FragmentDay(int ChannelID , String Day) {
        channelID = ChannelID;
        this.Day =Day;
        Bundle args = new Bundle();
        // These two keys must match the ones read back in onCreateView.
        args.putInt("channelID", ChannelID);
        args.putString("Day", Day);
        setArguments(args);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_tab, container, false);

        // Taken before displaylist, which runs the query on it and then closes it.
        db = DatabaseHandler.getInstance(view.getContext());

        adWrapper = (RelativeLayout) view.findViewById(R.id.adView);
        // Without arguments the constructor values stay, for example channel 2 and a null day
        // after the empty constructor.
        if (getArguments() != null) {
            channelID = getArguments().getInt("channelID");
            Day = getArguments().getString("Day");
        }
        // Runs during each onCreateView, so the list, its listeners and the ad request are set up
        // again every time the view is inflated.
        displaylist(view);

        return view;

    }


    /**
     * Builds a smart banner with a Facebook mediation extras entry and appends it to the same
     * wrapper that the native ads use.
     */
    private void setNativeAd() {
        AdView ad = new AdView(getActivity());
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        ad.setAdSize(AdSize.SMART_BANNER);

        AdRequest request =new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, null)
                .build();
        ad.loadAd(request);

        adWrapper.addView(ad);

    }
    /**
     * Requests one native ad; the listener matching the kind the network returns renders it into
     * adWrapper, and a failed load changes nothing in the view.
     */
    private void loadAdvanceNativeBannerAd() {

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/0000000000")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                        showNativeAppInstallAd(adWrapper, appInstallAd);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        showContentAd(adWrapper, contentAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).withNativeAdOptions(adOptions).build();


        // Loading is asynchronous, so the listeners run later, after displaylist has returned.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Inflates the content-ad layout unattached, fills headline, advertiser and body, and
     * registers each view with the ad view before binding the ad and appending it to parent.
     */
    private void showContentAd(ViewGroup parent, NativeContentAd contentAd) {

        NativeContentAdView adView = (NativeContentAdView) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_native_advanced_banner_ad_week_schedule, parent, false);

        TextView headlineView = (TextView) adView.findViewById(R.id.tv_ad_title);
        headlineView.setText(contentAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView tvAdAdvertiser = (TextView) adView.findViewById(R.id.tv_ad_advertiser);
        TextView tvAdBody = (TextView) adView.findViewById(R.id.tv_ad_body);
        ImageView imgAdLogo = (ImageView) adView.findViewById(R.id.img_ad_logo);

        // A null advertiser or body leaves the layout's own text, but the view is still
        // registered.
        String advertiserText = (String) contentAd.getAdvertiser();
        if (advertiserText != null) {
            tvAdAdvertiser.setText(advertiserText);
        }
        adView.setAdvertiserView(tvAdAdvertiser);

        String adBodyText = (String) contentAd.getBody();
        if (adBodyText != null) {
            tvAdBody.setText(adBodyText);
        }
        adView.setBodyView(tvAdBody);

        // Only the first image is used as the logo; when the list is null or empty no logo view
        // is registered.
        if (contentAd.getImages() != null && !contentAd.getImages().isEmpty()) {
            NativeAd.Image imgLogo = contentAd.getImages().get(0);
            if (imgLogo != null) {
                imgAdLogo.setImageDrawable(imgLogo.getDrawable());
            }

            adView.setLogoView(imgAdLogo);

        }

        // Called after every asset view is registered, so the ad is bound to all of them.
        adView.setNativeAd(contentAd);

        // addView appends, so each loaded ad adds another child to the wrapper.
        parent.addView(adView);
    }

    /**
     * Same flow as showContentAd for the app install kind: headline, call to action, body and
     * image are set and registered before the ad is bound and appended.
     */
    private void showNativeAppInstallAd(ViewGroup parent, NativeAppInstallAd contentAd) {
        // App install ads have their own layout, rooted in the app install ad view, with the
        // same ids as the content-ad layout; its advertiser id is a Button in both.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) ((LayoutInflater)
                parent.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.component_native_app_install_ad, parent, false);


        // Unlike the other fields, the headline is set with no null check.
        String headLineText = (String) contentAd.getHeadline();
        TextView headlineView = (TextView) adView.findViewById(R.id.tv_ad_title);
        headlineView.setText(headLineText);
        adView.setHeadlineView(headlineView);


        Button tvAdAdvertiser = (Button) adView.findViewById(R.id.tv_ad_advertiser);
        TextView tvAdBody = (TextView) adView.findViewById(R.id.tv_ad_body);
        ImageView imgAdLogo = (ImageView) adView.findViewById(R.id.img_ad_logo);

        // The call-to-action text goes on the Button under the advertiser id, registered as the
        // ad's action view.
        String advertiserText = (String) contentAd.getCallToAction();
        if (advertiserText != null) {
            tvAdAdvertiser.setText(advertiserText);
        }
        adView.setCallToActionView(tvAdAdvertiser);

        String adBodyText = (String) contentAd.getBody();
        if (adBodyText != null) {
            tvAdBody.setText(adBodyText);
        }
        adView.setBodyView(tvAdBody);

        // An app install ad without images keeps the layout's own image.
        NativeAd.Image imgLogo = contentAd.getImages() == null || contentAd.getImages().isEmpty() ? null : contentAd.getImages().get(0);
        if (imgLogo != null) {
            imgAdLogo.setImageDrawable(imgLogo.getDrawable());
        }
        // The image view is registered even when the ad brought no image.
        adView.setImageView(imgAdLogo);


        adView.setNativeAd(contentAd);

        parent.addView(adView);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // After the state is saved, the fragment is marked as visible to the user.
    setUserVisibleHint(true);
}
    /**
     * Must run after db is set and the arguments are read, because the query uses channelID and
     * Day; it closes db before returning.
     */
    public void displaylist(View view){
        final ListView listView = (ListView)view.findViewById(R.id.dayProgrammeList);
        // The click listener captures this list, so a clicked position indexes straight into these
        // rows.
        final List<Programme_Schedule> cList=db.fetchAllSchedules(channelID,Day);
        WeeklyScheduleAdapter dataAdapter = new WeeklyScheduleAdapter(getActivity(), R.layout.item_notify_program,cList,listView);
        listView.setAdapter(dataAdapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // Example: tapping row 3, whose programme is on Roopa, passes that row's programme
                // id to AppHandler.startRoopa; any other row opens the notice dialog instead.
                if(cList.get(position).getIsAvailableOnRoopa())
                {
                    int EID =cList.get(position).getProgrammeID();
                    AppHandler.startRoopa(getActivity(),EID);
                }
                else
                {
                    DialogInterface.OnClickListener okBtn = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    String m="";

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The preference is stored as a string; a missing value counts as "1", which
                    // selects message[1].
                    String spLanguage = sharedPrefs.getString(APPLICATION_LANGUAGE,"1");
                    if (spLanguage.equals("2")) m=message[0];
                    else m=message[1];

                    // Only the OK listener is passed, and the Cancel slot gets null.
                    AppHandler.showLanguageAlert( "No Rewind Available",m,getActivity(),okBtn,null,"OK","Cancel");

                }
            }
        });
        // Closed here, once fetchAllSchedules has returned, so the database is not held open while
        // the list is shown.
        db.close();
        // Requested after the list is set up; the ad lands in adWrapper whenever it loads.
        loadAdvanceNativeBannerAd();
        // Hide the ad when the last list item is visible
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalCount) {
                // Example: with 10 rows, the ad hides while position 9 is the last visible one and
                // shows again once it scrolls off. An empty list gives -1 on both sides, so the ad
                // stays hidden.
                int totalItemCount = absListView.getCount();
                int lastItemPosition = absListView.getLastVisiblePosition();
                if (lastItemPosition == totalItemCount - 1) {
                    adWrapper.setVisibility(View.GONE);
                } else {
                    adWrapper.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
