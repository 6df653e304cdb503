package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Stand-in for XPopup (not served): a popup laid over its activity's content with a dimmed
 * backdrop; a tap on the backdrop dismisses it. The layout of getImplLayoutId() is inflated on the
 * first show, then onCreate() runs once.
 */
public abstract class BasePopupView extends FrameLayout {
    private boolean created;
    /** Placement, set by XPopup.Builder. */
    public int offsetY;
    public boolean centerHorizontal;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = new LayoutParams(content.getLayoutParams());
            lp.gravity = centerHorizontal ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.TOP;
            lp.topMargin = offsetY;
            content.setClickable(true);
            addView(content, lp);
            created = true;
            onCreate();
        }
        if (getParent() == null) {
            ViewGroup root = ((Activity) getContext()).findViewById(android.R.id.content);
            root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /**
     * Detaches at once. XPopup runs its dismiss animation first and detaches afterwards.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }
}
