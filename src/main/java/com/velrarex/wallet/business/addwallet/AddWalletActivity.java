/*
 * Routes the user from one hub screen into either wallet creation or wallet import. Tapping the
 * mnemonic row opens step one of creation and hands on every extra this screen was started with.
 * The private-key card opens the import screen, and the back view closes the hub. Most bound views
 * are only laid out and take no action here. The screen keeps no state of its own, so each tap
 * depends only on the view that was hit.
 */
package com.velrarex.wallet.business.addwallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.create.creatwallet.CreateWalletOneActivity;
import com.velrarex.wallet.business.importwallet.ImportWalletActivity;

/**
 * The "add wallet" hub: a new mnemonic (HD) wallet, or an imported one. Started with
 * "wallet_data", "wallet_shield_type" (0 general, 1 shielded) and "isNile", which go on to the
 * create steps.
 */
public class AddWalletActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.statusbar)
    LinearLayout statusbar;
    @BindView(R.id.iv_common_left)
    ImageView ivCommonLeft;
    @BindView(R.id.ll_common_left)
    LinearLayout llCommonLeft;
    @BindView(R.id.tv_common_title)
    TextView tvCommonTitle;
    @BindView(R.id.backview)
    RelativeLayout backview;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_mm)
    RelativeLayout rlMm;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.ll_hd_wallet)
    LinearLayout llHdWallet;
    @BindView(R.id.iv_one_1)
    ImageView ivOne1;
    @BindView(R.id.ll_no_hd_wallet)
    LinearLayout llNoHdWallet;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.iv_mm_icon)
    ImageView ivMmIcon;
    @BindView(R.id.cd_pk)
    View cdPk;
    @BindView(R.id.cd_kt)
    View cdKt;
    @BindView(R.id.cd_ow)
    View cdOw;
    @BindView(R.id.cd_cw)
    View cdCw;
    @BindView(R.id.ll_mn)
    LinearLayout llMn;
    @BindView(R.id.cd_kt2)
    LinearLayout cdKt2;
    @BindView(R.id.cd_samsung)
    View mSamsungLayout;
    @BindView(R.id.ll_pair_hard_wallet)
    View llPairHardWallet;
    @BindView(R.id.ll_ledger)
    View llLedger;
    @BindView(R.id.iv_hardware_mark)
    ImageView ivHardwareMark;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_add_wallet, 0);
        setHeaderBar(getString(R.string.add_wallet));
    }

    @Override
    protected void processData() {
        // One import screen takes a mnemonic, a private key or a keystore.
        cdPk.setOnClickListener(v -> go(ImportWalletActivity.class));
    }

    /** The hardware wallet rows open nothing: their screens are not in the app. */
    @OnClick({R.id.backview, R.id.rl_mm, R.id.iv_hardware_mark})
    public void onViewClicked(View view) {
        // Taps are dispatched by view id; an id listed in @OnClick with no case below falls
        // through the switch and does nothing.
        switch (view.getId()) {
            case R.id.backview:
                // Closing returns to whichever screen started the hub; nothing is created or saved
                // yet.
                finish();
                break;
            case R.id.rl_mm:
                // putExtras(Intent) copies all of the starting intent's extras, so wallet_data,
                // wallet_shield_type and isNile reach step one unchanged.
                Intent intent = new Intent(this, CreateWalletOneActivity.class);
                intent.putExtras(getIntent());
                go(intent);
                break;
        }
    }
}
