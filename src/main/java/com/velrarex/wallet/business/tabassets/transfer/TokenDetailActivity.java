package com.velrarex.wallet.business.tabassets.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrarex.wallet.bean.token.TokenBean;

/**
 * A token's detail. For now only its start (extra "TRC", the token) and an empty screen.
 */
public class TokenDetailActivity extends Activity {

    public static void start(Context context, TokenBean token) {
        Intent intent = new Intent(context, TokenDetailActivity.class);
        intent.putExtra("TRC", token);
        context.startActivity(intent);
    }
}
