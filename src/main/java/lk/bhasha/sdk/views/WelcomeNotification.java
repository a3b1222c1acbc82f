package lk.bhasha.sdk.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;
import java.util.LinkedHashSet;

import lk.bhasha.sdk.R;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.SettUtil;
import lk.bhasha.sdk.model.AuthenticationData;
import lk.bhasha.sdk.util.AppHandler;

/**
 * Shows a promotion dialog built from NotificationData, with an animated cover and icon, an action
 * button and a "never show" checkbox. The ids ticked there are stored in shared preferences and
 * suppress later dialogs.
 */
public class WelcomeNotification {

    private AlertDialog alertDialog;

    private SettRenderingEngine settRenderingEngine;

    /**
     * These flags make each image's completion animation run at most once per promotion, since the
     * same listener is used for both cover and icon loads.
     */
    private boolean alertCoverLoaded = false;
    private boolean alertIconLoaded  = false;

    /**
     * This method use to crate custom promotion alert. User will get an option to block or show it from now onwards
     * @param mContext Activity Context
     * @param notificationData Notification data you need to set
     */
    public void createCustomPromotionAlert(Context mContext, AuthenticationData.NotificationData notificationData){
        createCustomPromotionAlert(mContext, notificationData, true);
    }

    /**
     * This method use to crate custom promotion alert
     * @param mContext Activity Context
     * @param notificationData Notification data you need to set
     * @param enableNeverShow Enable or Disable never show button
     */
    public void createCustomPromotionAlert(Context mContext, AuthenticationData.NotificationData notificationData, boolean enableNeverShow){
        if(notificationData == null)
            return;

        // Blocked ids are checked before any view is built, so a blocked promotion creates
        // nothing.
        if(checkIfPromotionIsBlocked(mContext, notificationData.getId())){
            return;
        }

        // The alert field is reassigned on each call; click handlers dismiss whichever dialog the
        // field holds at click time. Each promotion's images animate in anew.
        alertCoverLoaded = alertIconLoaded = false;
        alertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatCustomAlert)
                .setCancelable(true)
                .setView(createCustomAlertView(mContext, notificationData, enableNeverShow))
                .create();

