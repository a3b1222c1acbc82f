/*
 * Maps the host part of the incoming link to a screen, starts that screen and finishes, so this
 * activity does not stay on the back stack.
 */
package lk.bhasha.mobitv.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import lk.bhasha.sdk.SupportActivity;

/**
 * Opens the screen an app link names, such as "mobitvapp://radio"; any other link opens the main
 * screen.
 */
public class NavigatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        String screen = link == null ? "" : String.valueOf(link.getHost());

        Class<?> target;
        switch (screen) {
            case "schedule":
                target = ScheduleActivity.class;
                break;
            case "radio":
                target = RadioActivity.class;
                break;
            case "settings":
                target = SettingsActivity.class;
                break;
            case "support":
                target = SupportActivity.class;
                break;
            default:
                target = MainActivity.class;
                break;
        }
        startActivity(new Intent(this, target));
        finish();
    }
}
