package com.BelreFen.Clips.VideoMaker;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import base.BaseActivity;

/**
 * Carries the message code to send when FFmpeg finishes. apply(...) hides the progress and passes
 * its return code to EncodeResultTask on the main thread.
 */
class EncodeCallback implements ExecuteCallback {
    final VideoMakerActivity activity;

    final int nextWhat;

    EncodeCallback(VideoMakerActivity activity, int nextWhat) {
        this.activity = activity;
        this.nextWhat = nextWhat;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        Config.printLastCommandOutput(Log.ERROR);
        this.activity.hideProgress();
        BaseActivity.runOnMainThread(new EncodeResultTask(this, returnCode));
    }
}
