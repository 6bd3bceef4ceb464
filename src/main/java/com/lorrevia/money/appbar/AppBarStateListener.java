package com.lorrevia.money.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Listener to monitor AppBarLayout's scroll state.
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first mid-scroll offset fires no change. A first offset of 0 fires
     * EXPANDED.
     */
    private State state = State.IDLE;
    private float lastOffset = 0;

    /**
     * Called when the state of {@link AppBarLayout} changed.
     *
     * @param appBarLayout App bar layout.
     * @param state State of AppBar.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /**
     * Called when the scroll offset percentage changes.
     *
     * @param state State of AppBar.
     * @param percentage Offset percentage of AppBar.
     */
    public abstract void onStateScrolled(State state, float percentage);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }

            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }

            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }

            state = State.IDLE;
        }

        // Example: an offset of -150 with a scroll range of 300 gives 0.5. With a range of 0, the
        // result is NaN, which never equals lastOffset, so it is reported on every call.
        float percentage = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        if (percentage != lastOffset) {
            lastOffset = percentage;
            onStateScrolled(state, percentage);
        }
    }

    /**
     * States of AppBar.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
