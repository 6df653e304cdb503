/*
 * A centred XPopup dialog configured entirely through its Builder. The builder collects texts,
 * button visibility, the outside-tap behaviour, a callback and a confirm listener, and build
 * passes itself to the private constructor. onCreate copies those values into the inflated layout,
 * while show and dismiss forward the lifecycle events to the callback themselves. Confirm runs the
 * listener and then dismisses, and cancel only dismisses. The close icon is only shown or hidden
 * here; its click is left to whoever holds the callback.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.velrarex.wallet.R;

/**
 * A notice popup with a title, a text, a confirm button and, as the builder says, a cancel button
 * and a close icon (the caller wires the close icon through the callback's onCreated). Confirm runs
 * the listener, then closes it.
 */
public class ConfirmCustomPopupView extends BasePopupView {
    private final Builder builder;

    private ConfirmCustomPopupView(@NonNull Context context, Builder builder) {
        super(context);
        this.builder = builder;
        centerHorizontal = true;
        // Sets a vertical offset of 200dp, converted to pixels for the base popup.
        offsetY = XPopupUtils.dp2px(context, 200);
        if (!builder.autoDismissOutSide) {
            // The backdrop still takes the taps, but no longer closes the popup.
            setOnClickListener(v -> {
            });
        }
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_custom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_info)).setText(builder.info);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(builder.confirmText);
        confirm.setOnClickListener(v -> {
            if (builder.confirmListener != null) {
                builder.confirmListener.onClick(v);
            }
            // Runs after the listener and also when no listener is set, so confirm always closes
            // the popup.
            dismiss();
        });
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setVisibility(builder.showCancelBtn ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_close).setVisibility(builder.showClose ? View.VISIBLE : View.GONE);
        // onCreated runs after the views are bound, so the callback can look up R.id.iv_close and
        // attach its own click.
        if (builder.callback != null) {
            builder.callback.onCreated(this);
        }
    }

    @Override
    public BasePopupView show() {
        // Read before super.show so that beforeShow and onShow fire only when the popup goes from
        // hidden to shown, not on repeated show calls.
        boolean wasShown = isShow();
        super.show();
        if (builder.callback != null && !wasShown) {
            builder.callback.beforeShow(this);
            builder.callback.onShow(this);
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Makes a second dismiss, for example from a double tap on confirm, do nothing, so
        // beforeDismiss and onDismiss fire once per showing.
        if (!isShow()) {
            return;
        }
        if (builder.callback != null) {
            builder.callback.beforeDismiss(this);
        }
        super.dismiss();
        if (builder.callback != null) {
            builder.callback.onDismiss(this);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String info;
        private String confirmText;
        /**
         * The defaults are: cancel shown, close icon hidden and an outside tap dismisses.
         */
        private boolean showCancelBtn = true;
        private boolean showClose;
        private boolean autoDismissOutSide = true;
        private XPopupCallback callback;
        private View.OnClickListener confirmListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setShowCancelBtn(boolean showCancelBtn) {
            this.showCancelBtn = showCancelBtn;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setAutoDismissOutSide(boolean autoDismissOutSide) {
            this.autoDismissOutSide = autoDismissOutSide;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public ConfirmCustomPopupView build() {
            return new ConfirmCustomPopupView(context, this);
        }
    }
}
