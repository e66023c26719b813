/*
 * Inflates the toolbar layout into this LinearLayout and wraps its title text, action text and
 * back button. Listeners are plain callbacks wrapped in click listeners. The two listener setters
 * return this, so they can be chained.
 */
package com.BelreFen.Clips.VideoMaker.gallerynew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelreFen.Clips.VideoMaker.R;

/**
 * A bar with a back button, a title and an action text.
 */
public class ToolbarView extends LinearLayout {
    public interface OnActionClickListener {
        void onActionClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    private final TextView titleView;
    private final TextView actionView;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the inflated views become children, which is why the findViewById
        // calls below must come after this line.
        inflate(context, R.layout.view_toolbar, this);
        this.titleView = findViewById(R.id.tvToolbarTitle);
        this.actionView = findViewById(R.id.tvToolbarAction);
    }

    public ToolbarView setOnActionClickListener(OnActionClickListener listener) {
        // Each call replaces the action text's previous click listener.
        this.actionView.setOnClickListener(v -> listener.onActionClick());
        return this;
    }

    public ToolbarView setOnBackClickListener(OnBackClickListener listener) {
        // The back button is looked up on every call rather than kept in a field.
        findViewById(R.id.btnToolbarBack).setOnClickListener(v -> listener.onBackClick());
        return this;
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void setActionText(String action) {
        this.actionView.setText(action);
    }
}
