package com.velrarex.wallet.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/** Loads remote images. */
public class ImageUtils {
    /** Fresco fetches the URL into the view; a null or empty URL leaves it blank. */
    public static void imageLoad_Fresco(SimpleDraweeView view, String url) {
        // This touches a view, so call it on the main thread.
        view.setImageURI(url);
    }
}
