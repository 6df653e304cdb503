package org.velrarex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velrarex.wallet.bean.MessageBean;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;

/** Opens what a push message points to. */
public class MessageUtils {

    /** A message with a URL opens that page; a null message or one without a URL opens nothing. */
    public static void start(Context context, MessageBean messageBean) {
        // TextUtils.isEmpty covers both a null URL and an empty one.
        if (messageBean == null || TextUtils.isEmpty(messageBean.url)) {
            return;
        }
        // The message's title becomes the page title.
        CommonWebActivityV3.start(context, messageBean.url, messageBean.title, 0, false);
    }
}
