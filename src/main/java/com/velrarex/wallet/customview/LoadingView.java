/*
 * A view with three states: GONE hides it, and LOADING and FAIL show it with a matching loading or
 * retry text.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;

/** A card's balance loading state: loading, failed (tap to reload) or gone. */
public class LoadingView extends RelativeLayout {
    public enum State {LOADING, FAIL, GONE}

    private State state = State.GONE;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return state;
    }

    public void updateState(State state) {
        this.state = state;
        setVisibility(state == State.GONE ? View.GONE : View.VISIBLE);
        // The label is looked up on each update and skipped when the layout has no tv_loading, so
        // the state and visibility still change without it.
        TextView text = findViewById(R.id.tv_loading);
        if (text != null) {
            text.setText(state == State.FAIL ? R.string.load_fail_retry : R.string.loading);
        }
    }
}
