/*
 * Base class for Robolectric tests. Each test gets the application and can start a GuideServer on
 * a temporary copy of GuideServer.GUIDE. Starting it points the mobitv.guide.url and
 * sdk.support.url properties at that server. Tests change the copy through editGuide, cut
 * connectivity with offline, and inspect the database and preferences, while waitFor and
 * nextStarted poll until asynchronous work lands. After each test the server stops, the properties
 * are cleared and the database singleton is dropped, so tests share no state.
 */
package lk.bhasha.mobitv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import guideserver.GuideServer;
import lk.bhasha.mobitv.util.DatabaseHandler;

/**
 * What the tests share: the app, the guide server stand-in on a copy of its guide file, and
 * waiting for the app's background work.
 */
public abstract class AppHarness {
    protected Application app;
    protected GuideServer server;
    protected File guide;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDownApp() {
        if (server != null) {
            server.stop();
        }
        // Cleared so that a test that never calls startServer uses the built-in addresses.
        System.clearProperty("mobitv.guide.url");
        System.clearProperty("sdk.support.url");
        // The database helper is a process-wide singleton; each test starts with a new one.
        db().close();
        // getInstance builds a fresh helper after this.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "sInstance", null);
    }

    protected void startServer() throws Exception {
        // Tests edit a temporary copy, so GuideServer.GUIDE itself never changes.
        guide = Files.createTempFile("guide", ".json").toFile();
        Files.copy(GuideServer.GUIDE.toPath(), guide.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new GuideServer(guide);
        System.setProperty("mobitv.guide.url", server.url());
        System.setProperty("sdk.support.url", server.url() + "/api/support");
    }

    protected void editGuide(Consumer<JsonObject> edit) throws Exception {
        // Reads the copy, lets the test change the JSON and writes it back to the same file the
        // server was given.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(guide.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Files.write(guide.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected void offline() {
        // With no active network, the SDK's isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected DatabaseHandler db() {
        return DatabaseHandler.getInstance(app);
    }

    protected int rows(String table) {
        try (Cursor cursor = db().getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("MobiTV", 0);
    }

    /** Runs the main looper, and lets the background threads run, until done or 20 s pass. */
    protected static void waitFor(BooleanSupplier done) {
        // Each pass runs the tasks queued on the main looper, such as runOnUiThread posts, and
        // checks the condition. It then sleeps 20 ms so background threads can progress, and the
        // test fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The next activity the given one starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand back the intent; getNextStartedActivity
        // consumes each intent it returns.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
