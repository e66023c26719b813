/*
 * Stacks two full-size children in a FrameLayout: the VideoView first and the border ImageView
 * after it, so the image draws on top. Playback calls forward to the VideoView. setSource starts
 * playback at once only if setAutoPlay(true) came before it.
 */
package com.libs.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A video view with an image laid over it for the border.
 */
public class BetterVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView borderView;
    private boolean autoPlay;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.videoView = new VideoView(context);
        this.borderView = new ImageView(context);
        // FIT_XY stretches the image to the overlay's exact bounds, ignoring its aspect ratio, so
        // the border edges meet the player's edges.
        this.borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws over the video; tests reach the two views as child 0 and child
        // 1.
        addView(this.borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        this.videoView.setVideoURI(source);
        if (this.autoPlay) {
            this.videoView.start();
        }
    }

    public void setBorder(Bitmap border) {
        this.borderView.setImageBitmap(border);
    }

    /** 0 removes the border. */
    public void setBorder(int drawableId) {
        this.borderView.setImageResource(drawableId);
    }

    public void reset() {
        // reset and release behave the same: each only stops playback.
        this.videoView.stopPlayback();
    }

    public void release() {
        this.videoView.stopPlayback();
    }

    public void start() {
        this.videoView.start();
    }

    public void pause() {
        this.videoView.pause();
    }

    public boolean isPlaying() {
        return this.videoView.isPlaying();
    }

    public void seekTo(int position) {
        this.videoView.seekTo(position);
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }
}
