package com.velrarex.wallet.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarex.wallet.R;

/**
 * Shows a QR code with a title. It holds its Dialog rather than extending it, because
 * setCanceledOnTouchOutside returns the dialog for chaining.
 */
public class MnemonicQRDialog {
    private final Dialog dialog;
    private final TextView tvTitle;

    /**
     * The bitmap is shown as given, and a null one leaves the image empty.
     */
    public MnemonicQRDialog(Context context, Bitmap qr) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mnemonic_qr);
        tvTitle = dialog.findViewById(R.id.tv_title);
        ((ImageView) dialog.findViewById(R.id.iv_qrcode)).setImageBitmap(qr);
    }

    public MnemonicQRDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Unlike setCanceledOnTouchOutside, this does not chain. It works before or after show().
     */
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void show() {
        dialog.show();
    }
}
