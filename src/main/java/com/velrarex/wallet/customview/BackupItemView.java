/*
 * A labelled row that shows one backup value with copy and QR-code actions. The label comes from
 * the android:text attribute at inflation. updateContentText stores the value that both click
 * handlers pass to the listener together with this view's own id, so several rows can share one
 * listener and be told apart by id. Clicks do nothing until a listener is set, and they pass null
 * until updateContentText has been called.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;

/**
 * One key of a backup: its label (android:text in the layout), its value, and copy and QR
 * actions that hand the value to the listener.
 */
public class BackupItemView extends LinearLayout {
    private final TextView tvContent;
    private final TextView tvCopy;
    private IOnClickListener listener;
    private String content;

    public interface IOnClickListener {
        void onClickQrCode(int viewId, String content);

        void onClickCopy(int viewId, String content);
    }

    public BackupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_backup_item, this, true);
        // Only android.R.attr.text is requested, so index 0 is the label; the TypedArray is
        // recycled right after reading, as the API requires.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_label)).setText(attributes.getText(0));
        attributes.recycle();
        tvContent = findViewById(R.id.tv_content);
        tvCopy = findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(v -> {
            if (listener != null) {
                // getId() is this row's id, not the copy button's, so the listener learns which
                // row was tapped.
                listener.onClickCopy(getId(), content);
            }
        });
        findViewById(R.id.tv_qr).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickQrCode(getId(), content);
            }
        });
    }

    public void updateContentText(String text) {
        content = text;
        tvContent.setText(text);
    }

    /** Marks this key as the one copied, or not. */
    public void updateTips(boolean copied) {
        tvCopy.setText(copied ? R.string.already_copy : R.string.copy);
    }

    public void setIOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }
}
