package com.velrarex.wallet.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.velrarex.wallet.R;

/** Warns not to take screenshots of a secret: type 0 a mnemonic, 1 a keystore, 2 a private key. */
public class NoScreenshotsDialog extends Dialog {

    public NoScreenshotsDialog(Activity activity, int type) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_screenshots);
        // Any type other than 1 or 2 falls back to the mnemonic text.
        int content = type == 1 ? R.string.no_screenshots_keystore
                : type == 2 ? R.string.no_screenshots_privatekey : R.string.no_screenshots_mnemonic;
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // The only button just closes the dialog.
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }
}
