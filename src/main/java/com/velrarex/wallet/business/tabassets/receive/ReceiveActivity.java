/*
 * Shows the selected wallet's address as text and as a square QR code 190 dp on each side. When no
 * wallet is selected, both views stay unfilled.
 */
package com.velrarex.wallet.business.tabassets.receive;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/** Receive: the selected wallet's address and its QR code. */
public class ReceiveActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_receive, 1);
        setHeaderBar(getString(R.string.receive));
    }

    @Override
    protected void processData() {
        Wallet wallet = WalletUtils.getSelectedWallet();
        if (wallet == null) {
            return;
        }
        tvAddress.setText(wallet.getAddress());
        // dip2px converts 190 dp to pixels for the screen density. Width and height are equal, so
        // the QR bitmap is square, and the same address string feeds both the text and the code.
        ivQrcode.setImageBitmap(WalletUtils.strToQR(wallet.getAddress(),
                UIUtils.dip2px(190), UIUtils.dip2px(190), null));
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }
}
