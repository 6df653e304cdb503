/*
 * Shows the confirmation screen for a freeze-balance transaction. updateUI parses the first
 * serialized transaction held by the param given to setParam, unpacks its FreezeBalanceContract,
 * and fills the amount, duration, receiver address, resource type and bandwidth-fee views from it.
 * If setParam has not supplied a param with a transaction bean before updateUI runs, the views
 * stay unfilled. The go button hands control back to the hosting ConfirmTransactionNewActivity,
 * and the close icon calls exit. Any parse or unpack failure is printed, reported to Sentry and
 * shown as an error toast.
 */
package com.velrarex.wallet.business.tabassets.confirm.fg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.core.ConfirmTransactionNewActivity;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.FreezeUnFreezeParam;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.utils.BandwidthUtils;
import com.velrarex.wallet.utils.NoDoubleClickListener2;

import io.sentry.Sentry;

import java.text.NumberFormat;
import java.util.Locale;

import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.BalanceContract;
import org.velrarex.walletserver.StringTronUtil;

@Deprecated
public class ConfirmFreezeFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_fee_amount)
    TextView tvFeeAmount;
    @BindView(R.id.rl_amount)
    RelativeLayout rlAmount;
    @BindView(R.id.tv_resource_type)
    TextView tvResourceType;
    @BindView(R.id.receive_new_address)
    TextView receiveNewAddress;
    @BindView(R.id.tv_real_amount)
    TextView tvRealAmount;
    @BindView(R.id.tv_fee_amount_bw)
    TextView tvFeeAmountBw;
    @BindView(R.id.rl_middle_three)
    RelativeLayout rlMiddleThree;
    @BindView(R.id.tv_no_bandwidth)
    TextView tvNoBandwidth;
    @BindView(R.id.bt_go)
    Button btGo;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.receive_address2)
    TextView receiveAddress2;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    /**
     * Frozen amount in display units, set only by updateUI.
     */
    private double blance;
    private FreezeUnFreezeParam baseParam;

    @Override
    protected int setLayout() {
        setType(0);
        return R.layout.fg_freezecontract;
    }

    /**
     * The cast throws a ClassCastException if this fragment is hosted by any activity other than
     * ConfirmTransactionNewActivity.
     */
    private void send() {
        runOnUIThread(() -> {
            btGo.setEnabled(true);
            dismissLoadingDialog();
            // step 3 when the owner permission is held, otherwise step 2
            ((ConfirmTransactionNewActivity) getActivity())
                    .JumpkTo(baseParam.hasOwnerPermission()
                            ? 3
                            : 2);
        });
    }

    @Override
    protected void processData() {
        // send is reached only through this listener, so the button's enabled state and the
        // loading dialog are reset there.
        btGo.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            protected void onNoDoubleClick(View view) {
                send();
            }
        });
        updateUI();
    }

    public void updateUI() {
        if (baseParam != null && baseParam.getTransactionBean() != null) {
            try {
                Protocol.Transaction transaction;
                // Only the first byte array in the bean and the first contract are read. An empty
                // list throws, and the catch below turns that into the parse-error toast.
                transaction = Protocol.Transaction.parseFrom(baseParam.getTransactionBean()
                        .getBytes().get(0));
                Protocol.Transaction.Contract contract = transaction.getRawData().getContract(0);
                BalanceContract.FreezeBalanceContract contractobj = TransactionUtils.unpackContract(contract,
                        BalanceContract.FreezeBalanceContract.class);
                NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
                // A frozen balance of 1234567 gives 1.234567. The US number format keeps its
                // default of three fraction digits, so it displays as "1.235".
                blance = ((double) contractobj.getFrozenBalance()) / 1000000;
                count.setText(StringTronUtil.getResString(R.string.count)
                        + format.format(blance));
                time.setText(StringTronUtil.getResString(R.string.time)
                        + format.format(contractobj.getFrozenDuration()));
                // An empty receiver address means the balance is frozen for the owner, so the
                // owner's address is shown instead.
                if (contractobj.getReceiverAddress().toByteArray() == null
                        || contractobj.getReceiverAddress().toByteArray().length == 0) {
                    receiveAddress2.setText(StringTronUtil.encode58Check(contractobj
                            .getOwnerAddress().toByteArray()));
                } else {
                    receiveAddress2.setText(StringTronUtil.encode58Check(contractobj
                            .getReceiverAddress().toByteArray()));
                }
                tvAmount.setText(format.format(blance) + "TRX");
                tvRealAmount.setText(format.format(blance) + "TRX");
                // getOwner's string is used as-is here, while the receiver branch below encodes
                // raw bytes with encode58Check.
                String owner = TransactionUtils.getOwner(transaction);
                if (contractobj.getReceiverAddress().toByteArray() == null
                        || contractobj.getReceiverAddress().toByteArray().length == 0) {
                    receiveNewAddress.setText(owner);
                } else {
                    receiveNewAddress.setText(StringTronUtil.encode58Check(contractobj
                            .getReceiverAddress().toByteArray()));
                }
                // A doFreezeType of 2 shows energy, and any other value shows bandwidth.
                tvResourceType.setText(baseParam.getDoFreezeType() == 2 ?
                        getString(R.string.energy) : getString(R.string.bandwidth));
                enoughBandWidth(llMiddle, tvFeeAmount, tvNoBandwidth, tvFeeAmountBw, transaction);
            } catch (Exception e) {
                e.printStackTrace();
                Sentry.capture(e);
                ToastError(StringTronUtil.getResString(R.string.parsererror));
            }
        }
    }

    @OnClick(R.id.iv_close_one)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_one:
                exit();
                break;
        }
    }

    /**
     * Compares the transaction's bandwidth cost with what BandwidthUtils reports as available. If
     * enough is available, the cost is shown in bandwidth units and the middle row is hidden.
     * Otherwise the row shows the no_band_width message and the fee, which is the cost times
     * TronConfig.feeBandWidth. The message gets the raw, unformatted numbers, while the labels use
     * the six-digit format.
     */
    public void enoughBandWidth(LinearLayout llMiddle, TextView tvFeeAmount,
                                TextView tvNoBandwidth, TextView tvFeeAmountBw, Protocol.Transaction transaction) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        // Allows up to six fraction digits, so a fee of 0.27 prints as "0.27" rather than being
        // cut to three digits.
        format.setMaximumFractionDigits(6);
        if (BandwidthUtils.isEnoughBandwidth(getIContext(), BandwidthUtils.getBandwidthCost(transaction))) {
            //够用
            llMiddle.setVisibility(View.GONE);
            tvFeeAmount.setVisibility(View.GONE);
            tvFeeAmountBw.setText(format.format(BandwidthUtils.getBandwidthCost(transaction)) + " "
                    + getString(R.string.bandwidth));
        } else {
            //不够用
            double bandwidthFee = BandwidthUtils.getBandwidthCost(transaction) * TronConfig.feeBandWidth;
            llMiddle.setVisibility(View.VISIBLE);
            tvFeeAmount.setVisibility(View.GONE);
            tvNoBandwidth.setText(String.format(getResources().getString(R.string.no_band_width),
                    "" + BandwidthUtils.getBandwidthCost(transaction), "" + (bandwidthFee)));
            tvFeeAmount.setText("+" + format.format(bandwidthFee) + "TRX");
            tvFeeAmountBw.setText("-" + format.format(bandwidthFee) + "TRX");
        }
    }

    /**
     * Stores the reference without copying it. It must be called before updateUI for anything to
     * be shown.
     */
    public void setParam(FreezeUnFreezeParam baseParam) {
        this.baseParam = baseParam;
    }
}
