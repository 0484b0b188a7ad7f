/*
 * Test helpers. startServer points ApiClient at a fresh server, freshStorage points the player
 * folder and FileProvider at the test's storage, and both come before startMain. Waiting advances
 * Robolectric's paused main looper in small steps while real time also passes, so that background
 * work can deliver.
 */
package com.draletia;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.draletia.activity.MainActivity;
import com.draletia.apiclient.ApiClient;
import com.draletia.utils.Config;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test and waits for the app's background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh server on a free port, with the app pointed at it. */
    public static VideoApiServer startServer() throws Exception {
        // Port 0 lets the server pick a free port, so repeated runs do not collide; url() then
        // reports the real one.
        VideoApiServer server = new VideoApiServer(new File("stubs"), 0);
        // ApiClient.getClient sees the changed address and rebuilds the client on its next call.
        ApiClient.BASE_URL = server.url();
        return server;
    }

    /**
     * Each test has its own external storage, while the app reads its folders once a process:
     * points the player's folder and the FileProvider's roots at this test's storage.
     */
    public static void freshStorage() throws Exception {
        Config.video_folder_path = new File(Environment.getExternalStorageDirectory(), "DraletiaVideos").getPath();
        // sCache is FileProvider's private static map of parsed roots; clearing it makes the next
        // lookup resolve roots against the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Starts MainActivity as the launcher does and drops what it started itself (its storage
     * permission request), so a test sees only what its own taps start.
     */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(100);
        // getNextStartedActivity removes what it returns, so looping until null empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
        return activity;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            pass(20);
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, e.g. through a CountDownTimer. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first: a child's whole subtree is listed before its next sibling.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
