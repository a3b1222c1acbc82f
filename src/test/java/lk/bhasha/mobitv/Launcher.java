/*
 * Starts the app under Robolectric with native graphics and walks through its screens one by one.
 * A GuideServer is started first, and its URL is put into two system properties. The package's
 * launch intent then seeds a loop that builds each activity, polls the main looper for the next
 * intent it starts, and draws its decor view to a numbered PNG. The loop ends once an activity
 * starts nothing within its wait, and then the server is stopped.
 */
package lk.bhasha.mobitv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import guideserver.GuideServer;

/**
 * Starts the app as a user does, with the guide server stand-in: the launcher activity, then each
 * activity the app starts in turn, given up to ten seconds to start the next, saving a picture of
 * each screen under target/screens/. It runs only when named: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        GuideServer server = new GuideServer(GuideServer.GUIDE);
        // These properties are set before any activity is built, so code that reads them at
        // startup sees the local server; the support URL is the same server with /api/support
        // appended.
        System.setProperty("mobitv.guide.url", server.url());
        System.setProperty("sdk.support.url", server.url() + "/api/support");
        File screens = new File("target/screens");
        screens.mkdirs();

        // This is null when the package declares no launcher activity, and then the loop body
        // never runs.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int n = 1; next != null; n++) {
            // The class is loaded from the intent's component, so every intent in the chain must
            // be explicit; asSubclass throws ClassCastException for a non-Activity class.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // This is cleared so the wait below runs and does not see the intent just used.
            next = null;
            // The loop polls every 100 ms until the activity starts another one or 10000 ms pass;
            // on timeout next stays null, this screen is still saved, and the outer loop stops.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is seen once.
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(100);
            }
            save(activity, new File(screens, n + "-" + screen.getSimpleName() + ".png"));
        }
        server.stop();
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " " + file);
    }
}
