/*
 * Wraps the first inflated child as content and adds a header text above it; a pull moves both by
 * translation, never by relayout. onInterceptTouchEvent takes over a downward move once canPull
 * allows it, onTouchEvent follows the finger at half speed, and a release either enters
 * refreshing, holding the content one header height down, or springs back. While refreshing no new
 * pull starts until the owner calls refreshComplete.
 */
package com.velrarex.wallet.customview.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;

/**
 * Pull-to-refresh container around one content view: pulling the content down past the header's
 * height starts a refresh (PtrHandler.onRefreshBegin), which lasts until refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {
    private PtrHandler ptrHandler;
    private View content;
    private TextView header;
    /**
     * Minimum downward travel in pixels before a move counts as a pull.
     */
    private final int touchSlop;
    /**
     * Both the header's height and the distance a release must reach to start a refresh.
     */
    private final int headerHeight;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56 dp in pixels: at density 3 it is 168.
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is added, since the header goes in at index 0 and would otherwise
        // be found here.
        content = getChildAt(0);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.ptr_pull);
        // Index 0 puts the header below the content in drawing order.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Leaves the content at rest and the header one height above it, out of view.
        offset(0);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /** Ends the refresh: the content goes back to the top. */
    public void refreshComplete() {
        refreshing = false;
        header.setText(R.string.ptr_pull);
        offset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once true, the gesture is taken from the content and the following moves reach
            // onTouchEvent.
            dragging = canPull(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down keeps the moves of this gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canPull(ev);
                }
                if (dragging) {
                    // Follows half the finger's travel, held between 0 and twice the header
                    // height: with a 168 px header, a 400 px move gives 200 and an 800 px move is
                    // capped at 336.
                    offset(Math.min(2 * headerHeight, Math.max(0, (ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // At or past the header height it refreshes: 200 ≥ 168 refreshes, 150 springs
                    // back.
                    if (content.getTranslationY() >= headerHeight) {
                        refreshing = true;
                        header.setText(R.string.ptr_refreshing);
                        offset(headerHeight);
                        // ptrHandler is non-null here because canPull required it before dragging
                        // could be set.
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        offset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPull(MotionEvent ev) {
        // No pull starts during a refresh, before a handler and content exist, or before the
        // finger has gone touchSlop pixels down; the handler has the last word.
        return !refreshing && ptrHandler != null && content != null && ev.getY() - downY > touchSlop
                && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    private void offset(float y) {
        content.setTranslationY(y);
        // Keeps the header's bottom edge on the content's top edge at every offset.
        header.setTranslationY(y - headerHeight);
    }
}
