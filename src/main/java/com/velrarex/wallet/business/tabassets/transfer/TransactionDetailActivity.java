/*
 * Shows one transfer passed in through the intent. It displays the amount text formatted by the
 * caller plus the token symbol, the sender and receiver, the hash, the block number and a
 * localized time. The transfer travels as a Serializable extra and the token as a Parcelable,
 * under the keys that start writes.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;
import com.velrarex.wallet.utils.DateUtils;

import java.util.Date;

/** One transfer's details: amount (as its row showed it), sender, receiver, hash, block and time. */
public class TransactionDetailActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.tv_hash)
    TextView tvHash;
    @BindView(R.id.tv_block)
    TextView tvBlock;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * amountText is displayed exactly as given, so the caller decides its scale and sign.
     */
    public static void start(Context context, TransactionHistoryBean bean, TokenBean token, String amountText) {
        Intent intent = new Intent(context, TransactionDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("TRC", token);
        intent.putExtra("amount", amountText);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_transaction_detail, 1);
        setHeaderBar(getString(R.string.hd_detail));
    }

    @Override
    protected void processData() {
        TransactionHistoryBean bean = (TransactionHistoryBean) getIntent().getSerializableExtra("bean");
        TokenBean token = getIntent().getParcelableExtra("TRC");
        // The symbol is TRX for type 0 and the token's short name otherwise. "12.5" for a type 2
        // token with shortName ABC shows "12.5 ABC".
        tvAmount.setText(getIntent().getStringExtra("amount") + " " + (token.type == 0 ? "TRX" : token.shortName));
        tvFrom.setText(bean.from);
        tvTo.setText(bean.to);
        tvHash.setText(bean.hash);
        tvBlock.setText(String.valueOf(bean.block));
        // A block_timestamp of 0 falls back to timestamp. A transfer with block_timestamp 0 and
        // timestamp T shows the time T.
        tvTime.setText(DateUtils.diffLanguageDateToString(new Date(bean.block_timestamp == 0 ? bean.timestamp : bean.block_timestamp),
                DateUtils.DATE_TO_STRING_DETAIAL_PATTERN_default_s));
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
