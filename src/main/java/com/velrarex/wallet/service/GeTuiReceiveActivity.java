/*
 * Relays a message from the launching intent: it reads the parcelable under "message" and hands
 * it, with this activity, to MessageUtils.start. It then finishes, so only what that call opens
 * stays on screen.
 */
package com.velrarex.wallet.service;

import android.content.Intent;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.MessageBean;

import org.velrarex.common.utils.MessageUtils;

public class GeTuiReceiveActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @Override
    protected void setLayout() {
        setView(R.layout.activity_ge_tui_receive, 0);
    }

    @Override
    protected void processData() {
        Intent intent = getIntent();
        // With no intent the activity is not finished and stays open.
        if (intent != null) {
            MessageBean messageBean = intent.getParcelableExtra("message");
            MessageUtils.start(this, messageBean);
            finish();
        }
    }
}
