/*
 * Runs the app for a person to look at, using a VideoApiServer that serves the stubs folder and
 * MainActivity drawn with native graphics. It waits for each list to fill before capturing it, and
 * the finally block stops the server even when a wait times out.
 */
package com.draletia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draletia.activity.MainActivity;
import com.draletia.apiclient.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import stubserver.VideoApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the API stand-in on the port of ApiClient's setting, then MainActivity in
 * Robolectric. Prints what Home and Trending show and saves pictures of both in target/.
 * Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Reusing the port in BASE_URL lets the app's default address reach the server, so
        // BASE_URL is left untouched here.
        VideoApiServer server = new VideoApiServer(new File("stubs"), new URL(ApiClient.BASE_URL).getPort());
        System.out.println("video API stand-in at " + server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView home = activity.findViewById(R.id.recyclerview_home);
            // Needs both an adapter and at least one child, i.e. the answer has arrived and been
            // laid out; TestSupport.await fails after ten seconds.
            TestSupport.await(() -> home.getAdapter() != null && home.getChildCount() > 0);
            show(activity, "home", R.id.recyclerview_lag, R.id.recyclerview_home);
            // Tapping the Trending tab switches pages, and the trending list is then looked up
            // afresh.
            activity.findViewById(R.id.lout_tred).performClick();
            RecyclerView trending = activity.findViewById(R.id.recyclerview_trending);
            TestSupport.await(() -> trending.getAdapter() != null && trending.getChildCount() > 0);
            show(activity, "trending", R.id.recyclerview_trending);
        } finally {
            server.stop();
        }
    }

    private static void show(MainActivity activity, String name, int... lists) throws Exception {
        // lets the page scroll settle and the thumbnails arrive
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // A new exact measure and layout at the window's current size makes the drawing show the
        // latest adapter contents.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // txt_title is found anywhere in the activity, so its first match prints as the heading,
        // followed by one line per listed view.
        System.out.println("== " + TestSupport.texts(activity.findViewById(R.id.txt_title)));
        for (int list : lists) System.out.println("   " + TestSupport.texts(activity.findViewById(list)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must exist, or FileOutputStream
        // throws.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }
}
