/*
 * Applies the SDK's cached font right after construction, so text set in XML or later is drawn in
 * it.
 */
package lk.bhasha.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import lk.bhasha.sdk.SettUtil;

/**
 * An EditText in the SDK's font.
 */
public class EditTextPlus extends EditText {

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SettUtil.getCustomFont(context));
    }
}
