/*
 * Turns the transaction handed in the arguments back into a protobuf message and shows it as JSON
 * text through JsonFormat, or shows the parse error text when that fails.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.tab;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappMetadataParam;
import com.velrarex.wallet.net.JsonFormat;

import org.velrarex.protos.Protocol;

/** The metadata tab of the DApp confirm sheet: the transaction to sign, as data. */
public class TransactionMetadataFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

    @BindView(R.id.tv_metadata)
    TextView tvMetadata;

    public static TransactionMetadataFragment getInstance(DappMetadataParam param) {
        TransactionMetadataFragment fragment = new TransactionMetadataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fg_dapp_transaction_metadata;
    }

    @Override
    protected void processData() {
        // A missing bundle yields a null param. The catch below covers that, an empty byte list
        // and bad bytes alike, so every failure shows the same parse error text.
        DappMetadataParam param = getArguments() == null ? null : getArguments().getParcelable("key_param");
        try {
            // Only the first entry of the byte list is parsed and shown.
            tvMetadata.setText(JsonFormat.printToString(
                    Protocol.Transaction.parseFrom(param.getTransactionBean().getBytes().get(0))));
        } catch (Exception e) {
            tvMetadata.setText(R.string.parsererror);
        }
    }
}
