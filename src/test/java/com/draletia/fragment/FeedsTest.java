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
import com.draletia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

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
    private RecyclerView home;
    private RecyclerView trending;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.startMain();
        home = activity.findViewById(R.id.recyclerview_home);
        trending = activity.findViewById(R.id.recyclerview_trending);
        TestSupport.await(() -> home.getChildCount() > 0 && trending.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> shown(RecyclerView list) {
        return TestSupport.texts(list);
    }

    @Test
    public void homeShowsLanguagesAndTheFirstLanguagesVideos() throws Exception {
        RecyclerView languages = activity.findViewById(R.id.recyclerview_lag);
        assertEquals(Arrays.asList("Hindi", "Punjabi", "Tamil"), shown(languages));
        assertEquals(10, home.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Morning chai", "Rain dance"), shown(home).subList(0, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.progrss_home).getVisibility());

        languages.getChildAt(1).performClick();
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE && home.getAdapter().getItemCount() == 3);
        TestSupport.await(() -> shown(home).contains("Bhangra steps"));
        assertEquals(Arrays.asList("Bhangra steps", "Farm sunrise", "Lohri fire"), shown(home));

        languages.getChildAt(0).performClick();
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE && shown(home).contains("Morning chai"));
        TestSupport.pass(100);
        home.scrollToPosition(9);
        TestSupport.await(() -> shown(home).contains("Mango season"));
    }

    @Test
    public void aLanguageWithNoVideosKeepsTheProgressBar() throws Exception {
        RecyclerView languages = activity.findViewById(R.id.recyclerview_lag);
        languages.getChildAt(2).performClick();
        Thread.sleep(1000);
        TestSupport.pass(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progrss_home).getVisibility());
        assertEquals(View.GONE, home.getVisibility());
    }

    /** Each scroll to the end asks for the next page, which replaces the shown one. */
    @Test
    public void scrollingToTheEndTwiceShowsPageThree() throws Exception {
        home.scrollToPosition(9);
        TestSupport.await(() -> shown(home).contains("Mango season"));
        home.scrollToPosition(0);
        TestSupport.pass(100);
        home.scrollToPosition(9);
        TestSupport.await(() -> shown(home).equals(Arrays.asList("Sunset ghats")));

        activity.findViewById(R.id.lout_tred).performClick();
        trending.scrollToPosition(9);
        TestSupport.await(() -> shown(trending).contains("Train journey"));
        trending.scrollToPosition(0);
        TestSupport.pass(100);
        trending.scrollToPosition(9);
        TestSupport.await(() -> shown(trending).contains("Sunset ghats"));
        assertEquals(Arrays.asList("Dance class", "6", "Download", "Share"), shown(trending).subList(0, 4));
        assertEquals(4, trending.getAdapter().getItemCount());
    }

    @Test
    public void tappingAHomeVideoShowsTheAdDialogThenOpensThePlayer() throws Exception {
        ShadowLog.clear();
        home.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Show Ads...", shadowOf((ProgressDialog) dialog).getMessage().toString());

        TestSupport.pass(1600);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rain dance", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());
        TestSupport.pass(100);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial")));
    }

    @Test
    public void trendingShowsMostViewedFirstAndATapOpensThatVideo() throws Exception {
        activity.findViewById(R.id.lout_tred).performClick();
        assertEquals(Arrays.asList("Village life", "17", "Download", "Share", "Farm sunrise", "5", "Download", "Share"),
                shown(trending).subList(0, 8));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_trending).getVisibility());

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
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.lout_home).performClick();
        home.getChildAt(0).performClick();
        TestSupport.pass(1600);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Morning chai", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());

        ((RecyclerView) activity.findViewById(R.id.recyclerview_lag)).getChildAt(1).performClick();
        TestSupport.await(() -> shown(home).contains("Bhangra steps"));
        activity.findViewById(R.id.lout_tred).performClick();
        trending.getChildAt(0).performClick();
        TestSupport.pass(1600);
        activity.findViewById(R.id.lout_home).performClick();
        home.getChildAt(0).performClick();
        TestSupport.pass(1600);
        assertEquals("Bhangra steps", Config.HomeVideoList.get(intent.getIntExtra("position", -1)).getVideo_title());
    }
}
