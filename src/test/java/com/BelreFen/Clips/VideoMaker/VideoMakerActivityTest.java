/*
 * Robolectric tests that drive the real editor through StartApp.launch, with test images and tones
 * made by the ffmpeg command line, so ffmpeg and ffprobe must be on the path. After each click the
 * tests wait for encodes, then read the playing file from the VideoView's URI. They check files
 * with FFprobe and read private activity fields by reflection. The tests cover slideshow length, a
 * failed encode, the resume position, frame and effect overlays, tool tabs, song merging, saving,
 * name clashes and exit.
 */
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
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFprobe;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {
    /**
     * Leading slash so it can be appended directly to the temp video folder path.
     */
    private static final String SLIDESHOW = "/.slide_video_tmp.mp4";

    private static String run(String... command) throws Exception {
        // ISO-8859-1 maps each output byte to one char, so raw pixel bytes can be read back as
        // values 0 to 255; stderr is not read.
        return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes(), "ISO-8859-1");
    }

    private static double duration(String path) throws Exception {
        // FFprobe reports the duration as text in seconds.
        return Double.parseDouble(FFprobe.getMediaInformation(path).getDuration());
    }

    /** Launches the editor on test images of the given sizes, durationScale seconds each. */
    private static ActivityController<? extends Activity> launchWith(float durationScale, String... sizes) throws Exception {
        for (int i = 0; i < sizes.length; i++) {
            // One lavfi testsrc frame at the given size, named .0.jpg, .1.jpg and so on, the same
            // scheme StartApp.launch uses, so the launch below passes no images of its own.
            run("ffmpeg", "-f", "lavfi", "-i", "testsrc=s=" + sizes[i], "-frames:v", "1", FileUtils.getTempImagesDir() + "/." + i + ".jpg");
        }
        return launch("", durationScale);
    }

    private static String playing(Activity activity) {
        VideoView videoView = videoViewOf(activity);
        return videoView.isPlaying() ? shadowOf(videoView).getVideoURIString().replace("file://", "") : null;
    }

    private static void click(View view) throws Exception {
        view.performClick();
        // Waiting here lets any encode that the click started finish before the caller asserts.
        waitForEncode();
    }

    private static void pick(Activity activity, int listId, int position) throws Exception {
        // Advances the main looper clock so pending layout runs; findViewHolderForAdapterPosition
        // returns null for an item not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static void typeName(String name) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void slideshowOfImagesOfDifferentSizesPlays() throws Exception {
        // Three images at 2 seconds each, of different shapes, give a 6 second slideshow.
        Activity activity = launchWith(2, "640x480", "400x300", "200x640").get();
        assertEquals(FileUtils.getTempVideoDir() + SLIDESHOW, playing(activity));
        assertEquals(6.0, duration(playing(activity)), 0.1);
        // The field holds 6300 ms, 300 more than the encoded 6 seconds.
        assertEquals(6300, (int) ReflectionHelpers.getField(activity, "videoDuration"));
    }

    @Test
    public void failedEncodeShowsTheErrorThatFinishes() throws Exception {
        // With no images the encode fails; the test expects an alert whose positive button
        // finishes the activity.
        Activity activity = launch("", 1).get();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeSeeksBackToWhereThePlayingVideoWasPaused() throws Exception {
        ActivityController<? extends Activity> controller = launchWith(1, "320x240");
        VideoView videoView = videoViewOf(controller.get());
        videoView.seekTo(700);
        // A pause and resume while the video plays should seek back to 700 and keep playing.
        controller.pause().resume();
        assertEquals(700, videoView.getCurrentPosition());
        assertTrue(videoView.isPlaying());
        videoView.pause();
        // Here the video was paused before the lifecycle pause, so the test expects 700, saved in
        // the first cycle, rather than this 300.
        videoView.seekTo(300);
        controller.pause().resume();
        assertEquals(700, videoView.getCurrentPosition());
    }

    @Test
    public void framesAndEffectsShowOverThePreviewAndAFrameIsSavedIntoTheVideo() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        // Child 1 of the player is the border ImageView over the video.
        ImageView border = (ImageView) ((ViewGroup) activity.findViewById(R.id.videoView)).getChildAt(1);
        pick(activity, R.id.recycler_frame_video, 1);
        assertNotNull(border.getDrawable());
        pick(activity, R.id.recycler_frame_video, 0);
        assertNull(border.getDrawable());
        // Choosing and clearing a frame only changes the overlay; the plain slideshow is still the
        // file playing.
        assertEquals(FileUtils.getTempVideoDir() + SLIDESHOW, playing(activity));
        ((TabLayout) activity.findViewById(R.id.tabsToolsMenu)).getTabAt(2).select();
        pick(activity, R.id.recycler_filter_video, 1);
        assertNotNull(border.getDrawable());

        pick(activity, R.id.recycler_frame_video, 1);
        click(activity.findViewById(R.id.tvToolbarAction));
        typeName("framed");
        // Crops a 2-by-2 patch at x 4, y 4 from the first frame of the saved file and dumps it as
        // raw rgb24 bytes.
        String corner = run("ffmpeg", "-v", "error", "-i", FileUtils.getMyVideosDir() + "/framed.mp4",
                "-vf", "crop=2:2:4:4", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // charAt(0) is the red byte and charAt(2) the blue byte of the first pixel, so the frame
        // colour must be present in the encoded video.
        assertTrue(corner.charAt(0) > 200 && corner.charAt(2) < 80);
    }

    @Test
    public void panelFollowsTheTabAndTooFewItemsShowThePlaceholder() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        TabLayout tabs = activity.findViewById(R.id.tabsToolsMenu);
        // Tab 0 shows the frame panel, tab 1 the music row, and tab 2 the effect panel.
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarEffect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appBarFrame).getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVideoMusic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appBarEffect).getVisibility());

        // Leaves only the "none" item in the frame list, which the test expects to show the
        // placeholder on tab 0.
        ReflectionHelpers.setField(activity, "frameList", new ArrayList<>(List.of(R.drawable.thumb_none)));
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCheckData).getVisibility());
        // After a tap on the placeholder and a return to tab 0, the test expects the frame panel
        // back and the placeholder gone.
        activity.findViewById(R.id.tvCheckData).performClick();
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, activity.findViewById(R.id.tvCheckData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarFrame).getVisibility());
    }

    /** A song in the media provider, as Android gives it, with a sine tone of that length in its file. */
    private static void addSong(String title, int seconds) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + " song.mp3");
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Ann");
        // The media store keeps duration in milliseconds, so 2 seconds is stored as 2000.
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // insert returns the new item's URI; querying it gives back the file path that the
        // provider assigned.
        try (Cursor cursor = resolver.query(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            new File(cursor.getString(0)).getParentFile().mkdirs();
            // Writes a sine tone of that many seconds to the assigned path, so the song has real
            // audio of its stated length.
            run("ffmpeg", "-f", "lavfi", "-i", "sine=d=" + seconds, cursor.getString(0));
        }
    }

    /** A song shorter than the video is looped and a longer one cut, so both end with the video. */
    @Test
    public void pickedSongIsMergedToTheSlideshowsLengthAndCanBeRemoved() throws Exception {
        // Registers the fake provider under the media authority, so SongManager's query reads the
        // songs added below.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        addSong("Short", 2);
        addSong("Long", 10);
        Activity activity = launchWith(2, "640x480", "400x300", "200x640").get();
        // Position 0 is expected to be Short and 1 Long, in insertion order.
        for (int song = 0; song < 2; song++) {
            activity.findViewById(R.id.btnMusicChange).performClick();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Robolectric does not start the requested activity itself, so the music screen is
            // built from the captured intent.
            Activity music = Robolectric.buildActivity(MusicActivity.class, request).setup().get();
            ((ListView) music.findViewById(R.id.lvSongs)).performItemClick(null, song, song);
            // Feeds the music screen's result back to the editor as if it had returned.
            shadowOf(activity).receiveResult(request, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
            waitForEncode();
            assertEquals(song == 0 ? "Short" : "Long", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());
            assertEquals(FileUtils.getTempVideoDir() + "/.temp_video_audio.mp4", playing(activity));
            // The 2 second song looped and the 10 second song cut should both give 6 seconds,
            // within 0.2.
            assertEquals(6.0, duration(playing(activity)), 0.2);
            assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", playing(activity)).contains("audio"));
            // Removing the song should bring back the change button and the plain slideshow.
            click(activity.findViewById(R.id.btnDeleteMusic));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMusicChange).getVisibility());
            assertEquals(FileUtils.getTempVideoDir() + SLIDESHOW, playing(activity));
        }
    }

    @Test
    public void savedVideoOpensInThePreview() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        click(activity.findViewById(R.id.tvToolbarAction));
        typeName("My trip");
        // The test expects the space in "My trip" to be dropped from the file name.
        String saved = FileUtils.getMyVideosDir() + "/Mytrip.mp4";
        // One image at 1 second gives a 1 second file.
        assertEquals(1.0, duration(saved), 0.1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(saved, playing(Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get()));
    }

    @Test
    public void takenNameAsksAgainEmptyNameGetsTheDefaultAndExitAfterSavingCloses() throws Exception {
        Activity activity = launchWith(1, "320x240").get();
        File taken = new File(FileUtils.getMyVideosDir(), "taken.mp4");
        // An empty file already holding the name forces a clash.
        taken.createNewFile();
        click(activity.findViewById(R.id.tvToolbarAction));
        typeName("taken");
        assertEquals(activity.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        // The clash shows a toast and leaves the existing file untouched at zero bytes.
        assertEquals(0, taken.length());
        typeName("");
        // An empty name should produce one file named ClipsVideoMaker followed by digits, beside
        // taken.mp4: two matches in all.
        assertEquals(2, new File(FileUtils.getMyVideosDir()).list((dir, name) -> name.matches("(taken|ClipsVideoMaker\\d+)\\.mp4")).length);

        activity.onBackPressed();
        AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
        // After a save, the exit dialog is expected to show the already-saved message.
        assertEquals(activity.getString(R.string.exit_saved), shadowOf(exitDialog).getMessage());
        click(exitDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
