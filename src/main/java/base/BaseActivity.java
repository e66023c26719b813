package base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.BelreFen.Clips.VideoMaker.AppConstants;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.util.concurrent.Callable;

import callback.TaskCallback;

/**
 * Shared helpers of the screens: FFmpeg runs, the progress dialog, background tasks and ads.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The length of the slideshow in milliseconds. */
    protected int videoDuration;
    private ProgressDialog progressDialog;

    public static void runOnMainThread(final Callable<Void> task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void executeFFmpeg(ExecuteCallback callback, String command) {
        FFmpeg.executeAsync(command, callback);
    }

    public void showProgress(String message) {
        this.progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    /** May be called from any thread: it only dismisses the dialog. */
    public void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Runs doInBackground off the main thread, then onComplete on it. There is no pro version. */
    public void runTask(final TaskCallback callback) {
        new Thread(() -> {
            callback.doInBackground(false);
            runOnUiThread(callback::onComplete);
        }).start();
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void hideNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showBannerAd() {
        com.beautystudio.adscontrol.b_2.j().l(this, AppConstants.adUnitThird);
    }
}
