/*
 * Builds MainActivity under Robolectric with a VideoApiServer running, then checks the two bottom
 * tabs. The ViewPager starts on page 0 with the Home title. Clicking a tab layout moves the pager,
 * rewrites the shared title and swaps the selected and unselected text colours between the Home
 * and Trending labels.
 */
package com.draletia.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draletia.R;
import com.draletia.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private VideoApiServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because Robolectric's setup() creates and resumes
        // the activity at once; tearDown stops it so each test gets its own server.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnHomeAndTheTabsSwitchPageTitleAndColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager viewpager = activity.findViewById(R.id.viewpager);
        TextView title = activity.findViewById(R.id.txt_title);
        TextView home = activity.findViewById(R.id.txt_home);
        TextView trends = activity.findViewById(R.id.txt_trends);
        // Expected colours come from the activity's own resources, so the checks follow whatever
        // appColor and text_unselected define.
        int selected = activity.getColor(R.color.appColor);
        int unselected = activity.getColor(R.color.text_unselected);
        assertEquals(0, viewpager.getCurrentItem());
        assertEquals("Home", title.getText().toString());
        assertEquals("Home", home.getText().toString());
        assertEquals("Trending", trends.getText().toString());

        // The listener sits on the lout_tred layout, not the label. The assertions right after
        // need no waiting, so the page switch, title and both colours all change within the click
        // itself.
        activity.findViewById(R.id.lout_tred).performClick();
        assertEquals(1, viewpager.getCurrentItem());
        assertEquals("Trending", title.getText().toString());
        assertEquals(selected, trends.getCurrentTextColor());
        assertEquals(unselected, home.getCurrentTextColor());

        activity.findViewById(R.id.lout_home).performClick();
        assertEquals(0, viewpager.getCurrentItem());
        assertEquals("Home", title.getText().toString());
        assertEquals(selected, home.getCurrentTextColor());
        assertEquals(unselected, trends.getCurrentTextColor());
    }
}
