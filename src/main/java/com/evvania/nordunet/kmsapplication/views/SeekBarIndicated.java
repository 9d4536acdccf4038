/*
 * Wraps an inflated SeekBar and an indicator made of an image and a text inside a vertical
 * LinearLayout. Progress, tint, enabled state and listener calls go straight to the inner SeekBar,
 * and colour, text and visibility calls go to the indicator parts. The class keeps no state beyond
 * the four child references found once in the constructor. Callers drive the indicator's
 * visibility and text themselves, for example from the listener they pass in.
 */
package com.evvania.nordunet.kmsapplication.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvania.nordunet.kmsapplication.R;

/**
 * A SeekBar with an indicator (image + text) above it, shown while dragging.
 */
public class SeekBarIndicated extends LinearLayout {

    /**
     * All four children come from R.layout.seek_bar_indicated and are found by id. If the layout
     * lacks one of these ids, that field is null and the matching setter throws a
     * NullPointerException.
     */
    private final SeekBar mSeekBar;
    private final View mIndicator;
    private final ImageView mIndicatorImage;
    private final TextView mIndicatorText;

    public SeekBarIndicated(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // inflate attaches the layout's children to this view, so the findViewById calls below
        // only find them if they run after it.
        inflate(context, R.layout.seek_bar_indicated, this);
        mSeekBar = findViewById(R.id.seek_bar_inner);
        mIndicator = findViewById(R.id.seek_bar_indicator);
        mIndicatorImage = findViewById(R.id.seek_bar_indicator_image);
        mIndicatorText = findViewById(R.id.seek_bar_indicator_text);
    }

    public void setSeekBarColor(int progressColor, int thumbColor) {
        setProgressColor(progressColor);
        // Progress goes through setProgressColor so both setters share one path. The thumb gets a
        // single-colour list, so it looks the same in every state.
        mSeekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    public void setProgressColor(int color) {
        mSeekBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setImageViewIndicatorColor(int color) {
        mIndicatorImage.setColorFilter(color);
    }

    public void setIndicatorText(String text) {
        mIndicatorText.setText(text);
    }

    public void setIndicatorVisibility(int visibility) {
        mIndicator.setVisibility(visibility);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    public void setSecondaryProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not reach child views. Without the second call, a disabled
        // wrapper would still let the inner SeekBar take touches.
        super.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    /**
     * The listener sits on the inner SeekBar, so its callbacks receive that SeekBar, not this
     * wrapper.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }
}
