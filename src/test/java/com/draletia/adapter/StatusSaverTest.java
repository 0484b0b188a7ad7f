/*
 * Tests the status saver page, pager index 4 of MainActivity. setUp puts a .jpg, a .mp4 and a .txt
 * into a statuses folder under fresh external storage. The page must list only the picture and the
 * video, as positions 0 and 1. Saving copies a file into SAVED, and sharing starts a chooser whose
 * type follows the file ending. The card dialog offers save, share and preview. Every save or
 * share advances a counter stored under "ALL" in the "PREFRENCE" preferences.
 */
package com.draletia.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draletia.R;
import com.draletia.TestSupport;
import com.draletia.activity.MainActivity;
import com.draletia.activity.VideoViewActivity;
import com.draletia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.VideoApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status saver page: its grid, save, share, the card dialog, preview and the share counter. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * An absolute folder: assertSaved and tearDown find each copy here by the status file's name.
     */
    private static final File SAVED = new File("/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/");
    private VideoApiServer server;
    private MainActivity activity;
    private RecyclerView statuses;
    private File picture;
    private File video;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.freshStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        picture = new File(folder, "draletia-test-a.jpg");
        video = new File(folder, "draletia-test-b.mp4");
        Files.copy(new File("stubs/media/thumb1.jpg").toPath(), picture.toPath());
        Files.copy(new File("stubs/media/clip1.mp4").toPath(), video.toPath());
        // A file with another ending that must not be listed; the item count of 2 checks that.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{1});
    }

    @After
    public void tearDown() {
        server.stop();
        new File(SAVED, picture.getName()).delete();
        new File(SAVED, video.getName()).delete();
    }

    private void openStatusPage() throws Exception {
        activity = TestSupport.startMain();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(4);
        statuses = activity.findViewById(R.id.recyclerview_status);
        // The page's RecyclerView exists only once the pager has created page 4, hence the null
        // check. Waiting until no layout is pending lets card() find view holders.
        TestSupport.await(() -> statuses != null && statuses.getAdapter() != null && !statuses.isLayoutRequested());
    }

    private View card(int position) {
        // The tests rely on position 0 being the picture and 1 the video.
        return statuses.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertSaved(File status) throws Exception {
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        // Compares the copy with its source byte for byte, then deletes the copy and clears toasts
        // so the next save is judged on its own.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(SAVED, status.getName()).toPath()));
        new File(SAVED, status.getName()).delete();
        ShadowToast.reset();
    }

    private Dialog openCardDialog(int position) {
        card(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsThePicturesAndVideosOfTheStatusesFolder() throws Exception {
        openStatusPage();
        assertEquals(2, statuses.getAdapter().getItemCount());
        // The thumbnail is loaded asynchronously, so the drawable is awaited.
        TestSupport.await(() -> ((ImageView) card(0).findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void aMissingStatusesFolderGivesAnEmptyPage() throws Exception {
        // File.delete fails on a non-empty directory, so the files are removed before the folder.
        for (File file : picture.getParentFile().listFiles()) file.delete();
        picture.getParentFile().delete();
        openStatusPage();
        assertEquals(0, statuses.getAdapter().getItemCount());
    }

    @Test
    public void everySaveCopiesTheFileIntoTheSavedFolder() throws Exception {
        openStatusPage();
        // Cards carry two sets of buttons, btn_* and img_btn_*, and every one of them must copy
        // the same way.
        card(0).findViewById(R.id.btn_download).performClick();
        assertSaved(picture);
        card(1).findViewById(R.id.img_btn_download).performClick();
        assertSaved(video);
        Dialog dialog = openCardDialog(1);
        dialog.findViewById(R.id.lout_save).performClick();
        assertSaved(video);
        // Saving from the dialog must also dismiss it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void everyShareSendsTheFileWithTheTypeOfItsEnding() throws Exception {
        openStatusPage();
        card(0).findViewById(R.id.btn_share).performClick();
        Intent send = shared();
        // The type follows the ending: .jpg gives image/jpg and .mp4 gives video/mp4.
        assertEquals("image/jpg", send.getType());
        assertEquals("com.draletia", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // The file goes out through the app's own provider URI, whose path ends with the file
        // name.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/" + picture.getName()));

        card(1).findViewById(R.id.img_btn_share).performClick();
        assertEquals("video/mp4", shared().getType());
        openCardDialog(1).findViewById(R.id.lout_share).performClick();
        assertEquals("video/mp4", shared().getType());
    }

    @Test
    public void previewShowsThePictureOrPlaysTheVideo() throws Exception {
        openStatusPage();
        openCardDialog(0).findViewById(R.id.lout_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("0", preview.getStringExtra("type"));
        assertEquals("1", preview.getStringExtra("atype"));
        // The picture preview intent is fed into VideoViewActivity to check that the image view
        // shows the file.
        VideoViewActivity pictureView = Robolectric.buildActivity(VideoViewActivity.class, preview).setup().get();
        ImageView image = pictureView.findViewById(R.id.img_preview);
        TestSupport.await(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());

        openCardDialog(1).findViewById(R.id.lout_preview).performClick();
        preview = shadowOf(activity).getNextStartedActivity();
        VideoViewActivity videoView = Robolectric.buildActivity(VideoViewActivity.class, preview).setup().get();
        VideoView player = videoView.findViewById(R.id.video_preview);
        assertEquals(View.VISIBLE, player.getVisibility());
        // For the video, the VideoView gets the absolute file path and is started.
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void eachSaveOrShareAdvancesTheCounterWhichWrapsAfterSeven() throws Exception {
        openStatusPage();
        // Each save or share adds one, and after 7 the next gives 0. From a preset "6": share
        // gives "7", save gives "0" and share gives "1".
        assertEquals("", Config.getALLState(activity));
        card(0).findViewById(R.id.btn_share).performClick();
        assertEquals("1", Config.getALLState(activity));
        card(0).findViewById(R.id.btn_download).performClick();
        assertEquals("2", Config.getALLState(activity));

        // Written straight into the preferences to reach the wrap without seven clicks; commit
        // writes synchronously, so the next click reads "6".
        activity.getSharedPreferences("PREFRENCE", 0).edit().putString("ALL", "6").commit();
        card(1).findViewById(R.id.img_btn_share).performClick();
        assertEquals("7", Config.getALLState(activity));
        card(1).findViewById(R.id.img_btn_download).performClick();
        assertEquals("0", Config.getALLState(activity));
        card(1).findViewById(R.id.btn_share).performClick();
        assertEquals("1", Config.getALLState(activity));
    }
}
