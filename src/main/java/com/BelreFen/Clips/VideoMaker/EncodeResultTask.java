/*
 * Runs on the main thread after an FFmpeg job ends. It turns the job's return code into a message
 * for the activity's handler or, on failure, into the error dialog.
 */
package com.BelreFen.Clips.VideoMaker;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;

class EncodeResultTask implements Callable<Void> {
    final EncodeCallback callback;
    final int returnCode;

    EncodeResultTask(EncodeCallback callback, int returnCode) {
        this.callback = callback;
        this.returnCode = returnCode;
    }

    @Override
    public Void call() {
        // Zero is FFmpeg's success code; every other value falls through to the error path below.
        if (this.returnCode == 0) {
            // Xử lý thành công.
            Log.e(VideoMakerActivity.TAG, "Encode completed successfully; playing video.");

            Message message;
            // Only 111, 112 and 113 are forwarded, each as a freshly obtained Message; any other
            // nextWhat ends here with nothing sent.
            if (this.callback.nextWhat == 112) {
                message = Message.obtain();
                message.what = 112;
                this.callback.activity.messageHandler.sendMessage(message);
            } else if (this.callback.nextWhat == 113) {
                message = Message.obtain();
                message.what = 113;
                this.callback.activity.messageHandler.sendMessage(message);
            } else if (this.callback.nextWhat == 111) {
                message = Message.obtain();
                message.what = 111;
                this.callback.activity.messageHandler.sendMessage(message);
            }

            return null;
        }

        Log.e(VideoMakerActivity.TAG, String.format("Encode failed with rc=%d", this.returnCode));

        // The dialog's confirm button finishes the activity.
        this.callback.activity.showEncodeError();
        return null;
    }
}
