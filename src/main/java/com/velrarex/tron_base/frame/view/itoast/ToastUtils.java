/*
 * Each message is moved onto the main thread when it arrives from another thread, then built into
 * a short toast there. The toast is stored in a static field that getView reads.
 */
package com.velrarex.tron_base.frame.view.itoast;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

/** Shows toasts from any thread; keeps the last one so its view can be reached. */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(int resId) {
        show(AppContextUtil.getContext().getString(resId));
    }

    public static void show(String msg) {
        // Toasts are made only on the main looper; from any other thread the same call is posted
        // to MAIN and re-run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(msg));
            return;
        }
        toast = Toast.makeText(AppContextUtil.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static View getView() {
        // This is null until the first toast has been shown.
        return toast == null ? null : toast.getView();
    }
}
