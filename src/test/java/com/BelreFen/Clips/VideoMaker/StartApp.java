/*
 * Hosts the real launcher activity under Robolectric. It copies the given image files into the
 * temp images folder and starts the activity with a per-image duration extra, then pumps the main
 * looper until the progress dialog is gone. The test then prints the slideshow file's size and
 * FFprobe duration, the player's URI and the selected tab. It also prints the title of any showing
 * alert and draws the screen, or that alert's window, to a PNG. launch, waitForEncode and
 * videoViewOf are also used by VideoMakerActivityTest.
 */
package com.BelreFen.Clips.VideoMaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.FFprobe;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import utils.FileUtils;

/** The program's start, with Robolectric as its host: see the README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    /** Copies the images in as .0.jpg, .1.jpg, ... and starts the launcher activity. */
    static ActivityController<? extends Activity> launch(String images, float durationScale) throws Exception {
        // Numbers only the non-empty entries: "a.jpg,,b.jpg" gives .0.jpg and .1.jpg, and an empty
        // string copies nothing.
        int count = 0;
        for (String image : images.split(",")) {
            if (!image.isEmpty()) {
                // Files.copy is called without REPLACE_EXISTING, so a file already named .0.jpg in
                // the folder makes it throw.
                Files.copy(Paths.get(image), Paths.get(FileUtils.getTempImagesDir(), "." + count++ + ".jpg"));
            }
        }
        // Counts every file in the folder, including ones left there earlier, not just the ones
        // copied here.
        System.out.println("images: " + new File(FileUtils.getTempImagesDir()).list().length);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // durationScale is sent as a float extra, the seconds each image is shown.
        intent.putExtra(SortAndEditActivity.EXTRA_DURATION, durationScale);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitForEncode();
        return controller;
    }

    /** Runs the main looper until no progress shows, then once more for what its end posted. */
    static void waitForEncode() throws InterruptedException {
        boolean busy;
        do {
            // The sleep gives FFmpeg's asynchronous run on other threads time to progress between
            // looper passes.
            Thread.sleep(100);
            // Sampled before idle, because idling may run the very callback that hides the dialog.
            busy = isProgressShowing();
            // The loop ends only when the dialog was hidden both before and after a full idle
            // pass, so work posted by the end of one encode also runs.
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy || isProgressShowing());
    }

    private static boolean isProgressShowing() {
        // Only the newest dialog is checked, so an alert shown after the progress dialog counts as
        // not busy.
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    static VideoView videoViewOf(Activity activity) {
        // Child 0 of the player is the VideoView, since BetterVideoPlayer adds it first.
        return (VideoView) ((ViewGroup) activity.findViewById(R.id.videoView)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        // The images property is a comma-separated list of paths, and the duration property
        // defaults to 1 second per image.
        Activity activity = launch(System.getProperty("images", ""), Float.parseFloat(System.getProperty("duration", "1"))).get();
        File slideshow = new File(FileUtils.getTempVideoDir(), ".slide_video_tmp.mp4");
        System.out.println("slideshow: " + slideshow + " (" + slideshow.length() + " bytes, "
                + FFprobe.getMediaInformation(slideshow.getPath()).getDuration() + " s)");
        System.out.println("player: " + shadowOf(videoViewOf(activity)).getVideoURIString());
        TabLayout tabs = activity.findViewById(R.id.tabsToolsMenu);
        System.out.println("tab: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        View screen = activity.getWindow().getDecorView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // When an alert is showing, its window is drawn instead of the activity's.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            screen = dialog.getWindow().getDecorView();
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
