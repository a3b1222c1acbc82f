package lk.bhasha.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The SDK's image view for layouts.
 */
public class ImageViewPlus extends ImageView {

    /**
     * Only the constructor layout inflation uses; it adds nothing to ImageView.
     */
    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
