/*
 * Builds the control overlay for a live entry: it inflates a layout, wires its buttons and seek
 * bar to a PlayerControlsEvents listener, and shows an off-air panel when the entry's live status
 * says no broadcast is running. The player drives the view through the BaseControlsView overrides.
 * handleFullScreen sets mIsFullScreen, which then gates setControlsVisibility,
 * setSeekBarVisibility, showHideTimeIndicator and setPlayPauseVisibility. setTimePosition compares
 * the two times it is given to switch between live and behind-live styling, and mPausePressed,
 * shared with the click handlers, keeps the behind-live styling after a pause.
 * setControlsClickListener must be called before any tap, because most handlers call the listener
 * without a null check.
 */
package com.evvania.nordunet.kmsapplication.playkit.localplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kaltura.playkit.PKLog;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.nordunet.kmsapplication.KMSApplication;
import com.evvania.nordunet.kmsapplication.R;
import com.evvania.nordunet.kmsapplication.data.LiveStatusData;
import com.evvania.nordunet.kmsapplication.utils.ImageUtils;
import com.evvania.nordunet.kmsapplication.utils.Utils;
import com.evvania.nordunet.kmsapplication.views.SeekBarIndicated;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class LiveVideoControlsView extends BaseControlsView {

    private static final PKLog log = PKLog.get("PlayerControlsView");
    /**
     * Threshold in milliseconds: when setTimePosition finds the gap at or below this and no pause
     * was pressed, the live styling is used.
     */
    private static final int FIFTEEN_SEC = 15000;

    private ImageView mBackIcon;
    private ConstraintLayout mPlayerControls;
    private ImageView mPlayPause;
    private ImageView mSettings;
    private ImageView mOpenCuePoints;
    private ProgressBar mProgressBar;
    private SeekBarIndicated mSeekBar;
    private FrameLayout mLiveOffAirContainer;
    /**
     * Set by forceShowControls; lets setControlsVisibility and setPlayPauseVisibility act outside
     * full screen.
     */
    private boolean mIsForceShowControls;
    /**
     * When true, the seek bar is shown from construction, the screen size button is hidden, and
     * setPlayPauseVisibility always updates the button.
     */
    private boolean mIsForcePortrait;
    private TextView mLiveIndicator;
    /**
     * Holds the duration argument of the last setTimePosition call, not its normalizedTime;
     * getTimePosition returns it.
     */
    private long mPosition = 0;

    /**
     * Backing buffer of formatter; stringForTime empties it before each format so results don't
     * pile up.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private boolean mIsMediaWithCuePoints;
    /**
     * True once the user paused while playing; setTimePosition then keeps the behind-live styling
     * even within FIFTEEN_SEC of live.
     */
    private boolean mPausePressed = false;
    /**
     * Mirrors the icon last chosen in setPlayPauseVisibility: true only for the pause icon. The
     * play/pause click reads it.
     */
    private boolean mPlaying = false;
    /**
     * False until handleFullScreen is called, so the gated setters do nothing before then.
     */
    private boolean mIsFullScreen;
    private PlayerControlsEvents mControlsClickListener;
    private View mPlayPauseContainer;
    private final KMSEntry mEntry;

    public LiveVideoControlsView(Context context, KMSEntry entry, boolean isForcePortrait, boolean isForceShowCtrls, boolean isMediaWithCuePoints) {
        this(context, entry, null, isForcePortrait, isForceShowCtrls, isMediaWithCuePoints);
    }

    public LiveVideoControlsView(Context context, KMSEntry entry, AttributeSet attrs, boolean isForcePortrait, boolean isForceShowCtrls, boolean isMediaWithCuePoints) {
        this(context, entry, attrs, 0, isForcePortrait, isForceShowCtrls, isMediaWithCuePoints);
    }

    /**
     * Order matters: the layout must be inflated before initPlayerControls looks up views, and
     * those views must exist before setPlayerControlsListeners attaches to them.
     */
    public LiveVideoControlsView(Context context, KMSEntry entry, AttributeSet attrs, int defStyleAttr, boolean isForcePortrait, boolean isForceShowCtrls, boolean isMediaWithCuePoints) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_video_controls_layout, this);
        mEntry =  entry;
        mIsForcePortrait = isForcePortrait;
        mIsMediaWithCuePoints = isMediaWithCuePoints;
        initPlayerControls();
        setPlayerControlsListeners();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Finds and tints the views and sets their starting visibility. The off-air container is
     * hidden first, and setOffAirViewIfNeeded then shows it when the status calls for it.
     */
    private void initPlayerControls() {
        int redColor = Color.parseColor("#e20f24");
        mProgressBar = findViewById(R.id.icon_progress_bar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Utils.getAppColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        mLiveIndicator = findViewById(R.id.live_indicator);
        mLiveIndicator.setText(getContext().getString(R.string.live));
        // Jump-to-live: clears the pause flag and moves the bar to progress 100, then sends
        // DRAGG_ENDED with that progress, just as a drag released at that point would.
        mLiveIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPausePressed = false;
                mSeekBar.setProgress(100);
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.DRAGG_ENDED, mSeekBar.getProgress()));
            }
        });

        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setSeekBarColor(Color.parseColor("#cce20f24"), Color.parseColor("#ffffff"));
        mSeekBar.setImageViewIndicatorColor(Color.parseColor("#cce20f24"));

        ImageView bg = findViewById(R.id.play_pause_bg);
        bg.setColorFilter(redColor, PorterDuff.Mode.SRC_ATOP);

        mPlayPause = findViewById(R.id.icon_play_pause);
        mPlayPauseContainer = findViewById(R.id.play_pause_container);
        mSettings = findViewById(R.id.icon_settings);
        mOpenCuePoints = findViewById(R.id.open_cue_points);
        mBackIcon = findViewById(R.id.icon_back);
        mScreenSizeIcon = findViewById(R.id.icon_screen_size);
        mPlayerControls = findViewById(R.id.player_controls);
        mPlayerControls.setVisibility(VISIBLE);

        // Must run after mScreenSizeIcon and mBackIcon are found, since setOffAirViewIfNeeded may
        // disable them.
        mLiveOffAirContainer = findViewById(R.id.live_off_air_container);
        mLiveOffAirContainer.setVisibility(GONE);

        setOffAirViewIfNeeded();

        if (mIsForcePortrait) {
            mSeekBar.setVisibility(View.VISIBLE);
            mScreenSizeIcon.setVisibility(INVISIBLE);
        } else {
            mSeekBar.setVisibility(View.INVISIBLE);
        }
        mOpenCuePoints.setOnClickListener(v -> {
            if (mControlsClickListener != null) {
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.OPEN_CUE_POINTS));
            }
        });
        // mIsFullScreen is still false during construction, so this always hides the button here;
        // handleFullScreen shows it later.
        mOpenCuePoints.setVisibility(mIsMediaWithCuePoints && mIsFullScreen ? VISIBLE : INVISIBLE);
    }

    /**
     * Three outcomes. With no status, the panel shows the not-broadcasting texts, loads no images
     * and leaves the buttons enabled. With one of the four off-air statuses, it shows the event
     * date and status, disables back and screen size, and loads the thumbnail. Any other status
     * leaves the panel GONE.
     */
    private void setOffAirViewIfNeeded(){
        HashMap<String, String> liveStatus = mEntry.getLiveStatus();
        final TextView liveOffAirDateTextView = findViewById(R.id.live_off_air_date_text_view);
        final TextView liveOffAirStatusTextView = findViewById(R.id.live_off_air_status_text_view);

        if (liveStatus == null){
            mLiveOffAirContainer.setVisibility(VISIBLE);
            liveOffAirDateTextView.setText(getContext().getString(R.string.not_broadcasting_title));
            liveOffAirStatusTextView.setText(getContext().getString(R.string.not_broadcasting_description));
            return;
        }

        LiveStatusData liveStatusData = new LiveStatusData(KMSApplication.get().getCurrentActivity(), liveStatus, mEntry.getDuration(), mEntry.getEntryType());
        if (liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_ENDED ||
            liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_STARTING_SOON ||
            liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_STARTS_IN ||
            liveStatusData.getEventStatus() == LiveStatusData.Status.LIVE_ENTRY_UPCOMING_EVENT){

            mLiveOffAirContainer.setVisibility(VISIBLE);
            mScreenSizeIcon.setEnabled(false);
            mBackIcon.setEnabled(false);

            final ImageView liveOffAirBackgroundImageView = findViewById(R.id.live_off_air_background_image_view);
            final ImageView liveOffAirThumbNailImageView = findViewById(R.id.live_off_air_thumbnail_image_view);

            liveOffAirDateTextView.setText(liveStatusData.getEventDate());
            liveOffAirStatusTextView.setText(liveStatusData.getEventStatusString());

            // The same thumbnail URL is loaded twice: blurred with radius 25 as a background, and
            // unchanged in the thumbnail view. onSuccess casts the loaded drawable to
            // BitmapDrawable before blurring; onError changes nothing.
            Picasso.with(KMSApplication.get().getCurrentActivity()).load(mEntry.getThumbnailUrl()).into(liveOffAirBackgroundImageView, new Callback() {
                @Override
                public void onSuccess() {
                    Bitmap originalBitmap = ((BitmapDrawable) liveOffAirBackgroundImageView.getDrawable()).getBitmap();
                    Bitmap blurredBitmap = ImageUtils.blurRenderScript(KMSApplication.get().getCurrentActivity(), originalBitmap, 25);
                    liveOffAirBackgroundImageView.setImageBitmap(blurredBitmap);
                }
                @Override
                public void onError() {}
            });

            Picasso.with(KMSApplication.get().getCurrentActivity()).load(mEntry.getThumbnailUrl()).into(liveOffAirThumbNailImageView);
        }
    }

    /**
     * Re-evaluates the panel for the current stream. A true argument hides the panel but does not
     * re-enable back or screen size, which setOffAirViewIfNeeded may have disabled. A null
     * argument throws NullPointerException on unboxing.
     */
    public void updateLiveOffAirView(Boolean isDashLive) {
        if (isDashLive) {
            mLiveOffAirContainer.setVisibility(GONE);
        } else {
            // A missing live status is treated the same as an off-air status below.
            LiveStatusData liveStatusData = mEntry.getLiveStatus() == null ? null : new LiveStatusData(KMSApplication.get().getCurrentActivity(), mEntry.getLiveStatus(), mEntry.getDuration(), mEntry.getEntryType());
            if (liveStatusData == null || liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_ENDED ||
                    liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_STARTING_SOON ||
                    liveStatusData.getEventStatus() == LiveStatusData.Status.WEBCAST_STARTS_IN ||
                    liveStatusData.getEventStatus() == LiveStatusData.Status.LIVE_ENTRY_UPCOMING_EVENT) {

                mLiveOffAirContainer.setVisibility(VISIBLE);
                mScreenSizeIcon.setEnabled(false);
                mBackIcon.setEnabled(false);
            } else {
                mLiveOffAirContainer.setVisibility(GONE);
                mScreenSizeIcon.setEnabled(true);
                mBackIcon.setEnabled(true);
            }
        }
    }

    @Override
    public void showRichMediaButtonIfNeeded(boolean show) {

    }

    @Override
    public boolean getControlsVisibility() {
        return mPlayerControls.getVisibility() == VISIBLE;
    }

    /**
     * Ignored unless controls are forced or the view is full screen. Hiding uses INVISIBLE, so the
     * layout keeps the space.
     */
    @Override
    public void setControlsVisibility(boolean toShow) {
        if (!mIsForceShowControls && !mIsFullScreen) {
            return;
        }
        mPlayerControls.setVisibility(toShow ? VISIBLE : INVISIBLE);
    }

    /**
     * The work is posted through the context, which must be an Activity or the cast throws
     * ClassCastException; this lets callers on other threads change the spinner.
     */
    @Override
    public void setProgressBarVisibility(final boolean toShow) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            public void run() {
                mProgressBar.setVisibility(toShow ? VISIBLE : INVISIBLE);
            }
        });

    }

    @Override
    public void setBackButtonVisibility(boolean toShow) {
        mBackIcon.setVisibility(toShow ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setScreenSizeButtonVisibility(boolean toShow) {
        // GONE here, unlike the INVISIBLE used for the back button, so the screen size button
        // frees its space when hidden.
        mScreenSizeIcon.setVisibility(toShow ? VISIBLE : GONE);
    }

    @Override
    public void setSeekBarVisibility(boolean toShow) {
        log.d("setSeekBarVisibility  toShow = " + toShow);
        // Outside full screen the request is dropped, so handleFullScreen alone decides the bar's
        // visibility there.
        if (!mIsFullScreen) {
            return;
        }
        mSeekBar.setVisibility(toShow ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    @Override
    public void setSeekBarMode(boolean isLive) {
        log.d("setSeekBarMode  isEnabled = " + isLive);
        mSeekBar.setEnabled(isLive);
    }

    @Override
    public void showHideTimeIndicator(boolean toShow) {
        // Skips requests already satisfied. Because this class hides with INVISIBLE, not GONE, a
        // hide request on an indicator hidden here still goes through and sets INVISIBLE again. A
        // show request outside full screen also results in INVISIBLE.
        if ((mLiveIndicator.getVisibility() == VISIBLE && toShow) ||
                (mLiveIndicator.getVisibility() == GONE  && !toShow)) {
            return;
        }
        mLiveIndicator.setVisibility(toShow && mIsFullScreen ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setSeekBarSecondaryProgress(int bufferSeconds) {
        // The value is passed straight through as the bar's secondary progress, in whatever units
        // the bar uses.
        mSeekBar.setSecondaryProgress(bufferSeconds);
    }


    @Override
    public void setPlayPauseVisibility(boolean toShow, boolean isPaused, boolean isMediaEnded) {

        // Force portrait updates the button unconditionally; otherwise toShow must hold together
        // with forced controls or full screen. For example, toShow true while windowed, unforced
        // and not portrait hides the container.
        if ((toShow && (mIsForceShowControls || mIsFullScreen)) || mIsForcePortrait) {

            // Ended takes priority over paused, so a finished stream shows the refresh icon
            // whatever isPaused says.
            if (isMediaEnded) {
                mPlaying = false;
                mPlayPause.setImageResource(R.drawable.player_refresh_icon);
            } else if (isPaused) {
                mPlaying = false;
                mPlayPause.setImageResource(R.drawable.player_play_icon);
            } else {
                mPlaying = true;
                mPlayPause.setImageResource(R.drawable.player_pause_icon);
            }

            mPlayPauseContainer.setVisibility(VISIBLE);

        } else {
            mPlayPauseContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void forceShowControls(boolean force) {
        mIsForceShowControls = force;
    }

    @Override
    public void setPlayPauseVisibility(boolean toShow, boolean isPaused) {
        // Delegates with isMediaEnded false, so this overload never shows the refresh icon.
        setPlayPauseVisibility(toShow, isPaused, false);
    }

    @Override
    public void setControlsClickListener(PlayerControlsEvents playerControlsEvents) {
        mControlsClickListener = playerControlsEvents;
    }


    @Override
    public void setTimePosition(long normalizedTime, long duration, boolean isLive) {
        // The difference is in milliseconds: it is compared with FIFTEEN_SEC and passed to
        // stringForTime. For example, normalizedTime 60000 and duration 40000 give 20000. That
        // exceeds 15000, so the bar shows " -00:20" with the non-live colours.
        long remainingMsToLive = normalizedTime - duration;
        mPosition = duration;

        // A gap of exactly 15000 still counts as live, and so does a negative gap. This branch
        // leaves the indicator text as it was, so the last behind-live text stays on the bar.
        if (remainingMsToLive <= FIFTEEN_SEC && !mPausePressed) {
            mLiveIndicator.setBackgroundResource(R.drawable.player_live_icon_background);
            // Same colour value as redColor in initPlayerControls.
            mSeekBar.setProgressColor(Color.parseColor("#e20f24"));
        } else {
            mSeekBar.setIndicatorText(" -" + stringForTime(remainingMsToLive));
            mLiveIndicator.setBackgroundResource(R.drawable.player_nolive_icon_background);
            mSeekBar.setProgressColor(Color.parseColor("#ccffffff"));
        }
    }

    @Override
    public long getTimePosition() {
        return mPosition;
    }

    private void setPlayerControlsListeners() {

        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pause from the playing state sets the flag. Resuming leaves it set, so
                // the behind-live styling persists until the live indicator is tapped or a drag
                // starts.
                if (mPlaying) {
                    mPausePressed = true;
                }

                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.PLAY_PAUSE));
            }
        });

        mSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.SELECT_TRACKS_DIALOG));
            }
        });

        mBackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.BACK_BUTTON));
            }
        });

        mScreenSizeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.FULL_SCREEN_SIZE));
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starting a drag counts as leaving the paused state, so the flag is cleared and live
            // styling can return if the drag ends near live.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mPausePressed = false;
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.DRAGG_STARTED));
                mSeekBar.setIndicatorVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Filters out changes made through setSeekBarProgress, so the player's own
                // position updates are not echoed back as DRAGGING events.
                if (fromUser) {
                    mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.DRAGGING, progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final position of the drag, then hides the indicator that
                // onStartTrackingTouch showed.
                mControlsClickListener.onControlsEvent(new PlayerControlsEvents.ControlsEvent(PlayerControlsEvents.ControlsEvent.ButtonClickEvent.DRAGG_ENDED, seekBar.getProgress()));
                mSeekBar.setIndicatorVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Unlike setControlsVisibility, this applies in any mode and also switches the play/pause
     * container.
     */
    @Override
    public void toggleControlsVisibility(boolean toShow) {
        if (toShow) {
            mPlayerControls.setVisibility(VISIBLE);
            mPlayPauseContainer.setVisibility(VISIBLE);
        } else {
            mPlayerControls.setVisibility(INVISIBLE);
            mPlayPauseContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Handles the full screen functionality.
     *  @param isFullScreen - true for full screen false otherwise.
     * @param isPaused - media is paused.
     */
    @Override
    public void handleFullScreen(boolean isFullScreen, boolean isPaused) {
        // Stored first because setPlayPauseVisibility at the end reads it: leaving full screen
        // without forced controls or force portrait hides the play/pause button again.
        mIsFullScreen = isFullScreen;
        if (isFullScreen) {
            mScreenSizeIcon.clearAnimation();
        }
        mOpenCuePoints.setVisibility(isFullScreen && mIsMediaWithCuePoints ? VISIBLE : INVISIBLE);
        mPlayPauseContainer.setVisibility(isFullScreen ? VISIBLE : INVISIBLE);
        mSeekBar.setVisibility(isFullScreen ? VISIBLE : INVISIBLE);
        mLiveIndicator.setVisibility(isFullScreen ? VISIBLE : INVISIBLE);
        // Screen size and back buttons swap roles: only back is shown in full screen, and only
        // screen size outside it.
        setScreenSizeButtonVisibility(!isFullScreen);
        setBackButtonVisibility(isFullScreen);
        setPlayPauseVisibility(true, isPaused);
    }

    /**
     * Rounds to the nearest second by adding 500 before dividing, then splits into h:mm:ss, or
     * mm:ss when under an hour. For example, 3725400 gives 3725900 / 1000 = 3725 seconds: 5
     * seconds, 62 % 60 = 2 minutes, 1 hour, so the result is "1:02:05".
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        // Clears the shared buffer; without this each result would include all earlier ones, since
        // formatter appends to formatBuilder.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
