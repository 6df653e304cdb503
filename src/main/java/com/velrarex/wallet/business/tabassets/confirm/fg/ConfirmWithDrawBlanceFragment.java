/*
 * Shows a withdraw-balance confirmation screen and allows sending once a day per address, using
 * timestamps stored as a JSON list in shared preferences. When the parameter has no transaction
 * bytes, processData runs checkTimeOut. It then calls updateUI to fill in the amount, address and
 * bandwidth or fee text. The confirm button hands control to the hosting
 * ConfirmTransactionNewActivity. A "BroadcastSuccess" event carrying "WITHDRAW_TYPE" makes
 * startNewTimer record the current time for the destination address. Every display and send path
 * reads baseParam, so setParam must supply it before processData for real values to appear.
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

public class ConfirmWithDrawBlanceFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

  @BindView(R.id.tv_no_bandwidth)
  TextView tvNoBandwidth;
  @BindView(R.id.tv_fee_amount_bw)
  TextView tvFeeAmountBw;
  @BindView(R.id.tv_real_money)
  TextView tvRealMoney;
  @BindView(R.id.ll_middle)
  LinearLayout llMiddle;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.bt_go)
  Button btGo;
  @BindView(R.id.tv_reward_time)
  TextView tvNextRewardTime;

  /**
   * Set only through setParam. A null value shows a zero amount and an empty address, and makes
   * the confirm button do nothing.
   */
  private WithDrawBlacneParam baseParam;
  private RxManager rxManager;
  /**
   * Drives setupSendButton: true enables confirm, while false disables it and shows the next
   * allowed time.
   */
  private boolean canReward = true;
  Unbinder unbinder;
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  private Gson gson;
  /**
   * Epoch-millisecond timestamp that checkTimeOut found for the selected wallet; 0 means none is
   * stored.
   */
  private long lastRewardTime;
  private static final String SP_WITHDRAW = "sp_withdraw";
  private static final String KEY_LAST_REWARD_TIME = "last_reward_time";
  /**
   * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
   */
  private static final long A_DAY = 24 * 60 * 60 * 1000L;


  @Override
  protected void processData() {
    gson = new Gson();
    // The cooldown check runs only when there are no transaction bytes. Otherwise checkTimeOut is
    // skipped, and updateUI does not call setupSendButton.
    if (baseParam == null || baseParam.getTransactionBean() == null
        || baseParam.getTransactionBean().getBytes() == null
        || baseParam.getTransactionBean().getBytes().isEmpty()) {
      checkTimeOut();
    }
    updateUI();
    // Without a transaction bean the tap is ignored; send itself does not check for null again.
    btGo.setOnClickListener(v -> {
      if (baseParam == null || baseParam.getTransactionBean() == null) {
        return;
      }
      send();

    });
    rxManager = new RxManager();
    // Only a String payload equal to "WITHDRAW_TYPE" starts a new cooldown; any other payload is
    // ignored.
    rxManager.on("BroadcastSuccess", o -> {
      if (o instanceof String && TextUtils.equals((String) o, "WITHDRAW_TYPE")) {
        startNewTimer();
      }
    });

  }

  /**
   * Reads the stored timestamp for the selected wallet. An empty preference, a stored list without
   * this address (lastRewardTime 0) and an elapsed day enable sending.
   */
  private void checkTimeOut() {
    SharedPreferences sp = getIContext()
        .getSharedPreferences(SP_WITHDRAW, Context.MODE_PRIVATE);
    String lastRewardTimeString = sp.getString(KEY_LAST_REWARD_TIME, "");
    if (TextUtils.isEmpty(lastRewardTimeString)) {
      canReward = true;
      setupSendButton("");
      return;
    }
    // If the parse yields null, the loop is skipped and lastRewardTime stays 0, which enables
    // sending.
    List<TimerBean> timerBeans = gson.fromJson(lastRewardTimeString, new TypeToken<List<TimerBean>>() {
    }.getType());
    lastRewardTime = 0;
    String address = WalletUtils.getSelectedWallet().getAddress();
    if (timerBeans != null) {
      for (TimerBean timerBean: timerBeans) {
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
    // Example: if the timestamp was stored at T and now is T plus 20 hours, remaining is 4 hours,
    // so sending stays disabled and T plus 24 hours is shown. At T plus 25 hours, remaining is
    // minus 1 hour and sending is enabled.
    long remaining = A_DAY - (System.currentTimeMillis() - lastRewardTime);
    if (remaining <= 0) {
      canReward = true;
      setupSendButton("");
      return;
    }
    canReward = false;
    setupSendButton(dateFormat.format(new Date(lastRewardTime + A_DAY)));

  }

  /**
   * Reads the stored list, then either updates the entry for the destination address or appends a
   * new one with the current time. It writes the whole list back as JSON.
   */
  private void startNewTimer() {
    runOnThreeThread(() -> {
      SharedPreferences sp = getIContext()
          .getSharedPreferences(SP_WITHDRAW, Context.MODE_PRIVATE);
      String lastRewardTimeString = sp.getString(KEY_LAST_REWARD_TIME, "");
      List<TimerBean> timerBeans = null;
      if (!TextUtils.isEmpty(lastRewardTimeString)) {
        timerBeans = gson.fromJson(lastRewardTimeString, new TypeToken<List<TimerBean>>() {
        }.getType());
      }
      // An empty preference or a null parse result starts a fresh list, so the new entry can still
      // be added.
      if(timerBeans == null){
        timerBeans = new ArrayList<>();
      }
      if (baseParam == null) {
        return;
      }
      // Entries are keyed by baseParam's destination address. A match is updated in place, so each
      // address keeps at most one entry.
      String address = baseParam.getToAddress();
      long lastRewardTime = System.currentTimeMillis();
      boolean hasOldValue = false;
      for (TimerBean timerBean: timerBeans) {
        if (TextUtils.equals(timerBean.address, address)) {
          timerBean.lastRewardTime = lastRewardTime;
          hasOldValue = true;
          break;
        }
      }
      if (!hasOldValue) {
        TimerBean timerBean = new TimerBean(address, lastRewardTime);
        timerBeans.add(timerBean);
      }
      // apply updates the preferences in memory at once and writes them to disk in the background.
      sp.edit().putString(KEY_LAST_REWARD_TIME, gson.toJson(timerBeans)).apply();
    });
  }

  private void send() {
    // Runs on the UI thread because it changes the button and dialog and navigates. The step
    // chosen depends on whether the parameter reports owner permission.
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

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing rxManager drops the BroadcastSuccess subscription registered in processData, so no
    // cooldown is recorded after the view is gone.
    unbinder.unbind();
    rxManager.clear();
  }

  public void updateUI() {
    // Uses the US locale with at most six fraction digits, so 1234.5678901 shows as 1,234.56789.
    final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
    formatter.setMaximumFractionDigits(6);
    if (baseParam == null || baseParam.getTransactionBean() == null
        || baseParam.getTransactionBean().getBytes() == null
        || baseParam.getTransactionBean().getBytes().isEmpty()) {
      llMiddle.setVisibility(View.GONE);
      // canReward is forced false here, so setupSendButton disables the button in both branches
      // below, whatever checkTimeOut set. Only the shown text differs.
      canReward = false;
      tvFeeAmountBw.setText(
          String.format("%d\t%s", 125, getString(R.string.bandwidth)));
      tvRealMoney
          .setText(baseParam == null ? "0\tTRX" : formatter.format(baseParam.getAmount())
              + "\tTRX");
      tvAddress.setText(baseParam == null ? "" : baseParam.getToAddress());
      // With a stored timestamp, the message carries the time exactly one day after it.
      if (lastRewardTime > 0) {
        setupSendButton(String.format(getString(R.string.vote_next_withdraw),
            dateFormat.format(new Date(lastRewardTime + A_DAY))));
      } else {
        setupSendButton("");
      }
    } else {
      try {
        // Only the first serialized transaction is parsed. A failure is reported to Sentry and
        // shown as a toast, and any fields set before it stay as they are.
        byte[] data = baseParam.getTransactionBean().getBytes().get(0);
        Protocol.Transaction transaction = Protocol.Transaction.parseFrom(data);
        tvRealMoney.setText(formatter.format(baseParam.getAmount()) + "\tTRX");
        tvAddress.setText(baseParam.getToAddress());
        enoughBandWidth(llMiddle, tvNoBandwidth, tvFeeAmountBw, transaction);
      } catch (Exception e) {
        e.printStackTrace();
        Sentry.capture(e);
        ToastError(StringTronUtil.getResString(R.string.parsererror));
      }
    }
  }

  /**
   * The text argument is shown only when sending is disabled; callers pass an empty string
   * otherwise.
   */
  private void setupSendButton(String nextRewardTime) {
    if (!canReward) {
      btGo.setEnabled(false);
      btGo.setText(R.string.vote_donot_confirm);
      tvNextRewardTime.setVisibility(View.VISIBLE);
      tvNextRewardTime.setText(nextRewardTime);
    } else {
      btGo.setEnabled(true);
      btGo.setText(R.string.Confirm);
      tvNextRewardTime.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.iv_close_one})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_close_one:
        // Closing finishes the hosting activity, not just this fragment.
        mContext.finish();
        break;
      default:
    }
  }

  public void enoughBandWidth(LinearLayout llMiddle, TextView tvNoBandwidth, TextView tvFeeAmountBw,
      Protocol.Transaction trx) {
    final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
    formatter.setMaximumFractionDigits(6);
    if (!BandwidthUtils.isEnoughBandwidth(getIContext(), BandwidthUtils.getBandwidthCost(trx))) {
      // When bandwidth is short, the cost is divided by 100000 and shown as a negative TRX fee;
      // for example, 250 gives -0.0025TRX.
      double mTRX_Cost = BandwidthUtils.getBandwidthCost(trx) / 100000.0;
      llMiddle.setVisibility(View.VISIBLE);
      String noBw = getResources().getString(R.string.no_band_width);
      tvNoBandwidth.setText(String.format(noBw, BandwidthUtils.getBandwidthCost(trx) + "", mTRX_Cost + ""));
      tvFeeAmountBw.setText("-" + formatter.format(mTRX_Cost) + "TRX");
    } else {
      // Enough bandwidth hides the warning row and shows the raw cost in bandwidth units.
      llMiddle.setVisibility(View.GONE);
      tvFeeAmountBw.setText(
          formatter.format(BandwidthUtils.getBandwidthCost(trx)) + " " + getString(R.string.bandwidth));
    }
  }

  public void setParam(WithDrawBlacneParam baseParam) {
    this.baseParam = baseParam;
  }

  /**
   * One stored entry per address. The no-arg constructor lets Gson create instances when reading
   * the list.
   */
  private static class TimerBean {

    TimerBean() {

    }

    public TimerBean(String address, long lastRewardTime) {
      this.address = address;
      this.lastRewardTime = lastRewardTime;
    }

    String address;
    long lastRewardTime;
  }

}
