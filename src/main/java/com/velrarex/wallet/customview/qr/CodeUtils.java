package com.velrarex.wallet.customview.qr;

import android.graphics.Bitmap;

import org.velrarex.net.WalletUtils;

/** QR codes as bitmaps. */
public class CodeUtils {

    /** A square QR code of the content, size pixels wide; null when it cannot be encoded. */
    public static Bitmap createQRCode(String content, int size) {
        // Null and empty content both give null without calling the encoder.
        if (content == null || content.isEmpty()) {
            return null;
        }
        return WalletUtils.strToQR(content, size, size, null);
    }
}
