/*
 * Callback the controls use to report a user action: each action becomes a ControlsEvent holding a
 * ButtonClickEvent and an int value, both fixed at construction, delivered through
 * onControlsEvent.
 */
package com.evvania.nordunet.kmsapplication.playkit.localplayer;

/**
 * Receives the player controls' clicks and seek bar drags.
 */
public interface PlayerControlsEvents {

    void onControlsEvent(ControlsEvent event);

    class ControlsEvent {

        public enum ButtonClickEvent {
            PLAY_PAUSE, SELECT_TRACKS_DIALOG, BACK_BUTTON, FULL_SCREEN_SIZE, OPEN_CUE_POINTS, DRAGG_STARTED, DRAGGING, DRAGG_ENDED
        }

        private final ButtonClickEvent mButtonClickEvent;
        private final int mValue;

        public ControlsEvent(ButtonClickEvent buttonClickEvent) {
            // Events without a value, such as plain button clicks, carry 0.
            this(buttonClickEvent, 0);
        }

        // value: the seek bar progress for the drag events
        public ControlsEvent(ButtonClickEvent buttonClickEvent, int value) {
            mButtonClickEvent = buttonClickEvent;
            mValue = value;
        }

        public ButtonClickEvent getButtonClickEvent() {
            return mButtonClickEvent;
        }

        public int getValue() {
            return mValue;
        }
    }
}
