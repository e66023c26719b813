package com.BelreFen.Clips.VideoMaker;

import base.BaseActivity;

public class SortAndEditActivity extends BaseActivity {
    /** The seconds each image is shown, a float extra of VideoMakerActivity's intent. */
    public static final String EXTRA_DURATION = "extra_duration";
}
