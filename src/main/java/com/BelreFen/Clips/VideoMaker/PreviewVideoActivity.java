/*
 * Points the layout's player at the file path given in the intent extra and starts it.
 */
package com.BelreFen.Clips.VideoMaker;

import android.net.Uri;
import android.os.Bundle;

import com.libs.player.BetterVideoPlayer;

import java.io.File;

import base.BaseActivity;

/**
 * Plays the saved video whose path comes in AppConstants.extraNewPath.
 */
public class PreviewVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        BetterVideoPlayer videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setSource(Uri.fromFile(new File(getIntent().getStringExtra(AppConstants.extraNewPath))));
        // autoPlay is never set here, so setSource alone does not start playback and this explicit
        // start is needed.
        videoPlayer.start();
    }
}
