/*
 * Shows radio stations in a list, reading them from the application's radio list rather than from
 * the list passed to the constructor. Each row shows the name in English or the getNameSi form,
 * depending on the "applicationLanguage" preference, and a play or pause state. Its icon comes
 * from a bundled drawable when one matches, otherwise from a remote image through the shared
 * Universal Image Loader. setPlaying flips a row's flag and refreshes the list, which getView
 * shows as a pause icon with a spinning progress bar. Rows reuse a ViewHolder stored as the view
 * tag.
 */
package lk.bhasha.mobitv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class RadioAdapter extends ArrayAdapter<Radio> {

    private LayoutInflater inflater = null;
    private List<Radio> radios;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Context mContext;
    private SettRenderingEngine settRenderingEngine;

    public RadioAdapter(Context context, int resource, int textViewResourceId, List<Radio> objects) {

        super(context, resource, textViewResourceId, objects);
        // getCount and getView read this list, not the objects handed to super, so the two can
        // differ.
        radios = ((MobitvController)context.getApplicationContext()).getRadios();
        mContext = context;
        // Failed loads show the launcher icon; images are cached in memory and on disk, unscaled,
        // in 32-bit ARGB.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();

//------- universal image loader
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new WeakMemoryCache())
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            imageLoader.init(imageConfig);
        }
// ------- universal image loader ends here
        settRenderingEngine =new SettRenderingEngine(context);

    }
    /**
     * Only the row at this index changes; other rows keep their flags, and notifyDataSetChanged
     * redraws every visible row.
     */
    public void setPlaying(int possiton,boolean isPlaying){
        radios.get(possiton).setIsPlaying(isPlaying);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    //------ Calling to the adapter when scroll the list view v2
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated once and its child views are looked up into a holder; later reuses
        // read the holder from the tag instead of searching again.
        if (convertView == null) {

            if (inflater == null)
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            convertView = inflateItem(viewHolder, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Any stored value other than "2", including the default "1", selects the getNameSi text.
        String Language = SP.getString("applicationLanguage", "1");

        if (Language.equals("2")) {
            viewHolder.txtRadioTitle.setText(settRenderingEngine.getSettString(radios.get(position).getNameEn()));
        } else {
            viewHolder.txtRadioTitle.setText(settRenderingEngine.getSettString(radios.get(position).getNameSi()));
        }

        // An icon "abc.png" is looked up as the drawable named "abc"; every ".png" in the name is
        // removed, not only a suffix.
        String strRadioIcon = radios.get(position).getIcon().replace(".png", "");
        Drawable drwRadioIcon = AppHandler.getDrwable(mContext, strRadioIcon);

        // State is set on both branches so a recycled row never keeps the previous station's icon
        // or spinner.
        if (radios.get(position).isPlaying()) {

            viewHolder.imgPlayPause.setImageResource(R.drawable.ic_radio_pause);
            viewHolder.progressBar.setIndeterminate(true);
        }
        else {

            viewHolder.imgPlayPause.setImageResource(R.drawable.watchlive);
            viewHolder.progressBar.setIndeterminate(false);
        }

        if (drwRadioIcon != null) {
            // A recycled row's pending remote load would overwrite the bundled icon.
            imageLoader.cancelDisplayTask(viewHolder.imgRadioIcon);
            viewHolder.imgRadioIcon.setImageDrawable(drwRadioIcon);
        } else if (imageLoader != null){
            try {
                Log.d("tag",position+"");
                // The remote request uses the full icon name, ".png" included; the loader tracks
                // the target view, so a newer request for a recycled view replaces the older one.
                imageLoader.displayImage("http://cdn.channelart.example/mobitv/channels/" + radios.get(position).getIcon(),viewHolder.imgRadioIcon, options);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return convertView;
    }

//------ Calling to the adapter when scroll the list view v2ends here

    //------- View Holder - Improves the apprormance of the ListView
    private class ViewHolder {
        private ImageView imgRadioIcon;
        private TextViewPlus txtRadioTitle;
        private ImageView imgPlayPause;
        private ProgressBar progressBar;

    }

    private View inflateItem(ViewHolder holderItem, ViewGroup parent) {

        // The parent supplies layout parameters, while false leaves attaching the row to the
        // ListView rather than the inflater.
        View view = inflater.inflate(R.layout.component_radio_row, parent, false);
        setViewHolderAttributesItem(view, holderItem);
        view.setTag(holderItem);
        return view;
    }

    private void setViewHolderAttributesItem(View view, ViewHolder holderItem) {
        holderItem.txtRadioTitle = (TextViewPlus) view.findViewById(R.id.mainChannelName);
        holderItem.imgRadioIcon = (ImageView) view.findViewById(R.id.mainchannelIcon);
        holderItem.imgPlayPause = (ImageView) view.findViewById(R.id.watchLive);
        holderItem.progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
    }

    //------- View Holder - Improves the apprormance of the ListView ends here

}
