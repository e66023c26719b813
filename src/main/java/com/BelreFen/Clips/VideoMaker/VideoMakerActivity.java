/*
 * Turns the numbered images in the temporary images folder into a slideshow video, plays it, and
 * lets the user pick a frame, add a song and save. Every encoding step goes through runEncode. On
 * success the callback posts 111, 112 or 113 to messageHandler, which then plays the slideshow,
 * plays the music version, or previews the bordered export. The fields slideVideoPath,
 * musicVideoPath, hasMusic, hasBorder and borderPath track which file is current. saveVideo either
 * copies that file or re-encodes it with the border, and tabs switch between the frame, music and
 * effect panels.
 */
package com.BelreFen.Clips.VideoMaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.Clips.VideoMaker.gallerynew.ui.ToolbarView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arthenica.mobileffmpeg.FFprobe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.libs.player.BetterVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.ThumbnailAdapter;
import base.BaseActivity;
import callback.TaskCallback;
import dialog.ExitDialog;
import dialog.ExitDialogListener;
import display.DisplayUtils;
import music.Song;
import music.SongManager;
import utils.BitmapUtils;
import utils.FFmpegCommands;
import utils.FileUtils;
import utils.ResourceUtils;

public class VideoMakerActivity extends BaseActivity
        implements View.OnClickListener,
        ToolbarView.OnActionClickListener, ToolbarView.OnBackClickListener {

    /**
     * Tool panels keyed by tab position; the order matches the tabs added in setupTabs, so Theme
     * at position 0 opens the frame panel.
     */
    private enum EditTab {
        FRAME(0), MUSIC(1), EFFECT(2);

        public int tabIndex;

        EditTab(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public int getTabIndex() {
            return this.tabIndex;
        }
    }

    /**
     * Log tag, also used by EncodeResultTask.
     */
    static final String TAG = VideoMakerActivity.class.getSimpleName();
    /**
     * Half the height left over after the square video area and the 50dp and 60dp bars. It is set
     * in onCreate before initViews reads it. On a 1920x1080 screen, with the bars at 150 and 180
     * px: (1920 - (1080 + 150 + 180)) / 2 = 255 px.
     */
    private int sideMargin = 0;

    /**
     * Chosen in showNameDialog with spaces removed; both save routes name the file videoName plus
     * .mp4 in the My Videos folder.
     */
    private String videoName = "";
    /**
     * Set by exportVideo and read when message 113 arrives.
     */
    protected String outputPath;
    /**
     * Null until buildSlideshow sets it; playVideo ignores a null path.
     */
    private String slideVideoPath = null;
    /**
     * Null until the first mergeAudio call, which points it at a fixed temp file.
     */
    private String musicVideoPath = null;

    /**
     * Position of the selected tab, compared with the EditTab indices in updatePanelForTab.
     */
    private int selectedToolIndex = 0;
    private Button changeMusicButton;
    private Button deleteMusicButton;
    private Song selectedSong;
    private ImageView albumArtView;
    private TextView songNameView;
    private TextView artistNameView;
    private LinearLayout musicPanel;
    private AppBarLayout frameBar;
    private TextView checkDataView;
    private AppBarLayout effectBar;

    // ======================= thư viện ==========================
    private BetterVideoPlayer videoPlayer;
    /**
     * Playback position restored in onResume; starts at 0.
     */
    private int savedPosition;

    // ======================= biên thời lượng ==========================
    private float durationScale = 1;

    /**
     * Set by applyBorder; when true, saveVideo re-encodes with borderPath instead of copying the
     * file.
     */
    private boolean hasBorder = false;
    private String borderPath = "";

    /**
     * Ids from resource category 0; each loadFrameList replaces this list with a new one.
     */
    private List<Integer> frameList = new ArrayList<>();

    private ExitDialog exitDialog;

    /**
     * Selects musicVideoPath over slideVideoPath in saveVideo and applyBorder. It is set when a
     * merge finishes or a song is shown, and cleared when the song is removed.
     */
    private boolean hasMusic = false;

    private List<Integer> filterList = new ArrayList<>();

    /**
     * Becomes true once openPreview runs; the exit dialog's save choice then just closes the
     * screen instead of asking for a name again.
     */
    private boolean hasFinishedExport = false;

    /*
     * Nhận thông báo xử lý của trình xử lý và phát video mới.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            String nextPath;
            // The codes mirror the nextWhat given to runEncode: 111 from buildSlideshow, 112 from
            // mergeAudio, 113 from exportVideo. Anything else shows the error dialog.
            if (message.what == 112) {
                nextPath = musicVideoPath;
                // The merged file is now the current one, so later saves and border resets use it.
                hasMusic = true;
            } else if (message.what == 113) {
                // The export is finished, so nothing is played here; outputPath goes to
                // showInterstitialThenPreview instead.
                showInterstitialThenPreview(outputPath);
                return;
            } else if (message.what != 111) {
                showEncodeError();
                return;
            } else {
                nextPath = slideVideoPath;
            }

            playVideo(nextPath);
        }
    };

    private void setupVideoLayout() {
        RelativeLayout rlVideoView = findViewById(R.id.rlVideoView);
        // Setting the height to the screen width makes the video area square, which the sideMargin
        // and list-height sums assume.
        rlVideoView.getLayoutParams().height = DisplayUtils.screenWidth;
        setupPlayer();
        // Encoding starts right away, and its result arrives as message 111.
        buildSlideshow();
    }

    private void initViews() {
        frameBar = findViewById(R.id.appBarFrame);
        musicPanel = findViewById(R.id.llVideoMusic);
        effectBar = findViewById(R.id.appBarEffect);
        checkDataView = findViewById(R.id.tvCheckData);

        checkDataView.setOnClickListener(this);

        setupTabs();

        bindMusicControls();
        // These calls size their lists from sideMargin, so onCreate must set it before calling
        // initViews. setupFrameList also needs checkDataView, which is found above.
        loadFrameList();
        loadFilterList();

        setupVideoLayout();

        exitDialog = new ExitDialog(this);

        com.beautystudio.adscontrol.b_2.j().n(VideoMakerActivity.this, AppConstants.adUnitFirst);
        com.beautystudio.adscontrol.b_2.j().l(VideoMakerActivity.this, AppConstants.adUnitSecond);

        showBannerAd();
    }

    private void openPreview(String videoPath) {
        // Marks the work as saved, so onBackPressed stops asking for a name.
        this.hasFinishedExport = true;
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.extraNewPath, videoPath);
        startActivity(intent);
    }

    private void loadFilterList() {

        this.filterList.clear();
        // Category 1 supplies the effect ids; the field gets a new list, so setupFilterList builds
        // a fresh adapter around it.
        this.filterList = ResourceUtils.toIdList(ResourceUtils.getCategories().get(1).getItems());
        setupFilterList();
    }

    private void loadFrameList() {
        this.frameList.clear();
        // Category 0 supplies the frame ids.
        this.frameList = ResourceUtils.toIdList(ResourceUtils.getCategories().get(0).getItems());
        setupFrameList();
    }

    private void showInterstitialThenPreview(final String videoPath) {
        com.beautystudio.adscontrol.b_2.j().r(VideoMakerActivity.this, () -> openPreview(videoPath));
    }

    private void playVideo(String videoPath) {
        // A null path, such as musicVideoPath before any merge, is skipped without touching the
        // player.
        if (videoPath != null) {
            try {
                videoPlayer.reset();
                videoPlayer.setSource(Uri.fromFile(new File(videoPath)));
                videoPlayer.start();
            } catch (RuntimeException e) {
                Log.e("PLAYER", "ERROR = " + e.getMessage());
                showEncodeError();
            }
        }
    }

    /**
     * Package-private so EncodeResultTask can report a failed encode; confirming finishes the
     * activity.
     */
    final void showEncodeError() {
        new MaterialDialog
                .Builder(this)
                .title(R.string.error_encode_video)
                .content(R.string.error_encode_video_msg)
                .titleColor(ContextCompat.getColor(this, R.color.textColorPrimary))
                .contentColor(ContextCompat.getColor(this, R.color.textColorPrimary))
                .positiveText(R.string.error_encode_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        VideoMakerActivity.this.finish();
                    }
                })
                .show();
    }

    private void showNameDialog() {
        // Asks for a file name of at most 30 characters. An empty answer becomes the app name
        // without spaces plus the current time in milliseconds. Spaces are stripped from a typed
        // name, so "My Trip" becomes MyTrip.mp4.
        new MaterialDialog.Builder(this)
                .content(R.string.type_name_video)
                .inputRangeRes(0, 30, R.color.colorAccent)
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name), null,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence name) {
                                if (name.length() == 0) {
                                    VideoMakerActivity.this.videoName = getString(R.string.app_name)
                                            .replace(" ", "")
                                            + System.currentTimeMillis();
                                } else {
                                    VideoMakerActivity.this.videoName = name.toString().replace(" ", "");
                                }

                                // An existing file with that name triggers a toast and reopens
                                // this dialog; only a free name reaches saveVideo.
                                if (new File(FileUtils.getMyVideosDir() + "/" + videoName + ".mp4").exists()) {
                                    showToast(getString(R.string.type_name_exited));
                                    showNameDialog();
                                } else {
                                    saveVideo();
                                }
                            }
                        })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showEffectPanel() {
        // More than one item counts as having data. With zero or one, the check-data view is
        // brought forward instead, and tapping it reloads both lists.
        if (this.filterList.size() > 1) {
            this.checkDataView.setVisibility(View.GONE);

            this.frameBar.setVisibility(View.GONE);
            this.musicPanel.setVisibility(View.GONE);
            this.effectBar.setVisibility(View.VISIBLE);
            this.effectBar.bringToFront();
            return;
        }

        this.checkDataView.setVisibility(View.VISIBLE);
        this.checkDataView.bringToFront();
    }

    private void showFramePanel() {
        // Same rule as the effect panel, applied to frameList.
        if (this.frameList.size() > 1) {
            this.checkDataView.setVisibility(View.GONE);

            this.effectBar.setVisibility(View.GONE);
            this.musicPanel.setVisibility(View.GONE);
            this.frameBar.setVisibility(View.VISIBLE);
            this.frameBar.bringToFront();
            return;
        }

        this.checkDataView.setVisibility(View.VISIBLE);
        this.checkDataView.bringToFront();
    }

    private void showMusicPanel() {
        // The music panel has no data check, so it always opens.
        this.frameBar.setVisibility(View.GONE);
        this.effectBar.setVisibility(View.GONE);

        this.musicPanel.setVisibility(View.VISIBLE);
        this.musicPanel.bringToFront();
    }

    private void updatePanelForTab() {
        // An index outside the three tabs leaves the panels unchanged.
        if (this.selectedToolIndex == EditTab.FRAME.getTabIndex()) {
            showFramePanel();
        } else if (this.selectedToolIndex == EditTab.MUSIC.getTabIndex()) {
            showMusicPanel();
        } else if (this.selectedToolIndex == EditTab.EFFECT.getTabIndex()) {
            showEffectPanel();
        }

    }

    private void saveVideo() {
        // Without a border, the current file is already final, so it is copied in the background.
        // With a border it is re-encoded, and message 113 later opens the preview.
        if (!hasBorder) {
            final String path = FileUtils.getMyVideosDir() + "/" + videoName + ".mp4";
            showProgress(getString(R.string.str_create_complete));
            runTask(new TaskCallback() {
                @Override
                public void doInBackground(boolean isPro) {
                    FileUtils.copyFile(hasMusic ? musicVideoPath : slideVideoPath, path);
                }

                @Override
                public void onComplete() {
                    hideProgress();
                    showInterstitialThenPreview(path);
                }
            });
        } else {
            exportVideo(hasMusic ? musicVideoPath : slideVideoPath);
        }
    }


    private void buildSlideshow() {

        FileUtils.prepareDir(FileUtils.getTempVideoDir());
        File tmpFrameDir = new File(FileUtils.getTempImagesDir());

        // Images are expected as .0.jpg to .(n-1).jpg. n is taken from the folder's entry count,
        // and a failed listing gives 0.
        File[] files = tmpFrameDir.listFiles();
        int size = 0;
        if (files != null) {
            size = files.length;
        }

        Log.e(TAG, "Size images: " + size);

        List<String> paths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            paths.add(FileUtils.getTempImagesDir() + "/." + i + ".jpg");
        }

        // Per-image duration factor from SortAndEditActivity, 1 when absent.
        durationScale = getIntent().getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 1);
        // videoDuration is in milliseconds and is later compared with the song length. With factor
        // 1, 5 images give 5000 ms; with factor 2, 5 images give 10000 + 500 = 10500 ms, adding
        // 100 ms per image.
        if (durationScale == 1) {
            videoDuration = (int) (size * durationScale * 1000);
        } else {
            videoDuration = (int) ((durationScale * size * 1000) + (0.1f * size * 1000));
        }
        // Fixed name, so each build overwrites the previous slideshow.
        this.slideVideoPath = FileUtils.getTempVideoDir() + "/.slide_video_tmp.mp4";

        String command;
        // A single image uses its own command; every other count, zero included, uses the numbered
        // sequence with a 0.2 transition value.
        if (size == 1) {
            command = FFmpegCommands.singleImageVideo(FileUtils.getTempImagesDir() + "/.0.jpg", this.slideVideoPath, durationScale, AppConstants.outputResolution);
        } else {
            // %d is FFmpeg's image-sequence counter, matching the .0.jpg, .1.jpg names.
            String imageFilePath = FileUtils.getTempImagesDir() + "/.%d.jpg";
            command = FFmpegCommands.slideshowVideo(durationScale, 0.2f, imageFilePath, this.slideVideoPath, AppConstants.outputResolution);
        }

        runEncode(command, 111);
    }

    private void openMusicPicker() {
        // Request code 3 is the one onActivityResult handles.
        startActivityForResult(new Intent(this, MusicActivity.class), 3);
    }

    private void setupFilterList() {

        // The list height is what remains below the square video and the two bars once sideMargin
        // is taken off. Since sideMargin is half of that remainder, the result matches sideMargin
        // to within a pixel of rounding: 1920 - (150 + 180 + 255 + 1080) = 255 px in the example
        // above.
        final int heightRecyclerView = DisplayUtils.screenHeight - (dpToPx(50) + dpToPx(60) + sideMargin + DisplayUtils.screenWidth);

        final RecyclerView rcListEffect = findViewById(R.id.recycler_filter_video);
        rcListEffect.getLayoutParams().height = heightRecyclerView;

        LinearLayoutManager linearLayoutManagerEffect = new LinearLayoutManager(this);
        linearLayoutManagerEffect.setOrientation(RecyclerView.HORIZONTAL);

        // The last argument is true for this effect list and false for the frame list.
        ThumbnailAdapter effectAdapter = new ThumbnailAdapter(this, this.filterList, heightRecyclerView, true);

        rcListEffect.setLayoutManager(linearLayoutManagerEffect);
        rcListEffect.setItemAnimator(new DefaultItemAnimator());
        rcListEffect.setAdapter(effectAdapter);
    }

    private void setupFrameList() {
        // With one item or none, the list is not built and checkDataView keeps its state.
        if (this.frameList.size() > 1) {
            this.checkDataView.setVisibility(View.GONE);
            final int heightRecyclerView = DisplayUtils.screenHeight - (dpToPx(50) + dpToPx(60) + sideMargin + DisplayUtils.screenWidth);

            final RecyclerView rcListFrame = findViewById(R.id.recycler_frame_video);
            rcListFrame.getLayoutParams().height = heightRecyclerView;

            LinearLayoutManager linearLayoutManagerFrame = new LinearLayoutManager(this);
            linearLayoutManagerFrame.setOrientation(RecyclerView.HORIZONTAL);

            ThumbnailAdapter frameAdapter = new ThumbnailAdapter(this, this.frameList, heightRecyclerView, false);

            rcListFrame.setLayoutManager(linearLayoutManagerFrame);
            rcListFrame.setItemAnimator(new DefaultItemAnimator());
            rcListFrame.setAdapter(frameAdapter);
        }
    }

    private void bindMusicControls() {
        changeMusicButton = findViewById(R.id.btnMusicChange);
        deleteMusicButton = findViewById(R.id.btnDeleteMusic);

        deleteMusicButton.setOnClickListener(this);

        // hasMusic is still false on first setup, so the delete button starts hidden.
        if (!this.hasMusic) {
            deleteMusicButton.setVisibility(View.GONE);
        }

        changeMusicButton.setOnClickListener(this);
        songNameView = findViewById(R.id.txt_playesongname);
        artistNameView = findViewById(R.id.txt_songartistname);
        albumArtView = findViewById(R.id.img_bottom_slideone);
    }

    private void setupPlayer() {
        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setAutoPlay(true);
    }

    private void setupTabs() {
        final TabLayout tabLayout = findViewById(R.id.tabsToolsMenu);
        // If the layout has no tab bar, no panel switching is wired.
        if (tabLayout != null) {
            tabLayout.setTabTextColors(
                    ContextCompat.getColor(this, R.color.textColorPrimary),
                    ContextCompat.getColor(this, R.color.textColorPrimary));

            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
            // Tab positions 0, 1 and 2 must stay in step with EditTab.
            tabLayout.addTab(tabLayout.newTab().setText("Theme").setIcon(R.drawable.ic_palette));
            tabLayout.addTab(tabLayout.newTab().setText("Music").setIcon(R.drawable.ic_music_maker));
            tabLayout.addTab(tabLayout.newTab().setText("Effect").setIcon(R.drawable.ic_invert_colors));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedToolIndex = tab.getPosition();
                    updatePanelForTab();
                }
            });
        }
    }

    @Override
    public void onActionClick() {
        // The toolbar's save action starts the naming flow that ends in saveVideo.
        showNameDialog();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    public void updateSongInfo(Song selectedSong) {
        if (selectedSong != null) {
            // Album art is loaded from the media store content URI formed from the song id
            // followed by /albumart.
            final String AUDIO_MEDIA_PATH =
                    "content://media/external/audio/media/";
            final String ALBUM_ART_PATH = "/albumart";

            final String albumArtPath =
                    AUDIO_MEDIA_PATH + selectedSong.getId() + ALBUM_ART_PATH;
            Glide.with(this)
                    .load(albumArtPath)
                    .placeholder(R.mipmap.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumArtView);

            songNameView.setText(selectedSong.getTitle());
            artistNameView.setText(selectedSong.getArtist());

            // A shown song swaps the change button for the delete button and sets hasMusic.
            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
            hasMusic = true;
        } else {
            // With null, the art, title and artist are reset and hasMusic is cleared; the buttons
            // are left to the caller, as onClick does.
            Glide.with(this)
                    .load(R.mipmap.bg_default_album_art)
                    .placeholder(R.mipmap.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumArtView);
            songNameView.setText("");
            artistNameView.setText("");

            hasMusic = false;
        }
    }

    public void applyBorder(String filePath) {
        // Null removes the overlay and replays the current video. A path only sets the overlay on
        // the player; the border is burned into the file at save time by exportVideo.
        if (filePath == null) {
            videoPlayer.setBorder(0);
            hasBorder = false;
            playVideo(hasMusic ? musicVideoPath : slideVideoPath);
        } else {
            hasBorder = true;
            borderPath = filePath;

            videoPlayer.setBorder(BitmapUtils.loadBitmap(filePath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 3 with non-null data is handled, and the song
        // itself comes from SongManager, not from the intent.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 3) {
                selectedSong = SongManager.getInstance().getSelectedSong();

                if (selectedSong != null) {
                    updateSongInfo(selectedSong);
                    // The merge always starts from slideVideoPath, so a new song replaces the old
                    // one. getDuration is parsed as a long: a song of 3000 against a 5000 ms video
                    // gives true and takes the short-audio command. A non-numeric duration throws
                    // NumberFormatException.
                    mergeAudio(slideVideoPath, Long.parseLong(selectedSong.getDuration()) < videoDuration);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Leaving releases the player before finishing; saving asks for a name only while nothing
        // has been exported yet.
        ExitDialogListener listener = new ExitDialogListener() {
            @Override
            public void onDiscard() {
                if (videoPlayer != null)
                    videoPlayer.release();
                finish();
            }

            @Override
            public void onSave() {
                if (hasFinishedExport) {
                    if (videoPlayer != null)
                        videoPlayer.release();
                    finish();
                } else {
                    showNameDialog();
                }
            }
        };

        if (hasFinishedExport) {
            exitDialog.setSaved(true);
        } else {
            exitDialog.setSaved(false);
        }
        exitDialog.setListener(listener);
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Delete music returns to the silent slideshow, change music opens the picker, and the
        // check-data view reloads both lists.
        if (id != R.id.btnDeleteMusic) {
            if (id != R.id.btnMusicChange) {
                if (id == R.id.tvCheckData) {
                    loadFilterList();
                    loadFrameList();
                }
            } else {
                openMusicPicker();
            }
        } else {
            deleteMusicButton.setVisibility(View.GONE);
            changeMusicButton.setVisibility(View.VISIBLE);

            updateSongInfo(null);
            playVideo(slideVideoPath);
            hasMusic = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen sizes must be read before the layout sums in this method and in initViews.
        DisplayUtils.init(this);

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);

        ToolbarView toolbarView = findViewById(R.id.mMainToolbar);
        toolbarView.setOnActionClickListener(this).setOnBackClickListener(this);
        toolbarView.setTitleText(getString(R.string.video_maker_name));
        toolbarView.setActionText(getString(R.string.strSave));

        sideMargin = (DisplayUtils.screenHeight - (DisplayUtils.screenWidth + dpToPx(50) + dpToPx(60))) / 2;

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is stored only when isPlaying() holds. Otherwise onResume reuses the last stored
        // value.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            savedPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        hideNavigation();
        super.onResume();
        if (videoPlayer != null) {
            // Playback resumes from savedPosition and starts even if the video was paused before
            // the activity paused.
            videoPlayer.seekTo(savedPosition);
            videoPlayer.start();
        }
    }


    public void mergeAudio(String videoPath, boolean isAudioShorter) {
        // The previous merge output is removed first; the new one reuses the same fixed temp name.
        FileUtils.deleteFile(musicVideoPath);
        musicVideoPath = FileUtils.getTempVideoDir() + "/.temp_video_audio.mp4";
        // A song path with spaces is wrapped in double quotes, and the quoted form is stored back
        // on the song, since the command travels as one string.
        if (selectedSong.getPath().contains(" ")) {
            selectedSong.setPath("\"" + selectedSong.getPath() + "\"");
        }

        final String command;
        if (isAudioShorter) {
            // Âm thanh ngắn hơn video
            command = FFmpegCommands.mergeShortAudio(videoPath, selectedSong.getPath(), musicVideoPath);
        } else {
            // Âm thanh dài hơn video
            command = FFmpegCommands.mergeLongAudio(videoPath, selectedSong.getPath(), musicVideoPath);
        }

        runEncode(command, 112);
    }

    public void exportVideo(String inputVideoPath) {
        // Written straight into the My Videos folder under the chosen name.
        outputPath = FileUtils.getMyVideosDir() + "/" + videoName + ".mp4";

        // Logs the input's duration as read by FFprobe; nothing else uses it.
        Log.e(TAG, "Time: " + FFprobe.getMediaInformation(inputVideoPath).getDuration());

        // Overlays the image at borderPath; message 113 then opens this output in the preview.
        runEncode(FFmpegCommands.addBorder(inputVideoPath, borderPath, outputPath), 113);
    }

    public void runEncode(String command, int messageToSend) {
        // The progress shown here is hidden by EncodeCallback when FFmpeg returns.
        // EncodeResultTask forwards messageToSend to messageHandler only when the return code is
        // 0.
        showProgress("Encoding video");
        BaseActivity.executeFFmpeg(new EncodeCallback(this, messageToSend), command);
    }

}
