/*
 * Tests the download and share buttons on Trending and Favourites rows, and the Favourites and
 * Downloads pages of MainActivity, against a VideoApiServer on fresh storage. start() launches the
 * activity through TestSupport and waits for Trending rows. grantStorage must run before a click
 * for anything to be fetched; without it the click only requests the permission. A download must
 * land at Draletia/<id>VID.mp4 under external storage with the served bytes. It must be recorded
 * once in the database and raise the server's download count by one. Failures must show "something
 * wrong.." and close the progress dialog.
 */
package com.draletia.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.draletia.R;
import com.draletia.TestSupport;
import com.draletia.activity.MainActivity;
import com.draletia.activity.PlayerActivity;
import com.draletia.apiclient.ApiClient;
import com.draletia.apiclient.ApiInterface;
import com.draletia.database_helper.database;
import com.draletia.model.VideoModelss;
import com.draletia.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads and shares from the Trending and Favourites rows; the Favourites and Downloads pages. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private VideoApiServer server;
    private MainActivity activity;
    private database db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.freshStorage();
        // Opened on the application context, it reads the same tables the activity's adapters
        // write.
        db = new database(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() throws Exception {
        activity = TestSupport.startMain();
        RecyclerView trending = activity.findViewById(R.id.recyclerview_trending);
        // Trending rows appear only after the API response is bound, so trendingRow can find view
        // holders only after this wait.
        TestSupport.await(() -> trending.getChildCount() > 0);
    }

    private void grantStorage() {
        // Granting through the application shadow makes the activity's permission check pass for
        // the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View trendingRow(int position, int id) {
        RecyclerView trending = activity.findViewById(R.id.recyclerview_trending);
        return trending.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static VideoModelss trendingVideo(int position) throws Exception {
        // Each call asks the server again, so it also reflects server-side changes such as the
        // raised download counter.
        return ApiClient.getClient().create(ApiInterface.class).Trending("abcdef123456", "7", "1").execute().body().getData().get(position);
    }

    private static File downloaded(String videoId) {
        // Every row download must use this layout: id 4 ends up at Draletia/4VID.mp4 under
        // external storage.
        return new File(Environment.getExternalStorageDirectory(), "Draletia/" + videoId + "VID.mp4");
    }

    private static byte[] served(VideoModelss video) throws Exception {
        return Files.readAllBytes(new File("stubs/media", video.getVideo_url().replaceFirst(".*/", "")).toPath());
    }

    private File sharedFile() throws Exception {
        // Waits for the chooser that follows the fetch, removes it from the queue and checks the
        // inner ACTION_SEND. It then maps the /external/ provider path back to a file, as in
        // PlayersTest.sharedBytes.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draletia", uri.getAuthority());
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external/", ""));
    }

    @Test
    public void downloadWithoutStoragePermissionAsksForIt() throws Exception {
        start();
        // The activity may already have requested permissions on start, so each click is judged by
        // a request object differing from the previous one, not by one being present.
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        trendingRow(0, R.id.lout_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(atStart, asked);
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Sharing without the permission must also ask again rather than fetch anything.
        trendingRow(1, R.id.lout_share1).performClick();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        TestSupport.pass(500);
        assertFalse(downloaded(trendingVideo(0).getVideo_Id()).exists());
        assertFalse(downloaded(trendingVideo(1).getVideo_Id()).exists());
    }

    @Test
    public void downloadFetchesTheVideoCountsItAndRecordsItOnce() throws Exception {
        grantStorage();
        start();
        VideoModelss video = trendingVideo(0);
        trendingRow(0, R.id.lout_download).performClick();
        // Kept so its final progress text and bar state can still be read after it is dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TestSupport.await(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        long size = served(video).length;
        // The last progress line must show the full size as both done and total,
        // getProgressDisplayLine(N, N) for an N-byte file, and the bar must have switched to
        // determinate.
        assertEquals(Utils.getProgressDisplayLine(size, size), ((TextView) dialog.findViewById(R.id.txt_percent)).getText().toString());
        assertFalse(((ProgressBar) dialog.findViewById(R.id.progressbarr)).isIndeterminate());
        assertArrayEquals(served(video), Files.readAllBytes(downloaded(video.getVideo_Id()).toPath()));
        assertTrue(db.Checkdownload(video.getVideo_Id()));
        // The counter is a numeric string that must rise by exactly one, so "12" becomes "13". The
        // increment lands asynchronously, so the list is polled, and a failed call inside the
        // lambda is turned into a test failure.
        String raised = String.valueOf(Long.parseLong(video.getVideo_download()) + 1);
        TestSupport.await(() -> {
            try {
                return raised.equals(trendingVideo(0).getVideo_download());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // With the file and the row both present, a click only toasts. Deleting the file then
        // makes the next click fetch again, while the table still holds one row, so a re-download
        // never duplicates the record.
        trendingRow(0, R.id.lout_download).performClick();
        assertEquals("Already Download", ShadowToast.getTextOfLatestToast());
        downloaded(video.getVideo_Id()).delete();
        trendingRow(0, R.id.lout_download).performClick();
        TestSupport.await(() -> downloaded(video.getVideo_Id()).exists() && "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, db.onGetDownloadVideoData().size());
    }

    @Test
    public void shareDownloadsFirstThenSharesTheFileOnDisk() throws Exception {
        grantStorage();
        start();
        VideoModelss video = trendingVideo(1);
        trendingRow(1, R.id.lout_share1).performClick();
        File shared = sharedFile();
        // Sharing saves to exactly the path a download uses.
        assertEquals(downloaded(video.getVideo_Id()), shared);
        assertArrayEquals(served(video), Files.readAllBytes(shared.toPath()));
        assertTrue(db.Checkdownload(video.getVideo_Id()));

        // A second share reuses the file on disk, reports Already Download and adds no row.
        trendingRow(1, R.id.lout_share1).performClick();
        assertEquals(downloaded(video.getVideo_Id()), sharedFile());
        assertEquals("Already Download", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.onGetDownloadVideoData().size());
    }

    @Test
    public void favouritesListLikedVideosDownloadShareAndOpenThePlayer() throws Exception {
        grantStorage();
        VideoModelss video = trendingVideo(2);
        // Inserted before start so the Favourites page lists it when first shown. The arguments
        // run id, URL, thumb, views, downloads, likes, title.
        db.InserLikedVideo(video.getVideo_Id(), video.getVideo_url(), video.getVideo_thumb(), video.getVideo_view(),
                video.getVideo_download(), video.getVideo_like(), video.getVideo_title());
        start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView favourites = activity.findViewById(R.id.recyclerview_fav);
        TestSupport.await(() -> favourites.getChildCount() == 1);
        View row = favourites.getChildAt(0);
        assertEquals(video.getVideo_title(), ((TextView) row.findViewById(R.id.txt_title)).getText().toString());

        row.findViewById(R.id.lout_download).performClick();
        TestSupport.await(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served(video), Files.readAllBytes(downloaded(video.getVideo_Id()).toPath()));
        assertTrue(db.Checkdownload(video.getVideo_Id()));
        row.findViewById(R.id.lout_share1).performClick();
        assertEquals(downloaded(video.getVideo_Id()), sharedFile());
        // With the file gone but its row kept, the next share must fetch the file again, and the
        // row count stays at one.
        downloaded(video.getVideo_Id()).delete();
        row.findViewById(R.id.lout_share1).performClick();
        assertArrayEquals(served(video), Files.readAllBytes(sharedFile().toPath()));
        assertEquals(1, db.onGetDownloadVideoData().size());

        // The row's fields must reach PlayerActivity under the same extra keys that PlayersTest
        // passes by hand. The intent is read only after TestSupport.pass(1600).
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.pass(1600);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getVideo_Id(), player.getStringExtra("VideoID"));
        assertEquals(video.getVideo_url(), player.getStringExtra("VideoURl"));
        assertEquals(video.getVideo_thumb(), player.getStringExtra("ImageURL"));
        assertEquals(video.getVideo_title(), player.getStringExtra("VideoTitle"));
    }

    private void failsWithSomethingWrong(View button) throws Exception {
        // Toasts are cleared so only this click's message counts. The dialog taken right after the
        // click is the one that must be closed once the failure is reported.
        ShadowToast.reset();
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "something wrong..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadsCloseTheDialogAndSaySo() throws Exception {
        // Id "90" points at a file the server does not have, so every fetch of this row fails; the
        // other fields only fill the row.
        db.InserLikedVideo("90", server.url() + "media/missing.mp4", server.url() + "media/thumb1.jpg", "1", "1", "1", "Lost clip");
        start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView favourites = activity.findViewById(R.id.recyclerview_fav);
        TestSupport.await(() -> favourites.getChildCount() == 1);
        View row = favourites.getChildAt(0);
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        // Before the grant, sharing must request the permission instead of fetching.
        row.findViewById(R.id.lout_share1).performClick();
        assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());

        grantStorage();
        failsWithSomethingWrong(row.findViewById(R.id.lout_download));
        failsWithSomethingWrong(row.findViewById(R.id.lout_share1));
        // A failed fetch must leave no download row behind.
        assertFalse(db.Checkdownload("90"));
        // The Trending rows are already shown, so with the server stopped their clicks fail at the
        // request itself.
        server.stop();
        failsWithSomethingWrong(trendingRow(0, R.id.lout_download));
        failsWithSomethingWrong(trendingRow(1, R.id.lout_share1));
    }

    @Test
    public void downloadsPageListsDownloadedVideosAndOpensThePlayer() throws Exception {
        // A row inserted straight into the download table is enough for the Downloads page to list
        // it, even though no file exists at that path.
        db.InsertDownloadVideo("9", "/sdcard/Draletia/9VID.mp4", "/sdcard/thumb9.jpg", "35", "1", "12", "Kite festival");
        start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView downloads = activity.findViewById(R.id.recyclerview_download);
        TestSupport.await(() -> downloads.getChildCount() == 1);
        View row = downloads.getChildAt(0);
        assertEquals("Kite festival", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.lout_download).getVisibility());

        row.performClick();
        TestSupport.pass(1600);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("9", player.getStringExtra("VideoID"));
        // The stored local path is passed on unchanged as the player's URL.
        assertEquals("/sdcard/Draletia/9VID.mp4", player.getStringExtra("VideoURl"));
        assertEquals("/sdcard/thumb9.jpg", player.getStringExtra("ImageURL"));
    }
}
