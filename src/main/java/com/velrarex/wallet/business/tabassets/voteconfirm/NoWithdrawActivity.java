/*
 * Opens a screen hosting the withdraw-balance confirmation fragment with the parameter the caller
 * supplies. Callers use start, which puts the parameter into the launching Intent under one key.
 * processData then reads it back and gives it to a new fragment placed in the layout's frame
 * container.
 */
package com.velrarex.wallet.business.tabassets.voteconfirm;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.fg.ConfirmWithDrawBalanceFragment;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.BaseParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.WithDrawBlacneParam;

public class NoWithdrawActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    /**
     * Shared by start and processData, so the extra written at launch is the one read back here.
     */
    private static final String KEY_DATA = "key_data";
    @BindView(R.id.framelayout)
    FrameLayout frameLayout;

    @Override
    protected void setLayout() {

        setView(R.layout.activity_nowithdraw_layout, 0);

    }

    @Override
    protected void processData() {

        Intent intent = getIntent();
        WithDrawBlacneParam baseParam = intent.getParcelableExtra(KEY_DATA);
        ConfirmWithDrawBalanceFragment withDrawBalanceFragment = new ConfirmWithDrawBalanceFragment();
        withDrawBalanceFragment.setParam(baseParam);
        // replace drops any fragment already in the container; commitAllowingStateLoss avoids an
        // exception after state is saved, but the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, withDrawBalanceFragment)
                .commitAllowingStateLoss();
    }

    public static void start(Context context, BaseParam baseParam) {
        Intent it = new Intent(context, NoWithdrawActivity.class);
        it.putExtra(KEY_DATA, baseParam);
        context.startActivity(it);
    }
}
