/*
 * Hides the soft keyboard of an activity by asking the input method service to close input for the
 * window of the view that currently has focus.
 */
package com.velrarex.tron_base.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** System services. */
public class SystemUtils {
    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
