package com.BelreFen.Clips.VideoMaker;

import com.arthenica.mobileffmpeg.Config;

import base.BaseActivity;

/**
 * Carries the message code to send when FFmpeg finishes. apply(...) hides the progress and passes its
 * int argument to EncodeResultTask on the main thread.
 */
class EncodeCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {
    final VideoMakerActivity activity;

    final int nextWhat;

    EncodeCallback(VideoMakerActivity activity, int i) {
        this.activity = activity;
        this.nextWhat = i;
    }

    @Override
    public void apply(long j, int i) {
        Config.printLastCommandOutput(6);
        this.activity.hideProgress();
        BaseActivity.runOnMainThread(new EncodeResultTask(this, i));
    }
}
