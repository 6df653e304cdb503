/*
 * Two-option settings screen that turns a stored QR multi-image flag on or off through SpAPI.
 * processData reads the saved flag and marks one of two icons as selected; tapping either option
 * writes the new value and repaints both icons. The stored preference is the only state, so the
 * screen always opens showing the last saved choice.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

import org.velrarex.net.SpAPI;

public class QRMultiImageSelectActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    /**
     * ivOpen marks the "on" option and ivClose the "off" option; exactly one shows chain_select at
     * a time.
     */
    @BindView(R.id.iv_select1)
    ImageView ivOpen;
    @BindView(R.id.iv_select2)
    ImageView ivClose;
    @BindView(R.id.ll_select1)
    LinearLayout ll_select1;
    @BindView(R.id.ll_select2)
    LinearLayout ll_select2;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_qrmulti_image, 1);

        setHeaderBar(getString(R.string.qrs_multi));
    }

    @Override
    protected void processData() {
        boolean isOpen = SpAPI.THIS.getQRMultiImageIsOpen();
        if (isOpen) {
            ivOpen.setBackgroundResource(R.mipmap.chain_select);
            ivClose.setBackgroundResource(R.mipmap.chain_unselect);
        } else {
            ivOpen.setBackgroundResource(R.mipmap.chain_unselect);
            ivClose.setBackgroundResource(R.mipmap.chain_select);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    /**
     * Clicks are bound to the open_layout and close_layout containers rather than to the icon
     * views.
     */
    @OnClick({R.id.open_layout, R.id.close_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_layout:
                userSelect(false);
                break;
            case R.id.open_layout:
                userSelect(true);
                break;
            default:
                break;
        }
    }

    public void userSelect(boolean isUserSelectOpen) {

        // The preference is written before repainting; tapping the already selected option
        // rewrites the same value and repaints identical icons.
        SpAPI.THIS.setQRMultiImageIsOpen(isUserSelectOpen);

        if (isUserSelectOpen) {
            ivOpen.setBackgroundResource(R.mipmap.chain_select);
            ivClose.setBackgroundResource(R.mipmap.chain_unselect);
        } else {
            ivOpen.setBackgroundResource(R.mipmap.chain_unselect);
            ivClose.setBackgroundResource(R.mipmap.chain_select);
        }
    }
}
