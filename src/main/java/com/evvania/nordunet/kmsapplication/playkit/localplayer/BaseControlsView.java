/*
 * Abstract base for a player control overlay: a FrameLayout that a subclass fills with its own
 * layout, implementing each visibility, seek bar, time and full-screen method declared here.
 * Player code can drive any subclass through these methods, and user actions come back through the
 * PlayerControlsEvents given to setControlsClickListener.
 */
package com.evvania.nordunet.kmsapplication.playkit.localplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The controls drawn over a player; subclasses inflate their layout into this view.
 */
public abstract class BaseControlsView extends FrameLayout {

    /**
     * Left for subclasses to assign from their inflated layout; this class never sets it.
     */
    protected ImageView mScreenSizeIcon;

    /**
     * The only constructor, so every subclass constructor passes a style attribute, 0 for none.
     */
    public BaseControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showRichMediaButtonIfNeeded(boolean show);

    public abstract boolean getControlsVisibility();

    public abstract void setControlsVisibility(boolean toShow);

    public abstract void setProgressBarVisibility(boolean toShow);

    public abstract void setBackButtonVisibility(boolean toShow);

    public abstract void setScreenSizeButtonVisibility(boolean toShow);

    public abstract void setSeekBarVisibility(boolean toShow);

    public abstract void setSeekBarProgress(int progress);

    public abstract void setSeekBarMode(boolean isLive);

    public abstract void showHideTimeIndicator(boolean toShow);

    public abstract void setSeekBarSecondaryProgress(int bufferSeconds);

    public abstract void setPlayPauseVisibility(boolean toShow, boolean isPaused, boolean isMediaEnded);

    public abstract void setPlayPauseVisibility(boolean toShow, boolean isPaused);

    public abstract void forceShowControls(boolean force);

    public abstract void setControlsClickListener(PlayerControlsEvents playerControlsEvents);

    public abstract void setTimePosition(long normalizedTime, long duration, boolean isLive);

    public abstract long getTimePosition();

    public abstract void toggleControlsVisibility(boolean toShow);

    public abstract void handleFullScreen(boolean isFullScreen, boolean isPaused);
}
