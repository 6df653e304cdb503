/*
 * Helpers that read pixel sizes and system bar heights, copy text to the system clipboard, hide
 * the soft keyboard and switch the locale of a context's resources. Methods without a Context
 * argument go through the app-wide context from AppContextUtil.
 */
package com.velrarex.wallet.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;

import java.util.Locale;

/** Screen sizes, the clipboard, the keyboard and the app language. */
public class UIUtils {
    private static Resources res() {
        return AppContextUtil.getContext().getResources();
    }

    public static int dip2px(float dp) {
        // Rounds half up: 1 dp at density 2.625 gives 2.625 + 0.5, truncated to 3 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static void copy(String text) {
        // Plain copy, without the sensitive flag.
        copy(text, false);
    }

    /** Copies to the clipboard; sensitive text (keys, keystores) is marked so the system hides it. */
    public static void copy(String text, boolean sensitive) {
        ClipboardManager cm = (ClipboardManager) AppContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (sensitive) {
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
            clip.getDescription().setExtras(extras);
        }
        cm.setPrimaryClip(clip);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int getWindowWidth() {
        // Width from the app context's metrics; getScreenWidth reads the given context's metrics
        // instead.
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        int id = res().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0.
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void changeAppLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Changes the context's configuration object in place and pushes it back with the current
        // metrics, so later lookups through these resources use the new locale.
        config.setLocale(locale);
        resources.updateConfiguration(config, metrics);
    }

    /** Opens the user agreement page. */
    public static void toProtocol(Context context) {
        // The page title is the localized user_agreement string.
        CommonWebActivityV3.start(context, "https://help.wallet.example/hc/en-us/articles/user-agreement",
                context.getString(R.string.user_agreement), -2, false);
    }
}
