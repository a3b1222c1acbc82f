/*
 * Swaps in the SDK's cached font at construction while keeping any style set in XML, such as bold;
 * with no typeface, the style is 0, which is normal.
 */
package lk.bhasha.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lk.bhasha.sdk.SettUtil;

/**
 * A TextView in the SDK's font.
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SettUtil.getCustomFont(context), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
