/*
 * Shows the confirmation screen for a balance withdrawal and limits it to once per 24 hours per
 * address. processData reads the WithDrawBlacneParam given through setParam. It runs the cooldown
 * check when the param carries no transaction bytes, then updateUI fills in the amount, address
 * and bandwidth cost. The cooldown is kept as a JSON list of address and time pairs in private
 * SharedPreferences, and setupSendButton turns canReward into the button state. A
 * "BroadcastSuccess" event carrying "WITHDRAW_TYPE" records a new start time, and confirming hands
 * control to the host activity through send.
 */
package com.velrarex.wallet.business.tabassets.confirm.fg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.core.ConfirmTransactionNewActivity;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.WithDrawBlacneParam;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.utils.BandwidthUtils;

import io.sentry.Sentry;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;

public class ConfirmWithDrawBalanceFragment extends BaseFragment<EmptyPresenter,
    EmptyModel> {

  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.ll_middle)
  LinearLayout llMiddle;
  @BindView(R.id.bt_go)
  Button btGo;
  @BindView(R.id.tv_real_money)
  TextView tvRealMoney;
  /**
   * Gets the bandwidth cost text or, when bandwidth is short, a default bandwidth string; the TRX
   * fee goes to tvFee.
   */
  @BindView(R.id.tv_cost)
  TextView tvFeeAmountBw;
  @BindView(R.id.tv_fee_cost)
  TextView tvFee;
  @BindView(R.id.tv_no_bandwidth)
  TextView tvNoBandwidth;
  @BindView(R.id.tv_reward_time)
  TextView tvNextRewardTime;
  Unbinder unbinder;

  /**
   * Preference file and key that hold the whole cooldown list as one JSON array of TimerBean
   * entries.
   */
  private static final String SP_WITHDRAW = "sp_withdraw";
  private static final String KEY_LAST_REWARD_TIME = "last_reward_time";
  /**
   * One day in milliseconds (24 × 60 × 60 × 1000), which is the cooldown length.
   */
  private static final long A_DAY = 86400000L;

  private WithDrawBlacneParam baseParam;
  private Gson gson;

  private RxManager rxManager;
  private int walletType;

  /**
   * Read only by setupSendButton. checkTimeOut sets it, and updateUI forces it false when there
   * are no transaction bytes.
   */
  private boolean canReward = true;
  /**
   * Stays 0 unless checkTimeOut finds an entry; updateUI uses a positive value to show the next
   * allowed time.
   */
  private long lastRewardTime;

  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  @Override
  protected void processData() {
    // Created before checkTimeOut runs, because that method parses the stored list with it.
    gson = new Gson();

    // The cooldown is checked only when the param has no transaction bytes to show.
    if (baseParam == null || baseParam.getTransactionBean() == null || baseParam.getTransactionBean().getBytes() == null || baseParam.getTransactionBean().getBytes().isEmpty()) {
      checkTimeOut();
    }

    updateUI();

    btGo.setOnClickListener((view) -> {
      if (baseParam == null || baseParam.getTransactionBean() == null) {
        return;
      }
      send();
    });

    rxManager = new RxManager();
    // Only a broadcast success with the "WITHDRAW_TYPE" payload starts a new cooldown; other
    // payloads are ignored. The subscription ends in onDestroyView.
    rxManager.on("BroadcastSuccess", o -> {
      if (o instanceof String) {
        if (TextUtils.equals(((String) o), "WITHDRAW_TYPE")) {
          startNewTimer();
        }
      }

    });
  }

  /**
   * Reads the stored cooldown list. An empty store, an address with no entry (time 0) and an elapsed
   * cooldown allow the button; only a cooldown still running disables it.
   */
  private void checkTimeOut() {
    SharedPreferences sp = getIContext().getSharedPreferences(SP_WITHDRAW, Context.MODE_PRIVATE);

    String json = sp.getString(KEY_LAST_REWARD_TIME, "");

    if (TextUtils.isEmpty(json)) {
      canReward = true;
      setupSendButton("");
      return;
    }

    List<TimerBean> beanList = gson.fromJson(json, new TypeToken<List<TimerBean>>() {
    }.getType());

    lastRewardTime = 0;

    // Entries are matched against the selected wallet's address; lastRewardTime stays 0 when none
    // matches.
    String address = WalletUtils.getSelectedWallet().getAddress();

    if (beanList != null) {
      for (TimerBean timerBean : beanList) {
        if (TextUtils.equals(timerBean.address, address)) {
          lastRewardTime = timerBean.lastRewardTime;
          break;
        }
      }
    }

    if (lastRewardTime == 0) {
      canReward = true;
      setupSendButton("");
      return;
    }

    // Example: a stored time T and a current time of T + 3,600,000 ms give a diff of 3,600,000.
    // Then 86,400,000 − diff = 82,800,000 > 0, so the button is disabled and T + 86,400,000 is
    // shown.
    long diff = System.currentTimeMillis() - lastRewardTime;

    if (A_DAY - diff > 0) {
      canReward = false;
      setupSendButton(dateFormat.format(new Date(lastRewardTime + A_DAY)));
    } else {
      canReward = true;
      setupSendButton("");
    }

  }

  private void startNewTimer() {
    // Reads, updates and writes back the whole list. An existing entry for the same address has
    // its time replaced, so each address appears once.
    runOnThreeThread(() -> {
      SharedPreferences sp = getIContext().getSharedPreferences(SP_WITHDRAW, Context.MODE_PRIVATE);
      String json = sp.getString(KEY_LAST_REWARD_TIME, "");

      List<TimerBean> beanList = null;
      if (!TextUtils.isEmpty(json)) {
        beanList = gson.fromJson(json, new TypeToken<List<TimerBean>>() {
        }.getType());
      }

      if (beanList == null) {
        beanList = new ArrayList<>();
      }

      // Without a param there is no address to record, so nothing is written.
      if (baseParam == null) {
        return;
      }
      String address = baseParam.getToAddress();
      long curTime = System.currentTimeMillis();
      boolean set = false;
      for (TimerBean timerBean : beanList) {
        if (TextUtils.equals(timerBean.address, address)) {
          timerBean.lastRewardTime = curTime;
          set = true;
          break;
        }
      }

      if (!set) {
        beanList.add(new TimerBean(address, curTime));
      }

      sp.edit().putString(KEY_LAST_REWARD_TIME, gson.toJson(beanList)).apply();
    });
  }

  private void send() {
    // Re-enables the button and closes the loading dialog, then calls JumpkTo with 3 when the
    // param has owner permission and with 2 otherwise. The host must be a
    // ConfirmTransactionNewActivity, or the cast throws.
    runOnUIThread(() -> {
      btGo.setEnabled(true);
      dismissLoadingDialog();
      ConfirmTransactionNewActivity activity = (ConfirmTransactionNewActivity) getActivity();
      if (baseParam.hasOwnerPermission()) {
        activity.JumpkTo(3);
      } else {
        activity.JumpkTo(2);
      }
    });

  }

  @Override
  protected int setLayout() {
    setType(0);
    return R.layout.ac_withdraw_balance;
  }

  public void updateUI() {
    // Uses US grouping with up to six decimals, so 1234.5678901 is shown as "1,234.56789".
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(6);
    try {
      // Any exception here, including one from a null baseParam, is printed, and the button keeps
      // its current text.
      walletType = WalletUtils.getSelectedPublicWallet().getCreateType();
      // create type 8 is a Ledger wallet
      if (walletType == 8 && baseParam.hasOwnerPermission()) {
        btGo.setText(R.string.request_from_ledger);
      } else {
        btGo.setText(R.string.confirm);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (baseParam != null && baseParam.getTransactionBean() != null && baseParam.getTransactionBean().getBytes() != null && !baseParam.getTransactionBean().getBytes().isEmpty()) {

      try {

        // Only the first byte string is parsed to size the bandwidth cost. A parse failure is
        // reported to Sentry and shown as a toast.
        Protocol.Transaction transaction = Protocol.Transaction.parseFrom(baseParam.getTransactionBean().getBytes().get(0));

        tvRealMoney.setText(numberFormat.format(baseParam.getAmount()) + "\tTRX");
        tvAddress.setText(baseParam.getToAddress());

        enoughBandWidth(llMiddle, tvNoBandwidth, tvFee, tvFeeAmountBw, transaction);

      } catch (Exception e) {
        e.printStackTrace();
        Sentry.capture(e);
        ToastError(StringTronUtil.getResString(R.string.parsererror));
      }
    } else {
      llMiddle.setVisibility(View.GONE);
      // With no transaction to show, the button is always set to its disabled state below, with
      // the next allowed time when checkTimeOut found one.
      canReward = false;
      // A fixed cost of 125 bandwidth is shown instead of one computed from a transaction.
      tvFeeAmountBw.setText(String.format("%d\t%s", 125, getString(R.string.bandwidth)));
      tvRealMoney.setText(baseParam == null ? "0\tTRX" : numberFormat.format(baseParam.getAmount()) + "\tTRX");
      tvAddress.setText(baseParam == null ? "" : baseParam.getToAddress());
      if (lastRewardTime > 0) {
        setupSendButton(String.format(getString(R.string.vote_next_withdraw), dateFormat.format(new Date(lastRewardTime + A_DAY))));
      } else {
        setupSendButton("");
      }
    }
  }

  /**
   * nextTime is shown only while the button is disabled; the enabled branch hides the time label
   * and ignores it.
   */
  private void setupSendButton(String nextTime) {
    if (!canReward) {
      btGo.setEnabled(false);
      btGo.setText(R.string.vote_donot_confirm);
      tvNextRewardTime.setVisibility(View.VISIBLE);
      tvNextRewardTime.setText(nextTime);
    } else {
      btGo.setEnabled(true);
      btGo.setText(R.string.Confirm);
      tvNextRewardTime.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.iv_close_one)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_close_one:
        mContext.finish();
        break;
      default:
        break;
    }
  }

  public void enoughBandWidth(LinearLayout llMiddle, TextView tvNoBandwidth, TextView tvFee, TextView tvFeeAmountBw, Protocol.Transaction transaction) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(6);
    // When the account lacks bandwidth for the transaction's cost, the TRX fee is cost ×
    // TronConfig.feeBandWidth and the warning row is shown. Otherwise the row is hidden and only
    // the bandwidth cost is listed.
    if (!BandwidthUtils.isEnoughBandwidth(getIContext(), BandwidthUtils.getBandwidthCost(transaction))) {
      double sunNumberNeedforTransaction = BandwidthUtils.getBandwidthCost(transaction) * TronConfig.feeBandWidth;
      llMiddle.setVisibility(View.VISIBLE);
      tvNoBandwidth.setText(String.format(getResources().getString(R.string.no_band_width), BandwidthUtils.getBandwidthCost(transaction) + "", sunNumberNeedforTransaction + ""));
      tvFee.setText(numberFormat.format(sunNumberNeedforTransaction) + "TRX");
      tvFeeAmountBw.setText(getResources().getString(R.string.default_bandwidth_0));

    } else {
      llMiddle.setVisibility(View.GONE);
      tvFeeAmountBw.setText(numberFormat.format(BandwidthUtils.getBandwidthCost(transaction)) + " " + getString(R.string.bandwidth));
    }
  }

  /**
   * The param must be set before processData runs to be shown; a later call takes effect only on
   * the next updateUI.
   */
  public void setParam(WithDrawBlacneParam param) {
    baseParam = param;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears view references so the fragment does not hold views after they are destroyed, and
    // ends the broadcast subscription processData made with them.
    unbinder.unbind();
    rxManager.clear();
  }

  /**
   * Gson fills these fields by name, so renaming them stops lists that are already stored from
   * being read back.
   */
  private static class TimerBean {
    String address;
    long lastRewardTime;

    TimerBean() {
    }

    public TimerBean(String address, long lastRewardTime) {
      this.address = address;
      this.lastRewardTime = lastRewardTime;
    }
  }
}