        try{

            // make sure that we show the alert dialog with a dealy of almost 1000 ms; the dialog
            // shown is this call's, whatever the field holds by then
            final AlertDialog dialog = alertDialog;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        dialog.show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }, 1000);


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * This method use to redirect the user to the given activity. Format should be like this,
     * 		<p>fully.qualified.ClassName;Param1=val1&Param2=val2&Param3=val3...</p>
     * 		<p>Here, first part should be the fully qualified name of the Intent class<br>
     * 		The second part sould indicate the parameters that needs to be passed in to the intent when redirecting separated by &</p>
     *
     * @param context Activity Context
     * @param activityParams String to find the activity to redirect and its parameters
     */
    private void redirectToActivity(Context context, String activityParams){

        // Everything before the first ';' is the class name; parts after a second ';' are ignored.
        String[] sectors = activityParams.split(";");	// split by ;
        String[] params = null;
        // if incase the length of the sectors are greater than 1
        if(sectors.length>1)
            params = sectors[1].split("&");		// split by &

        try {
            Intent intent = new Intent(context, Class.forName(sectors[0]));

            // if there are params found, add them to the intent
            if(params!=null){
                for(String val : params){
                    // A pair without '=' or without a value gets an empty value. Values after a
                    // second '=' are dropped.
                    String[] keyValue = val.split("="); // split by =
                    intent.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }

            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method use to redirect the user page to the given valid URL string.
     * If a proper link not given it will trigger the error.
     * Meanwhile the program won't be terminate.
     *
     * @param context Activity Context
     * @param url String that refers to a resource on the Internet (e.g. HTML, image, text, audio)
     */
    private void redirectToLink(Context context, String url){
        try{

            // Any failure, including the lack of an activity to handle the URI, is caught and
            // logged, so the dialog still dismisses.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * This method used to check passed promotion id have block or not
     * @param context Activity Context
     * @param id Promotion ID
     * @return true if the promotion is in the block list
     */
    private boolean checkIfPromotionIsBlocked(Context context,int id){
        LinkedHashSet<Integer> blockList = getBlockList(context);
        for (Integer i : blockList) {
            // Unboxing compares by value; a null entry in the stored array would throw here.
            if(i==id){
                return true;
            }
        }

        return false;
    }

    /**
     * This method use to add passed promotion ID to block list
     * @param context Activity Context
     * @param id Promotion ID
     */
    private void addToBlockList(Context context, int id){
        LinkedHashSet<Integer> blockList = getBlockList(context);
        blockList.add(id);
        saveBlockList(context, blockList);
    }

    /**
     * This method use to remove given promotion ID from the block list
     * @param context Activity Context
     * @param id Promotion id
     */
    private void removeFromBlockList(Context context, int id){
        LinkedHashSet<Integer> blockList = getBlockList(context);
        // The id is autoboxed to Integer, so this removes the element, not an index.
        blockList.remove(id);
        saveBlockList(context, blockList);
    }

    /**
     * This method used to get promotion block list
     * @param context Activity Context
     * @return Linked hash set of blocked promotion ids
     */
    private LinkedHashSet<Integer> getBlockList(Context context){

        // The block list lives under the key pref_promotion_blocked in the my_preference file as a
        // JSON integer array; an empty string means no ids.
        SharedPreferences preferences = context.getSharedPreferences("my_preference", Activity.MODE_PRIVATE);
        String blockedList = preferences.getString("pref_promotion_blocked", "");
        LinkedHashSet<Integer> list;
        if(blockedList.equals("")){
            list = new LinkedHashSet<Integer>();
        }else{
            Gson gson = new Gson();
            Integer[] savedArray = gson.fromJson(blockedList, Integer[].class);
            list = new LinkedHashSet<>(Arrays.asList(savedArray));
        }

        return list;
    }

    /**
     * This method use to save promotion block list to shared preference
     * @param context Activity Context
     * @param blockList Linked hash set of blocked promotions
     */
    private void saveBlockList(Context context, LinkedHashSet<Integer> blockList){
        // Stored in insertion order; the set keeps ids unique, so re-adding an id is harmless.
        Integer[] savedArray = new Integer[blockList.size()];
        savedArray = blockList.toArray(savedArray);
        SharedPreferences preferences = context.getSharedPreferences("my_preference", Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        // apply() writes asynchronously, but a read that follows within this process already sees
        // the new value.
        preferences.edit().putString("pref_promotion_blocked", gson.toJson(savedArray)).apply();
    }

    /**
     * This method use to create specific custom alert view
     * @param mContext Activity Context
     * @param notificationData Notification item containing neccessary information
     * @param enableNeverShow Enable or disable the never show button
     * @return the alert view
     */
    private View createCustomAlertView(final Context mContext, final AuthenticationData.NotificationData notificationData, boolean enableNeverShow){
        final ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = AppHandler.getImageOption(imageLoader, mContext);
        View customAlertView = View.inflate(mContext, R.layout.component_floating_alert, null) ;

        // The engine must exist before setButtonAction runs, because the button text is rendered
        // through it.
        settRenderingEngine = new SettRenderingEngine(mContext);

        TextViewPlus messageText =  customAlertView.findViewById(R.id.txtMessage);
        TextViewPlus titleText = customAlertView.findViewById(R.id.txtTitle);
        final ImageViewPlus coverImage = customAlertView.findViewById(R.id.img_coverImage);
        final ImageView img_appIcon = customAlertView.findViewById(R.id.img_appIcon);

        setButtonAction(mContext, customAlertView, notificationData);

        if(enableNeverShow){
            setCheckNeverShow(mContext, customAlertView, notificationData);
        }else{
            RelativeLayout relativeLayout = customAlertView.findViewById(R.id.wrapper_nevershow);
            relativeLayout.setVisibility(View.GONE);
        }

        final ImageLoadingListener listener = new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A cover or icon that fails to load still slides or pops in, so the icon shows.
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The cover is loaded first and its completion starts the icon load with this same
                // listener; matching on the URI tells the two callbacks apart.
                if(notificationData.getCover() != null && (imageUri.equals(notificationData.getCover())) && !alertCoverLoaded){
                    alertCoverLoaded = true;

                    // The options variable is captured in this inner class, so it must stay
                    // effectively final.
                    onAlertCoverImageLoaded(mContext,imageLoader, options, this, coverImage, img_appIcon,notificationData.getIcon());

                    return;
                }

                if(notificationData.getIcon() != null && (imageUri.equals(notificationData.getIcon())) && !alertIconLoaded){
                    alertIconLoaded = true;

                    onAlertIconLoaded(img_appIcon);

                    return;
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };

        // Runs after the first layout so the cover has a real height. It starts off-screen at its
        // own height and is slid into place once loaded, and the listener removes itself so this
        // happens only once.
        ViewTreeObserver.OnGlobalLayoutListener globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // before loading set default value
                img_appIcon.setScaleX(0);
                img_appIcon.setScaleY(0);
                coverImage.setTranslationY(coverImage.getHeight());
                imageLoader.displayImage(notificationData.getCover(), coverImage, options, listener);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeGlobalOnLayoutListener is the older name for
                    // removeOnGlobalLayoutListener on API levels below 16.
                    customAlertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    customAlertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };

        // Without a cover the layout listener is never attached, so the icon is not zeroed and
        // simply appears with the load below.
        if (notificationData.getCover() != null) {
            customAlertView.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
        }else{
            coverImage.setVisibility(View.GONE);
        }

        // set message text
        messageText.setText(settRenderingEngine.getSettString(notificationData.getDescription()));

        // set title text
        titleText.setText(Html.fromHtml("<b>" + settRenderingEngine.getSettString(notificationData.getTitle()) + "</b>"));

        //setting icon image

        if (AppHandler.isNumeric(notificationData.getIcon())) {
            img_appIcon.setImageDrawable(AppHandler.getDrawable(mContext, Integer.parseInt(notificationData.getIcon())));
        }else{
            // The icon is also requested here without the listener, so when a cover exists the
            // icon can load twice; only the listener-driven load triggers the scale animation.
            imageLoader.displayImage(notificationData.getIcon(), img_appIcon, options);
        }
        img_appIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return customAlertView;
    }

    /**
     * This method use to set action click listener for the redirect button
     * @param mContext Activity Context
     * @param customAlertView Alert view
     * @param notificationData Notification data containg all necessary data
     */
    private void setButtonAction(final Context mContext,final View customAlertView,final AuthenticationData.NotificationData notificationData){
        // set Action button behaviour
        Button btnActionButton = customAlertView.findViewById(R.id.btnActionButton);
        btnActionButton.setBackgroundResource(R.drawable.rounded_corners);

        // The cast works because rounded_corners was just set as the background; another drawable
        // type there would throw ClassCastException.
        GradientDrawable shapeColor = (GradientDrawable) btnActionButton.getBackground();
        if(notificationData.getButtonColor()!=null && !notificationData.getButtonColor().equals("")){
            shapeColor.setColor(AppHandler.getColor(mContext, notificationData.getButtonColor(),R.color.updateAlertButtonColor));
        }else{
            shapeColor.setColor(AppHandler.getColor(mContext, R.color.updateAlertButtonColor));
        }

        btnActionButton.setTypeface(SettUtil.getCustomFont(mContext));
        btnActionButton.setText(Html.fromHtml("<b>" + settRenderingEngine.getSettString(notificationData.getButton()) + "</b>"));
        // Padding values are raw pixels, not dp.
        btnActionButton.setPadding(100, 10, 100, 10);
        btnActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty URL takes priority over the activity spec. The dialog is dismissed
                // in every case, even when neither is set.
                if(notificationData.getURL()!=null && !notificationData.getURL().equals("")){
                    // perform redierection to the url.
                    redirectToLink(mContext, notificationData.getURL());
                }else if(notificationData.getShowActivity()!= null && !notificationData.getShowActivity().equals("")){
                    redirectToActivity(mContext,notificationData.getShowActivity());
                }

                alertDialog.dismiss();
            }
        });
    }

    /**
     * This method use to set check never show
     * @param mContext Activity Context
     * @param customAlertView Alert view
     * @param notificationData Notification data containg all necessary data
     */
    private void setCheckNeverShow(final Context mContext,final View customAlertView,final AuthenticationData.NotificationData notificationData){
        CheckBox chk_never_show = customAlertView.findViewById(R.id.chk_nevershow);
        chk_never_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle, not when the dialog closes, so
                // unticking removes the id again.
                if(isChecked){
                    addToBlockList(mContext, notificationData.getId());
                }else{
                    removeFromBlockList(mContext, notificationData.getId());
                }
            }
        });
    }

    /**
     * This method use to do neccessary actions when alert cover image loaded to the view
     * @param mContext Activity Context
     * @param imageLoader Image loader
     * @param options Image loader options
     * @param listener Image loader listener
     * @param coverImage Cover image
     * @param img_appIcon App icon
     * @param iconLink App icon image link
     */
    private void onAlertCoverImageLoaded(final Context mContext,final ImageLoader imageLoader, final DisplayImageOptions options, final ImageLoadingListener  listener, final ImageViewPlus coverImage, final ImageView img_appIcon, final String iconLink){
        // Start the animation
        ObjectAnimator animation = ObjectAnimator.ofFloat(coverImage, "translationY", 0f);
        animation.setDuration(500);
        // The listener is added after start(); this still works because the end callback fires on
        // a later frame on the same thread.
        animation.start();
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // align the bg logo to it's correct position
                coverImage.setTranslationY(0);

                // run this with a delay of 100ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // call for icon setting
                        if (AppHandler.isNumeric(iconLink)) {
                            img_appIcon.setImageDrawable(AppHandler.getDrawable(mContext, Integer.parseInt(iconLink)));
                            onAlertIconLoaded(img_appIcon);
                        }else{
                            // Passing the shared listener lets the icon completion branch run its
                            // pop-in animation.
                            imageLoader.displayImage(iconLink, img_appIcon, options, listener);
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * This method use to do neccessary actions when alert icon loaded to the view
     * @param view App icon
     */
    private void onAlertIconLoaded(final ImageView view){
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
        scaleDownX.setDuration(250);
        scaleDownY.setDuration(250);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleDownX).with(scaleDownY);

        // Invalidating the parent on each frame redraws areas the growing icon extends into
        // outside its own bounds.
        scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View parent = (View) view.getParent();
                parent.invalidate();
            }
        });

        scaleUp.start();

        scaleUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Pins the final scale to 1 in case the set was cancelled before finishing.
                view.setScaleX(1);
                view.setScaleY(1);
            }
        });
    }
}
