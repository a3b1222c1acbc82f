/*
 * Creates the typeface from the asset on the first call and returns that same cached instance
 * afterwards; synchronization keeps concurrent first calls from loading it twice.
 */
package lk.bhasha.sdk;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The SDK's font, shipped in its assets.
 */
public class SettUtil {
    private static final String FONT = "fonts/DejaVuSans.ttf";
    private static Typeface customFont;

    public static synchronized Typeface getCustomFont(Context context) {
        if (customFont == null) {
            customFont = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        return customFont;
    }
}
