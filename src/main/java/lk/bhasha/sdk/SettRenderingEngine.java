package lk.bhasha.sdk;

import android.content.Context;

/**
 * Makes text ready for display in the SDK's views. The platform's own text layout renders
 * Sinhala, so the text goes through as it is.
 */
public class SettRenderingEngine {

    public SettRenderingEngine(Context context) {
    }

    /**
     * Returns the text as it is, null included.
     */
    public String getSettString(String text) {
        return text;
    }
}
