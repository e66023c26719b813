package com.BelreFen.Clips.VideoMaker;

import static com.BelreFen.Clips.VideoMaker.StartApp.launch;
import static com.BelreFen.Clips.VideoMaker.StartApp.videoViewOf;
import static com.BelreFen.Clips.VideoMaker.StartApp.waitForEncode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {
    private static byte[] run(String... command) throws Exception {
        return new ProcessBuilder(command).start().getInputStream().readAllBytes();
    }

    private static double duration(String path) throws Exception {
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path)).trim());
    }

    /** Launches the editor on images of different sizes made by ffmpeg. */
    private static ActivityController<? extends Activity> launchWith(float duration, String... sizes) throws Exception {
        for (int i = 0; i < sizes.length; i++) {
            run("ffmpeg", "-f", "lavfi", "-i", "testsrc=s=" + sizes[i], "-frames:v", "1", FileUtils.getTempImagesDir() + "/." + i + ".jpg");
        }
        return launch("", duration);
    }

    private static String slideshow() {
        return FileUtils.getTempVideoDir() + "/.slide_video_tmp.mp4";
    }

    private static String playing(Activity activity) {
        VideoView videoView = videoViewOf(activity);
        return videoView.isPlaying() ? shadowOf(videoView).getVideoURIString() : null;
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        waitForEncode();
    }

    private static void pick(Activity activity, int listId, int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitForEncode();
    }

    private static void typeName(String name) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForEncode();
    }

    @Test
    public void slideshowOfImagesOfDifferentSizesPlays() throws Exception {
        Activity activity = launchWith(2, "640x480", "400x300", "200x640").get();
        assertEquals(6.0, duration(slideshow()), 0.1);
        assertEquals("file://" + slideshow(), playing(activity));
        assertEquals(6300, (int) ReflectionHelpers.getField(activity, "videoDuration"));
    }

    @Test
    public void singleImageIsShownForTheWholeDuration() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        assertEquals(1.0, duration(slideshow()), 0.1);
        assertEquals("file://" + slideshow(), playing(activity));
    }

    @Test
    public void failedEncodeShowsErrorThatFinishes() throws Exception {
        Activity activity = launch("", 1).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_encode_video), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForEncode();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeSeeksBackToWherePausePlayingStopped() throws Exception {
        ActivityController<? extends Activity> controller = launchWith(1, "320x240");
        VideoView videoView = videoViewOf(controller.get());
        videoView.seekTo(700);
        controller.pause().resume();
        assertEquals(700, videoView.getCurrentPosition());
        assertTrue(videoView.isPlaying());
        videoView.pause();
        videoView.seekTo(300);
        controller.pause().resume();
        assertEquals(700, videoView.getCurrentPosition());
    }

    @Test
    public void framesAndEffectsShowOverThePreviewAndAFrameIsSavedIntoTheVideo() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        ImageView border = (ImageView) ((ViewGroup) activity.findViewById(R.id.videoView)).getChildAt(1);
        pick(activity, R.id.recycler_frame_video, 1);
        assertNotNull(border.getDrawable());
        assertTrue(new File(FileUtils.getFramesDir(), "frame_gold.png").exists());
        pick(activity, R.id.recycler_frame_video, 0);
        assertNull(border.getDrawable());
        assertEquals("file://" + slideshow(), playing(activity));
        ((TabLayout) activity.findViewById(R.id.tabsToolsMenu)).getTabAt(2).select();
        pick(activity, R.id.recycler_filter_video, 1);
        assertNotNull(border.getDrawable());
        assertTrue(new File(FileUtils.getEffectsDir(), "effect_warm.png").exists());

        pick(activity, R.id.recycler_frame_video, 1);
        click(activity, R.id.tvToolbarAction);
        typeName("framed");
        byte[] corner = run("ffmpeg", "-v", "error", "-i", FileUtils.getMyVideosDir() + "/framed.mp4",
                "-vf", "crop=2:2:4:4", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertTrue((corner[0] & 0xff) > 200 && (corner[2] & 0xff) < 80);
    }

    @Test
    public void panelFollowsTheTabAndTooFewItemsShowThePlaceholder() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        TabLayout tabs = activity.findViewById(R.id.tabsToolsMenu);
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarEffect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appBarFrame).getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVideoMusic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appBarEffect).getVisibility());

        ReflectionHelpers.setField(activity, "frameList", new ArrayList<>(List.of(R.drawable.thumb_none)));
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCheckData).getVisibility());
        activity.findViewById(R.id.tvCheckData).performClick();
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, activity.findViewById(R.id.tvCheckData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarFrame).getVisibility());
    }

    /** The device's songs, as MediaStore's provider gives them. */
    public static class Songs extends ContentProvider {
        static MatrixCursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedSongIsMergedLoopedOrCutToTheSlideshowAndCanBeRemoved() throws Exception {
        String shortSong = FileUtils.getTempVideoDir() + "/short.mp3";
        String longSong = FileUtils.getTempVideoDir() + "/long song.mp3";
        run("ffmpeg", "-f", "lavfi", "-i", "sine=d=2", shortSong);
        run("ffmpeg", "-f", "lavfi", "-i", "sine=d=10", longSong);
        Songs.cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "duration", "_data"});
        Songs.cursor.addRow(new Object[]{1, "Short", "Ann", "2000", shortSong});
        Songs.cursor.addRow(new Object[]{2, "Long", "Bob", "10000", longSong});
        Robolectric.setupContentProvider(Songs.class, "media");
        Activity activity = launchWith(2, "640x480", "400x300", "200x640").get();
        String merged = FileUtils.getTempVideoDir() + "/.temp_video_audio.mp4";
        for (int song = 0; song < 2; song++) {
            Songs.cursor.moveToPosition(-1);
            activity.findViewById(R.id.btnMusicChange).performClick();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            Activity music = Robolectric.buildActivity(MusicActivity.class, request).setup().get();
            ((ListView) music.findViewById(R.id.lvSongs)).performItemClick(null, song, song);
            shadowOf(activity).receiveResult(request, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
            waitForEncode();
            assertEquals(song == 0 ? "Short" : "Long", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDeleteMusic).getVisibility());
            assertEquals("file://" + merged, playing(activity));
            assertEquals(6.0, duration(merged), 0.2);
            assertTrue(new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", merged)).contains("audio"));
            click(activity, R.id.btnDeleteMusic);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMusicChange).getVisibility());
        assertEquals("file://" + slideshow(), playing(activity));
    }

    @Test
    public void savedVideoOpensInThePreview() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        click(activity, R.id.tvToolbarAction);
        typeName("My trip");
        String saved = FileUtils.getMyVideosDir() + "/Mytrip.mp4";
        assertEquals(1.0, duration(saved), 0.1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        Activity previewActivity = Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get();
        assertEquals("file://" + saved, playing(previewActivity));
    }

    @Test
    public void nameRulesAndTheExitDialogAfterSaving() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        click(activity, R.id.tvToolbarAction);
        typeName("");
        assertTrue(new File(FileUtils.getMyVideosDir()).list()[0].matches("ClipsVideoMaker\\d+\\.mp4"));
        click(activity, R.id.tvToolbarAction);
        typeName("a b");
        click(activity, R.id.tvToolbarAction);
        typeName("ab");
        assertEquals(activity.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(FileUtils.getMyVideosDir()).list().length);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_saved), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvExitMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());
    }
}
