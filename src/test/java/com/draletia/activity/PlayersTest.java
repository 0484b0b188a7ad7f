/*
 * Exercises PlayerActivity1, the swipe feed, and PlayerActivity, the single player, against a
 * VideoApiServer. setUp fills the static Config.HomeVideoList from a LagWiseVideo call, and every
 * feed check compares its rows with that shared list. Helpers open the feed at a position and wait
 * for that row, and read drawable resource ids. They also unwrap the chooser a share starts and
 * map its content URI back to a file under external storage. That file's bytes are then compared
 * with the file the server serves from stubs/media. Tests change Config fields and item URLs in
 * place.
 */
package com.draletia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.TestSupport;
import com.draletia.adapter.JzvdStdd;
import com.draletia.apiclient.ApiClient;
import com.draletia.apiclient.ApiInterface;
import com.draletia.database_helper.database;
import com.draletia.model.VideoModelss;
import com.draletia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlayerActivity1 and PlayerActivity: the players, likes and shares. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    private VideoApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.freshStorage();
        // the Hindi page of Home, as HomeFragment stores it
        Config.HomeVideoList = new ArrayList<>(ApiClient.getClient().create(ApiInterface.class)
                .LagWiseVideo("abcdef123456", "7", "1", "1").execute().body().getData());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null until that row is laid out, so every
        // caller first waits through openFeedAt or TestSupport.await; without that this line
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int iconOf(View image) {
        // Robolectric's shadow reports the resource id the drawable was created from, so icon
        // checks compare R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static Intent sharedIntent(android.app.Activity activity) throws Exception {
        // The chooser starts only after the video has been fetched, so this polls with peek, which
        // leaves the intent queued; getNextStartedActivity then removes it, so each share is
        // consumed exactly once.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that inner intent is
        // what callers inspect.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private byte[] served(String file) throws Exception {
        // A relative path, resolved against the test working directory, where stubs/media holds
        // the same files the server returns.
        return Files.readAllBytes(new File("stubs/media", file).toPath());
    }

    private static byte[] sharedBytes(Intent send) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draletia", uri.getAuthority());
        // The provider URI path is /external/ followed by the path relative to external storage,
        // so /external/dir/clip.mp4 maps to dir/clip.mp4 under getExternalStorageDirectory(). The
        // bytes read there show the whole file was written before sharing.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external/", "")).toPath());
    }

    private PlayerActivity1 openFeedAt(int position) throws Exception {
        PlayerActivity1 activity = Robolectric.buildActivity(PlayerActivity1.class,
                new Intent().putExtra("position", position)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        // The holder exists only once the feed has been filled and the row at that position laid
        // out, so callers can use row() straight away.
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return activity;
    }

    @Test
    public void feedOpensAtThePositionWithTitlePosterAndTurningPlayImage() throws Exception {
        PlayerActivity1 activity = openFeedAt(3);
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Monsoon drive", ((TextView) row(list, 3, R.id.txt_title)).getText().toString());
        JzvdStdd player = (JzvdStdd) row(list, 3, R.id.videoplayer);
        assertEquals(Config.HomeVideoList.get(3).getVideo_url(), player.jzDataSource.getCurrentUrl().toString());
        // Poster and avatar images arrive asynchronously, so both drawables are awaited together
        // rather than asserted at once.
        TestSupport.await(() -> player.posterImageView.getDrawable() != null
                && ((ImageView) row(list, 3, R.id.iv_avatar)).getDrawable() != null);

        View disc = row(list, 3, R.id.img_state_play);
        // Drives the player's state callbacks directly instead of playing media. Playing must
        // start an animation on img_state_play, and pause must clear it. The second onStatePlaying
        // restarts the animation so that auto-complete is shown to clear a running one.
        player.onStatePlaying();
        assertNotNull(disc.getAnimation());
        player.onStatePause();
        assertNull(disc.getAnimation());
        player.onStatePlaying();
        player.onStateAutoComplete();
        assertNull(disc.getAnimation());
    }

    @Test
    public void likeTogglesTheTableAndTheIcon() throws Exception {
        PlayerActivity1 activity = openFeedAt(0);
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        // A second helper on the same context reads the table the adapter writes, so likes are
        // checked in storage as well as on screen.
        database db = new database(activity);
        VideoModelss video = Config.HomeVideoList.get(0);
        View like = row(list, 0, R.id.img_like);
        assertEquals(R.drawable.ic_icon_unlike, iconOf(like));

        // One click must insert the like row and swap the icon together. The title check shows the
        // whole video record was stored, not just its id.
        like.performClick();
        assertTrue(db.CheckLikedVideo(video.getVideo_Id()));
        assertEquals(R.drawable.ic_icon_liked, iconOf(like));
        assertEquals(video.getVideo_title(), db.onGetLikeVideoData().get(0).getVideoTitle());

        // Rebinding row 0 rebuilds the icon from the table, proving the liked state survives a
        // rebind. The row view may be replaced, so it is fetched again after layout settles
        // instead of reusing the old reference.
        list.getAdapter().notifyItemChanged(0);
        TestSupport.await(() -> !list.isComputingLayout() && row(list, 0, R.id.img_like) != null);
        assertEquals(R.drawable.ic_icon_liked, iconOf(row(list, 0, R.id.img_like)));

        row(list, 0, R.id.img_like).performClick();
        assertFalse(db.CheckLikedVideo(video.getVideo_Id()));
        assertEquals(R.drawable.ic_icon_unlike, iconOf(row(list, 0, R.id.img_like)));
    }

    @Test
    public void shareAndWhatsAppShareDownloadTheVideoThenOpenTheChooser() throws Exception {
        PlayerActivity1 activity = openFeedAt(1);
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        // Strips everything up to the last slash, so a URL ending in /media/clip1.mp4 gives
        // clip1.mp4, the name under stubs/media.
        String file = Config.HomeVideoList.get(1).getVideo_url().replaceFirst(".*/", "");

        row(list, 1, R.id.txt_share).performClick();
        Intent send = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The plain share leaves the package open to any app, while the img_whatsapp share below
        // names one fixed package; both must share identical bytes.
        assertNull(send.getPackage());
        assertArrayEquals(served(file), sharedBytes(send));

        row(list, 1, R.id.img_whatsapp).performClick();
        send = sharedIntent(activity);
        assertEquals("com.whatsapp", send.getPackage());
        assertArrayEquals(served(file), sharedBytes(send));
    }

    private static void failsWithSomethingWrong(android.app.Activity activity, View button) throws Exception {
        // Toasts are cleared first so an older message cannot satisfy the wait. Afterwards nothing
        // may have started, which holds only if earlier chooser intents were already consumed.
        ShadowToast.reset();
        button.performClick();
        TestSupport.await(() -> "something wrong..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void folderWithoutParent() {
        // Points the download folder two levels below directories that do not exist, so writing
        // the fetched file fails.
        Config.video_folder_path = new File(Environment.getExternalStorageDirectory(), "no/such/DraletiaVideos").getPath();
    }

    @Test
    public void aVideoThatCannotBeFetchedOrSavedSaysSomethingWrong() throws Exception {
        PlayerActivity1 activity = openFeedAt(0);
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        row(list, 0, R.id.txt_share).performClick();
        // A successful share comes first and its chooser is consumed. This way the failures below
        // can only come from the changed URL or folder, and the null check in
        // failsWithSomethingWrong is not tripped by it.
        sharedIntent(activity);

        String video = Config.HomeVideoList.get(0).getVideo_url();
        // server.url() is the running server's base, and missing.mp4 is not among the files it
        // serves, so the fetch fails.
        Config.HomeVideoList.get(0).setVideo_url(server.url() + "media/missing.mp4");
        failsWithSomethingWrong(activity, row(list, 0, R.id.txt_share));
        // The URL is restored before the folder is broken, so the second failure can only come
        // from writing the file.
        Config.HomeVideoList.get(0).setVideo_url(video);
        folderWithoutParent();
        failsWithSomethingWrong(activity, row(list, 0, R.id.txt_share));
    }

    @Test
    public void playerActivityPlaysTheVideoOfItsExtrasAndSharesIt() throws Exception {
        VideoModelss video = Config.HomeVideoList.get(2);
        // PlayerActivity takes one video entirely from these extras; the key "VideoURl", with its
        // lower-case l, has to match the key the activity reads.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()
                .putExtra("VideoID", video.getVideo_Id()).putExtra("ImageURL", video.getVideo_thumb())
                .putExtra("VideoTitle", video.getVideo_title()).putExtra("VideoURl", video.getVideo_url())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        JzvdStdd player = (JzvdStdd) row(list, 0, R.id.videoplayer);
        assertEquals(video.getVideo_url(), player.jzDataSource.getCurrentUrl().toString());
        assertEquals(video.getVideo_title(), player.jzDataSource.title);

        row(list, 0, R.id.img_whatsapp).performClick();
        Intent send = sharedIntent(activity);
        assertEquals("com.whatsapp", send.getPackage());
        // Here the shared file is named after the video id, so id 5 gives 5.mp4, unlike the
        // <id>VID.mp4 names DownloadsTest expects for row downloads.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/" + video.getVideo_Id() + ".mp4"));
        assertArrayEquals(served(video.getVideo_url().replaceFirst(".*/", "")), sharedBytes(send));

        folderWithoutParent();
        failsWithSomethingWrong(activity, row(list, 0, R.id.img_whatsapp));
        // Stopping the server mid-test makes the request itself fail as well, on top of the broken
        // folder.
        server.stop();
        failsWithSomethingWrong(activity, row(list, 0, R.id.img_whatsapp));
    }
}
