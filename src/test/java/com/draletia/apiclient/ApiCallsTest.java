/*
 * Calls ApiInterface and VideoApi endpoints directly, using services created from
 * ApiClient.getClient() against a VideoApiServer started for each test, and checks the parsed
 * bodies. Category listings and per-category videos keep their order. The view counter rises on
 * each call. The newest and most-downloaded lists are paged.
 */
package com.draletia.apiclient;

import com.draletia.TestSupport;
import com.draletia.model.CatiseVideoModel;
import com.draletia.model.CategoryModel;
import com.draletia.model.Increment;
import com.draletia.model.VideoModel;
import com.draletia.model.VideoModelss;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The API calls that no screen makes, through ApiClient against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    private VideoApiServer server;
    private ApiInterface api;
    private VideoApi videoApi;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Both service interfaces are created from the same client, so they reach the same server.
        api = ApiClient.getClient().create(ApiInterface.class);
        videoApi = ApiClient.getClient().create(VideoApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesAndACategorysVideos() throws Exception {
        CategoryModel categories = api.CateModel("abcdef123456").execute().body();
        assertEquals(1, categories.getSuccess());
        assertEquals(Arrays.asList("Funny", "Love", "Festivals"),
                categories.getData().stream().map(CategoryModel.Category::getCategory_name).collect(Collectors.toList()));

        CatiseVideoModel funny = api.CatWiseVideo("abcdef123456", "7", "1").execute().body();
        assertEquals(1, funny.getSuccess());
        assertEquals(Arrays.asList("Street cricket", "Desi jokes", "Kite festival", "Market day", "Bhangra steps"),
                funny.getData().stream().map(VideoModelss::getVideo_title).collect(Collectors.toList()));
        // Every video in the category listing must carry the category name Funny.
        assertTrue(funny.getData().stream().allMatch(video -> video.getCategory_name().equals("Funny")));
    }

    @Test
    public void viewIncrementRaisesTheViewCount() throws Exception {
        Increment first = api.VIncrement("abcdef123456", "3").execute().body();
        assertEquals(1, first.getSuccess());
        assertEquals("16", first.getData().get(0).getVideo_view());
        // The server keeps the count between calls, so a second increment of video 3 returns "17"
        // after the first returned "16".
        assertEquals("17", api.VIncrement("abcdef123456", "3").execute().body().getData().get(0).getVideo_view());
    }

    @Test
    public void newestAndMostDownloadedPages() throws Exception {
        List<VideoModel> newest = videoApi.getRecentVideo("1").execute().body();
        assertEquals(10, newest.size());
        assertEquals("10", newest.get(0).getId());
        assertEquals("mp4", newest.get(0).getExtension());
        // The video field is an absolute URL ending in the served media path.
        assertTrue(newest.get(0).getVideo().endsWith("/media/clip1.mp4"));

        List<VideoModel> mostDownloaded = videoApi.getDownloadVideo("1").execute().body();
        // Ordering is by download count, and pages hold up to 10 items, so page 2 is full and page
        // 3 holds the remaining 4.
        assertEquals(Arrays.asList("11", "2", "13"),
                mostDownloaded.subList(0, 3).stream().map(VideoModel::getId).collect(Collectors.toList()));
        assertEquals(10, videoApi.getDownloadVideo("2").execute().body().size());
        assertEquals(4, videoApi.getDownloadVideo("3").execute().body().size());
    }
}
