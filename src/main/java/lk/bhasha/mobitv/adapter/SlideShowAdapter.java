/*
 * Pager adapter that turns each programme schedule entry into one slide. For each position,
 * instantiateItem inflates a layout and fills in the channel icon, a cover image fetched over HTTP
 * with Universal Image Loader, and the programme name in the language held in the default
 * preferences. Tapping the slide looks up its channel in DatabaseHandler and starts it through
 * AppHandler. The optional on-Roopa button passes the programme ID to AppHandler.startRoopa. Both
 * click listeners read back values stored in view tags and index into the shared schedule list
 * when the tap happens.
 */
package lk.bhasha.mobitv.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.model.Rate;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.ImageViewPlus;
import lk.bhasha.sdk.views.TextViewPlus;

public class SlideShowAdapter extends PagerAdapter{

    /**
     * A value of "2" selects the English programme name; any other value, including the default
     * "1", selects the Si name.
     */
    private static final String APPLICATION_LANGUAGE = "applicationLanguage";
    /**
     * Held by reference rather than copied, so later changes by the caller show up in getCount and
     * in the click handlers.
     */
    private List<Programme_Schedule> scheduleList;
    private DatabaseHandler db;
    private Activity mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoaderConfiguration imageConfig;
    private SharedPreferences sharedPref;
    private SettRenderingEngine renderingEngine;

    public SlideShowAdapter(Activity context, List<Programme_Schedule> scheduleList) {
        this.scheduleList=scheduleList;
        imageLoader = ImageLoader.getInstance();
        mContext = context;
        renderingEngine=new SettRenderingEngine(mContext);
        db=DatabaseHandler.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return scheduleList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.component_slideshow, container, false);
        // Read again for every page, so a language change applies to pages created after it.
        String language=PreferenceManager.getDefaultSharedPreferences(mContext).getString(APPLICATION_LANGUAGE, "1");

        RelativeLayout click=(RelativeLayout)viewLayout.findViewById(R.id.slideshowlayout);
        // The channel ID is boxed into the tag; contectMenu casts it back to Integer for the
        // database lookup.
        click.setTag(scheduleList.get(position).getChannelID());
        click.setOnClickListener(contectMenu);

        final ImageViewPlus imageView = (ImageViewPlus) viewLayout.findViewById(R.id.img_slideshowImage);
        final ImageView channelIcon = (ImageView) viewLayout.findViewById(R.id.img_channel_icon);
        TextViewPlus txt_program_name = (TextViewPlus) viewLayout.findViewById(R.id.txt_program_name);
        ImageView btnOnRoopa = (ImageView) viewLayout.findViewById(R.id.btnOnRoopa);
        // The configuration and display options are rebuilt for every page and overwrite the
        // fields; each cover load calls init with the newest configuration.
        imageConfig = new ImageLoaderConfiguration.Builder(viewLayout.getContext())
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .build();
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .build();

        channelIcon.setImageResource(AppHandler.getChannelIcon(scheduleList.get(position).getChannelID()));

        // An empty cover name skips loading, so the image view keeps whatever the layout gives it.
        if(!scheduleList.get(position).getCoverImage().equals("") && imageLoader!=null){
            try {
                imageLoader.init(imageConfig);
                imageLoader.displayImage("http://cdn.media-host.example/mobitv/images/"+scheduleList.get(position).getCoverImage(), imageView,options);
            } catch (Exception ex) {
                // A failed load is only printed; the slide is still added without its cover.
                ex.printStackTrace();
            }
        }
        if(scheduleList.get(position).getIsAvailableOnRoopa()) {
            btnOnRoopa.setVisibility(View.VISIBLE);
            // The tag holds the list position rather than an ID, because the listener needs the
            // programme ID from the list entry.
            btnOnRoopa.setTag(position);
            btnOnRoopa.setOnClickListener(isAvailableOnRoopa);
        } else
            btnOnRoopa.setVisibility(View.GONE);

        final StringBuilder stringBuilder = new StringBuilder();

        if (language.equals("2"))
            stringBuilder.append(scheduleList.get(position).getProgrammeNameEn());
        else
            stringBuilder.append(scheduleList.get(position).getProgrammeNameSi());

        // The chosen name is passed through the rendering engine, and its output is parsed as
        // HTML.
        txt_program_name.setText(Html.fromHtml(renderingEngine.getSettString(stringBuilder.toString())));

        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares by identity and destroyItem removes the same object.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    View.OnClickListener isAvailableOnRoopa = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The programme is looked up when the tap happens, so a reordered list changes which
            // programme is started.
            int i = (Integer) v.getTag();
            int pID = scheduleList.get(i).getProgrammeID();
            AppHandler.startRoopa(mContext, pID);
        }
    };

    View.OnClickListener contectMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            final Channel channel = db.getSingleChannel(i);
            // The channel's default link and English name are handed to startChannel.
            startChannel(channel.getDefault(), channel.getcNameEn(), channel.getChannelID());

        }
    };

    public void startChannel(String link, String channelName, int channelID) {AppHandler.startChannel(mContext, link, channelName, channelID);}

    /**
     * The literal string "null" marks an unset email in the "MobiTV" preferences; if an email is
     * already stored, rate is left alone. With several accounts, the choice is saved and applied
     * to rate only when the user taps an item, after this method has returned. With exactly one
     * account, it is saved at once. With none, emailArray[0] throws, the exception is swallowed
     * and nothing is saved.
     */
    public void selectUserAccount(final Rate rate) {
        sharedPref = mContext.getSharedPreferences("MobiTV",Context.MODE_PRIVATE);
        String email = sharedPref.getString("email", "null");
        if (email.equals("null")) {
            final CharSequence[] emailArray = AppHandler.getAccounts(mContext);
            if (emailArray.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Account");
                builder.setSingleChoiceItems(emailArray, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        SharedPreferences.Editor prefEditor = sharedPref.edit();
                        prefEditor.putString("email", emailArray[item].toString());
                        prefEditor.commit();
                        rate.setUserID(emailArray[item].toString());
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                try {
                    SharedPreferences.Editor prefEditor = sharedPref.edit();
                    prefEditor.putString("email", emailArray[0].toString());
                    rate.setUserID(emailArray[0].toString());
                    prefEditor.commit();
                } catch (Exception e) {
                }
            }
        }
    }
    public void openInDefailtPlayer(String link, String channelName, int channelID){
        // The test matches "rtsp" anywhere in the link, not only as the scheme. Such links are
        // opened with a plain ACTION_VIEW on the URI and no MIME type.
        if (link.contains("rtsp")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mContext.startActivity(intent);
            } catch (Exception e) {
                // If no activity can open the link, or startActivity throws for any other reason,
                // playback falls back to AppHandler.startChannel.
                startChannel(link, channelName, channelID);
            }
        } else{
            //hand the stream to an external video player, falling back to the built-in one
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(link);
                intent.setDataAndType(data, "video/*");
                mContext.startActivity(intent);
            } catch (Exception e) {
                startChannel(link, channelName, channelID);
            }
        }

    }
}
