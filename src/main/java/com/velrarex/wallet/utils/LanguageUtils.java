/*
 * On first run, stores a language code taken from the system's first locale: "2" for Chinese, "3"
 * for Japanese, "1" otherwise. It then applies the locale that the stored code maps to.
 */
package com.velrarex.wallet.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import org.velrarex.net.SpAPI;

public class LanguageUtils {

  public static void updateLanguage(Context mContext) {
    Locale locale;
    // From Android N the ordered locale list is read, and its first entry is the user's top
    // preference.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }

    if (SpAPI.THIS.isFirst()) {
      if ("zh".equals(locale.getLanguage())) {
        SpAPI.THIS.setLanguage("2");
      } else if ("ja".equals(locale.getLanguage())) {
        SpAPI.THIS.setLanguage("3");
      } else {
        SpAPI.THIS.setLanguage("1");
      }
    }

    // Any stored code other than "2" or "3" falls back to English.
    if (SpAPI.THIS.useLanguage().equals("2")) {
      UIUtils.changeAppLanguage(mContext, Locale.SIMPLIFIED_CHINESE);
    } else if (SpAPI.THIS.useLanguage().equals("3")) {
      UIUtils.changeAppLanguage(mContext, Locale.JAPANESE);
    } else {
      UIUtils.changeAppLanguage(mContext, Locale.ENGLISH);
    }
  }
}
