package lk.bhasha.mobitv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lk.bhasha.mobitv.activities.MainActivity;
import lk.bhasha.mobitv.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void firstRunOfflineListsTheBundledChannels() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = (ListView) main.findViewById(R.id.channelList);
        assertEquals(6, list.getCount());
        assertEquals("රූපවාහිනී", ((TextView) list.getChildAt(0).findViewById(R.id.mainChannelName)).getText().toString());
    }
}
