/*
 * Drives MainActivity's Home and Trending lists end to end against a local VideoApiServer, through
 * taps on rows, language rows and tabs, and through scrolls that ask for further pages. Each test
 * gets a fresh server and activity from setUp, which waits until both lists have rows, and
 * tearDown stops the server afterwards. Checks read the rows' texts, adapter counts, progress bar
 * visibility, and the intents started on a tap. The position extra in those intents indexes the
 * shared static Config.HomeVideoList. Waits are either conditions handed to TestSupport.await or
 * fixed spans handed to TestSupport.pass, where 1600 ms is the time allowed for the ad dialog
 * before a player opens.
 */
package com.draletia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.TestSupport;
import com.draletia.activity.MainActivity;
import com.draletia.activity.PlayerActivity1;
import com.draletia.apiclient.ApiClient;
import com.draletia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and Trending, through MainActivity, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private VideoApiServer server;
    private MainActivity activity;
    /**
     * Looked up once in setUp, so a test that starts another MainActivity reads views from that
     * activity instead.
     */
    private RecyclerView home;
    private RecyclerView trending;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.startMain();
        home = activity.findViewById(R.id.recyclerview_home);
        trending = activity.findViewById(R.id.recyclerview_trending);
        // Both first pages must be on screen before any test taps or scrolls, or getChildAt would
        // find no rows to act on.
        TestSupport.await(() -> home.getChildCount() > 0 && trending.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so no server is left listening into the next
        // test.
        server.stop();
    }

    private static List<String> shown(RecyclerView list) {
        return TestSupport.texts(list);
    }

    @Test
    public void homeShowsLanguagesAndTheFirstLanguagesVideos() throws Exception {
        RecyclerView languages = activity.findViewById(R.id.recyclerview_lag);
        // These are the catalogue's three languages in its order, and the first, Hindi, is the one
        // Home loads at start.
        assertEquals(Arrays.asList("Hindi", "Punjabi", "Tamil"), shown(languages));
        // Ten is one page of the server's PAGE_SIZE, so only page 1 has been asked for so far.
        assertEquals(10, home.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Morning chai", "Rain dance"), shown(home).subList(0, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.progrss_home).getVisibility());

        // Row 1 is Punjabi, whose three videos fit in one page, so the list is replaced rather
        // than added to and holds 3 items, not 13.
        languages.getChildAt(1).performClick();
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE && home.getAdapter().getItemCount() == 3);
        TestSupport.await(() -> shown(home).contains("Bhangra steps"));
        assertEquals(Arrays.asList("Bhangra steps", "Farm sunrise", "Lohri fire"), shown(home));

        // The page that Punjabi's short list asked for may still be on its way; one scroll made
        // before it is back is not answered, so the scroll waits for it.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        languages.getChildAt(0).performClick();
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE && shown(home).contains("Morning chai") && calls.runningCallsCount() == 0);
        TestSupport.pass(100);
        // Row 9 is the last of Hindi's first ten, so reaching it asks for page 2, and ten more
        // bring the count to 20.
        home.scrollToPosition(9);
        TestSupport.await(() -> home.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aLanguageWithNoVideosKeepsTheProgressBar() throws Exception {
        RecyclerView languages = activity.findViewById(R.id.recyclerview_lag);
        // Row 2 is Tamil, which has no videos; the server answers success 0 for an empty page, and
        // Home must then keep its spinner and stay hidden.
        languages.getChildAt(2).performClick();
        // The real sleep lets the network answer arrive off the main thread, and the pass that
        // follows gives the app time to handle it before the checks.
        Thread.sleep(1000);
        TestSupport.pass(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progrss_home).getVisibility());
        assertEquals(View.GONE, home.getVisibility());
    }

    /** Each scroll to the end asks for the next page, which is added after the shown ones. */
    @Test
    public void scrollingToTheEndTwiceAddsPagesTwoAndThree() throws Exception {
        home.scrollToPosition(9);
        TestSupport.await(() -> home.getAdapter().getItemCount() == 20);
        // Hindi has 21 videos, so page 3 holds only index 20 and the count goes from 20 to 21, not
        // 30.
        home.scrollToPosition(19);
        TestSupport.await(() -> home.getAdapter().getItemCount() == 21);
        assertEquals("Sunset ghats", Config.HomeVideoList.get(20).getVideo_title());

        // Trending pages over all 24 videos by views (Hindi's 21 plus Punjabi's 3, with Tamil
        // having none), so page 3 adds four, taking the count from 20 to 24.
        activity.findViewById(R.id.lout_tred).performClick();
        trending.scrollToPosition(9);
        TestSupport.await(() -> trending.getAdapter().getItemCount() == 20);
        trending.scrollToPosition(19);
        TestSupport.await(() -> trending.getAdapter().getItemCount() == 24);
        trending.scrollToPosition(23);
        TestSupport.await(() -> shown(trending).contains("Sunset ghats"));
        // Back at the top, the most viewed row is still first, which shows that appended pages
        // don't reorder what was already shown.
        trending.scrollToPosition(0);
        TestSupport.await(() -> shown(trending).subList(0, 4).equals(Arrays.asList("Village life", "17", "Download", "Share")));
    }

    @Test
    public void anErrorStatusFromTheServerLeavesTheFeedsAsTheyWere() throws Exception {
        // The app keeps calling this port, so the failing server can only take it over once the
        // VideoApiServer has let it go.
        int port = new URL(server.url()).getPort();
        server.stop();
        AtomicInteger asked = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Every request gets a 500 with no body (length -1) and is counted in asked.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        try {
            // Both scrolls ask for page 2. At least two requests must be seen and the dispatcher
            // must be idle before the counts are read, so that no late answer can change them.
            home.scrollToPosition(9);
            trending.scrollToPosition(9);
            TestSupport.await(() -> asked.get() >= 2 && calls.runningCallsCount() == 0);
            TestSupport.pass(100);
            // A failed page adds nothing, so both lists stay at their first ten.
            assertEquals(10, home.getAdapter().getItemCount());
            assertEquals(10, trending.getAdapter().getItemCount());

            int before = asked.get();
            // A fresh MainActivity asks for both first pages, and with both requests failing, both
            // progress bars must stay shown.
            MainActivity again = TestSupport.startMain();
            TestSupport.await(() -> asked.get() >= before + 2 && calls.runningCallsCount() == 0);
            TestSupport.pass(100);
            assertEquals(View.VISIBLE, again.findViewById(R.id.progrss_home).getVisibility());
            assertEquals(View.VISIBLE, again.findViewById(R.id.progressbar_trending).getVisibility());
        } finally {
            // The failing server is stopped even when a check fails, so the port is not held into
            // later tests.
            failing.stop(0);
        }
    }

    @Test
    public void leavingBeforeTheAdDelayEndsOpensNoPlayer() throws Exception {
        // This test uses its own controller because it must destroy the activity it taps in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView homeList = controller.get().findViewById(R.id.recyclerview_home);
        RecyclerView trendingList = controller.get().findViewById(R.id.recyclerview_trending);
        TestSupport.await(() -> homeList.getChildCount() > 0 && trendingList.getChildCount() > 0);
        homeList.getChildAt(0).performClick();
        trendingList.getChildAt(0).performClick();
        // The activity is destroyed before the 1600 ms the other tests allow for the ad delay, so
        // any player start still pending must not happen after this.
        controller.pause().stop().destroy();
        TestSupport.pass(1600);
        Intent started;
        // getNextStartedActivity takes each recorded intent off in turn, so the loop checks every
        // activity started, not just the first one.
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(started.getComponent()).contains("PlayerActivity1"));
        }
    }

    @Test
    public void tappingAHomeVideoShowsTheAdDialogThenOpensThePlayer() throws Exception {
        // The log is cleared so that the Ads log check only sees what this tap writes.
        ShadowLog.clear();
        // Row 1 is Rain dance, so the position extra must point at it in Config.HomeVideoList.
        home.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Show Ads...", shadowOf((ProgressDialog) dialog).getMessage().toString());

        TestSupport.pass(1600);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rain dance", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());
        // The further 100 ms lets main-thread work posted after the player start run, since the
        // InterstitialAd class in use posts its NO_FILL answer that way; only then is the
        // interstitial log looked for.
        TestSupport.pass(100);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial")));
    }

    @Test
    public void trendingShowsMostViewedFirstAndATapOpensThatVideo() throws Exception {
        activity.findViewById(R.id.lout_tred).performClick();
        // Each trending row yields four texts: title, view count, Download and Share. The first
        // two rows are the most viewed, with 17 and 5 views.
        assertEquals(Arrays.asList("Village life", "17", "Download", "Share", "Farm sunrise", "5", "Download", "Share"),
                shown(trending).subList(0, 8));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_trending).getVisibility());

        // Row 1 of Trending is Farm sunrise, while Home's row 1 is Rain dance. The position extra
        // still indexes Config.HomeVideoList, so a trending tap must leave the trending order
        // there.
        trending.getChildAt(1).performClick();
        TestSupport.pass(1600);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("Farm sunrise", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());
    }

    @Test
    public void aHomeTapAfterATrendingTapOpensHomesVideo() throws Exception {
        activity.findViewById(R.id.lout_tred).performClick();
        trending.getChildAt(0).performClick();
        TestSupport.pass(1600);
        // This takes the trending tap's intent off the queue, so the next read gets the home tap's
        // intent.
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.lout_home).performClick();
        home.getChildAt(0).performClick();
        TestSupport.pass(1600);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Home's row 0 must resolve to Home's Morning chai, not to Trending's first video, so the
        // home tap must put Home's list back into the shared list.
        assertEquals("Morning chai", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());

        ((RecyclerView) activity.findViewById(R.id.recyclerview_lag)).getChildAt(1).performClick();
        // The same round runs again after Home has switched to Punjabi.
        TestSupport.await(() -> shown(home).contains("Bhangra steps"));
        activity.findViewById(R.id.lout_tred).performClick();
        trending.getChildAt(0).performClick();
        TestSupport.pass(1600);
        activity.findViewById(R.id.lout_home).performClick();
        home.getChildAt(0).performClick();
        TestSupport.pass(1600);
        // The position comes from the intent of the earlier home tap, row 0. The check is that
        // index 0 of the shared list holds Punjabi's first video after the later trending and home
        // taps.
        assertEquals("Bhangra steps", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());
    }
}
