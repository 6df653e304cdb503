/*
 * Runs the wallet management screen. It loads the public or shielded wallets, shows them as a
 * vertical card stack and as an open list with a position indicator, and handles picking, renaming
 * and hiding balances. addSome must run before getData, because it builds walletLists and
 * walletListsAddress, which getData, the click handlers and the card callbacks all read; onStart
 * supplies the handler and Gson. getData fills balanceList, keyed by address, from summed shielded
 * notes, the local cache and a server request that is retried on failure. A WebSocket listener
 * registered by refreshNotNetSign reports how many entries the server marks with isSign 0.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.RxBus;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.IndicatorAdapter;
import com.velrarex.wallet.adapter.RecyclerItemClickListener;
import com.velrarex.wallet.adapter.user.ManagerWallet2Adapter;
import com.velrarex.wallet.adapter.user.ManagerWalletAdapter;
import com.velrarex.wallet.adapter.user.WalletManagerItemClickListener;
import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.bean.AccountBlanceOutput.DataBean.BalanceListBean;
import com.velrarex.wallet.bean.DealSignOutput;
import com.velrarex.wallet.business.shieldwallet.ShieldBlcokManager;
import com.velrarex.wallet.business.tabmy.walletmanage.search.SearchWalletActivity;
import com.velrarex.wallet.customview.cardstackview.CardStackLayoutManager;
import com.velrarex.wallet.customview.cardstackview.CardStackListener;
import com.velrarex.wallet.customview.cardstackview.CardStackView;
import com.velrarex.wallet.customview.cardstackview.Direction;
import com.velrarex.wallet.customview.cardstackview.StackFrom;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.Controller.TRXAccountBalanceController;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;
import com.velrarex.wallet.net.SocketManager;
import com.velrarex.wallet.utils.AnalyticsHelper;
import com.velrarex.wallet.utils.ColorUtils;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.UIUtils;

import io.reactivex.disposables.Disposable;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/**
 * One instance is both the ICallback for the balance request and the CardStackListener, so server
 * results and card-appearance events update the same position and balance state.
 */
public class WalletManagerPresenter extends WalletManagerContract.Presenter implements ICallback<AccountBlanceOutput>,
    CardStackListener {

  private static final String KEY_SP = "asset_status";
  private static final String KEY_ASSET_STATUS = "key_asset_status";
  /**
   * Limit for balance requests: the first failure shows the failed state, and three more requests
   * follow, each one second after the last failure.
   */
  private static final int DEFAULT_RETRY_COUNT = 3;

  private WalletSocketListener socketListener;
  /**
   * Wallets shown on both lists, sorted in addAdapter; every position used by the adapters, clicks
   * and card callbacks indexes into this list.
   */
  private ArrayList<Wallet> walletLists;
  private CardStackLayoutManager manager;
  /**
   * Position of the card on top of the stack, which can differ from walletSelectedPos (the chosen
   * wallet) while the user browses.
   */
  private int cardCurrentPos;
  private double total;
  private int walletSelectedPos;
  private ManagerWalletAdapter managerWalletAdapter;
  private ManagerWallet2Adapter managerWallet2Adapter;

  private IndicatorAdapter indicatorAdapter;
  /**
   * The request body is built once in getData and reused unchanged by every retry in onFailure.
   */
  private RequestBody body;
  private Wallet cardCurrentWallet;
  private Handler handler;
  /**
   * While false, updateUI still records the position but does not read the wallet or push it to
   * the view; onActivityResult clears it for 200 ms during a rename.
   */
  public boolean canUpdate = true;
  private boolean mIsHidden = false;
  /**
   * Counts down from DEFAULT_RETRY_COUNT and is reset on each getData call.
   */
  private AtomicInteger retry;
  private Gson gson;
  private Object walletBalance;
  /**
   * One single-entry map per non-shielded wallet, address to type code; serialised by Gson into
   * the JSON array sent to the server.
   */
  private ArrayList<Map<String, Integer>> walletListsAddress;
  /**
   * Balances by address: shielded ones computed from notes, the rest from the cache or the server.
   */
  private Map<String, BalanceListBean> balanceList = new HashMap<>();
  private boolean isNile;
  /**
   * Set by the socket listener on open and failure; nothing in this class reads it.
   */
  private boolean hasSocketConnect;

  @Override
  protected void onStart() {
    gson = new Gson();
    cardCurrentPos = 0;
    handler = new Handler();
  }

  @Override
  public void getData() {
    // Shielded wallets take their balance from local notes, with or without addresses to ask for.
    getShieldBalance();
    if (walletListsAddress.size() == 0) {
      handler.postDelayed(() -> {
        if (mView != null) {
          mView.dismissLoading();
        }
      }, 1000);
      return;
    }
    // The cached balances are requested before the network call, so the lists can show numbers
    // while the request runs.
    getLocalWalletBalance();
    String addressesJson = gson.toJson(walletListsAddress);
    // Resetting the counter here lets a fresh getData, such as the loading-view tap, get the full
    // set of retries again.
    retry = new AtomicInteger(DEFAULT_RETRY_COUNT);
    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addressesJson);
    String walletNowAddress = WalletUtils.getSelectedPublicWallet().getAddress();
    mModel.getAccountInfosList(walletNowAddress, body)
        .subscribe(new IObserver<>(this, "0"));
  }

  private void getShieldBalance() {
    // Reads notes from the database through runOnThreeThread, then hands the adapter refresh to
    // runOnUIThread.
    mView.runOnThreeThread(() -> {
      boolean haveChange = false;
      for (int i = 0; i < walletLists.size(); i++) {
        Wallet wallet = walletLists.get(i);
        if (wallet.isShieldedWallet()) {
          List<ShieldTokenNoteTxBean> list = ShieldTokenNoteTxController
              .getInstance(AppContextUtil.getContext())
              .searchAllByAddress(wallet.getAddress());
          long value = 0;
          // Only unspent notes count: the balance is the sum of their values scaled by the
          // precision. With a precision of 2, unspent notes of 100 and 150 give 250 / 10^2 = 2.5.
          for (ShieldTokenNoteTxBean txBean : list) {
            if (txBean.getIs_spend()) {
              continue;
            }
            value += txBean.getValue();
          }
          double balance = value
              / Math.pow(10, ShieldBlcokManager.newInstance().getSixIntPrecision());
          BalanceListBean shieldBalance = new BalanceListBean();
          shieldBalance.setAddress(wallet.getAddress());
          // Stored like a server entry, so the adapters read shielded and public balances the same
          // way.
          shieldBalance.setAddressType(0);
          shieldBalance.setBalance(balance);
          balanceList.put(wallet.getAddress(), shieldBalance);
          haveChange = true;
        }
      }
      // When no wallet is shielded, the adapters are left untouched.
      if (haveChange) {
        mView.runOnUIThread(this::updateAdapter);
      }
    });
  }

  @Override
  public void onResponse(String tag, AccountBlanceOutput accountBlanceOutput) {
    if (accountBlanceOutput != null && accountBlanceOutput.getCode() == 0
        && accountBlanceOutput.getData() != null
        && accountBlanceOutput.getData().getBalanceList() != null
        && accountBlanceOutput.getData().getBalanceList().size() != 0) {
      // The server's total replaces the earlier one, which may be the local one from
      // getLocalWalletBalance, even when it is zero.
      total = accountBlanceOutput.getData().getTotalBalance();
      // Server entries overwrite entries with the same address and leave other entries in place,
      // such as shielded ones.
      for (BalanceListBean listBean : accountBlanceOutput.getData().getBalanceList()) {
        balanceList.put(listBean.getAddress(), listBean);
      }
      updateAdapterLoadingState(true, cardCurrentPos);
      updateAdapter2();
      // A zero delay still defers the card text and indicator until after the adapter refreshes
      // queued above have run.
      handler.postDelayed(() -> {
        updateUI(cardCurrentPos);
        indicatorAdapter.notifyPosition(cardCurrentPos);
      }, 0);

      mView.updataAssets(total, mIsHidden);
      mView.updateLoadState(true);
      handler.postDelayed(() -> mView.dismissLoading(), 1000);

      // The server answer is written to the local cache, which getLocalWalletBalance reads on the
      // next load.
      TRXAccountBalanceController
          .getInstance(AppContextUtil.getContext())
          .insertMultObject(accountBlanceOutput.getData().getBalanceList());
    } else {
      // An error code or no balances is a failed load: failed state, then the retries.
      onFailure(tag, "no balances");
    }
  }


  @Override
  public void onFailure(String tag, String message) {
    LogUtils.i("onResponse", "onFailure" + message);
    // getAndDecrement returns DEFAULT_RETRY_COUNT only on the first failure after getData, so the
    // failed state and the loading dismissal happen once. The calls return 3, 2, 1 and 0; the
    // request is repeated after the first three, and the stop below ends it once the counter
    // reaches -1.
    if (retry.getAndDecrement() == DEFAULT_RETRY_COUNT) {
      mView.dismissLoading();
      mView.updateLoadState(false);
      updateAdapterLoadingState(false, cardCurrentPos);
      if (managerWalletAdapter != null) {
        managerWalletAdapter.notifyItemChanged(cardCurrentPos, ManagerWalletAdapter.PAYLOADS_TV);
      }
    }
    if (retry.get() < 0) {
      return;
    }
    // The retry re-reads the selected wallet address but sends the same body built in getData.
    handler.postDelayed(() -> {
      String walletNowAddress = WalletUtils.getSelectedPublicWallet().getAddress();
      mModel.getAccountInfosList(walletNowAddress, body)
          .subscribe(new IObserver<>(this, "0"));
    }, 1000);
  }

  @Override
  public void onSubscribe(Disposable d) {
    // Hands each request's Disposable to mRxManager together with the presenter's other
    // subscriptions.
    mRxManager.add(d);
  }

  private void updateAdapterLoadingState(boolean success, int cardCurrenPos) {
    if (managerWalletAdapter != null) {
      managerWalletAdapter.updateLoadingState(success);
      // Scrolls the card stack back to the given position after the adapter's loading state
      // changes.
      mView.getRcListRetract().scrollToPosition(cardCurrenPos);
    }
  }

  public void addSome() {
    addData();
    // Gson is created here as well as in onStart, so the socket messages can be parsed even when
    // this runs first.
    socketListener = new WalletSocketListener();
    gson = new Gson();
    manager = new CardStackLayoutManager(mView.getIContext(), this);
    manager.setStackFrom(StackFrom.BottomAndRight);
    manager.setCanScrollHorizontal(false);
    manager.setCanScrollVertical(true);

    // A single wallet shows one card and cannot be scrolled; two wallets show two cards; three or
    // more cap the stack at three visible cards.
    if (walletLists.size() == 1) {
      manager.setVisibleCount(1);
      manager.setCanScrollVertical(false);
    } else if (walletLists.size() == 2) {
      manager.setVisibleCount(2);
    } else {
      manager.setVisibleCount(3);
    }
    // An analytics failure is reported to Sentry and does not stop the layout setup.
    try {
      Bundle bundleWalletNumber = new Bundle();
      bundleWalletNumber.putString("value", walletLists.size() + "");
      FirebaseAnalytics
          .getInstance(mView.getIContext())
          .logEvent("Wallet_Number", bundleWalletNumber);
    } catch (Exception e) {
      Sentry.capture(e);
      e.printStackTrace();
    }
    manager.setTranslationInterval(DensityUtils.dp2px(mView.getIContext(), 5));
    manager.setDirections(Direction.VERTICAL);
    mView.getRcListRetract().setLayoutManager(manager);
    mView.getRcListOpen()
        .setLayoutManager(new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false));
    mView.getIndicator()
        .setLayoutManager(new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false));
    // A change duration of zero makes payload refreshes of the top card redraw without a fade.
    mView.getRcListRetract().getItemAnimator().setChangeDuration(0);
    addAdapter();
    mView.getRcListOpen().addOnItemTouchListener(addAdapterListener(mView.getRcListOpen()));
    mView.getRcListRetract().addOnItemTouchListener(addAdapterListener(mView.getRcListRetract()));
  }


  private RecyclerItemClickListener addAdapterListener(RecyclerView rcview) {
    return new WalletManagerItemClickListener(mView.getIContext(), rcview,
        new RecyclerItemClickListener.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int pos) {
            if (pos < 0) {
              // Wraps one lap of negative positions: with 3 wallets, -1 becomes 2.
              pos = (pos + walletLists.size()) % walletLists.size();
            }
            int originPos = pos;
            if (rcview instanceof CardStackView) {
              // The card stack can report positions past the list end for repeated cards; with 3
              // wallets, position 4 maps to wallet 1.
              originPos = pos >= walletLists.size() ? pos % walletLists.size() : pos;
            }

            clickCard(originPos, true, true);
          }

          @Override
          public void onLongItemClick(View view, int position) {

          }
        }) {
      @Override
      public void onInnerViewClicked(View childView, int pos) {
        // Inner clicks reuse the same folding (negative positions wrapped as above), so copying
        // the address of a repeated card picks the right wallet. switchAssetStatus still receives
        // the raw position for scrolling.
        int originPos = (pos % walletLists.size() + walletLists.size()) % walletLists.size();
        if (childView.getId() == R.id.asset_status) {
          switchAssetStatus(!mIsHidden, pos);
          AnalyticsHelper.logEvent(mIsHidden ? "ManageWallet_2" : "ManageWallet_3");
        } else if (childView.getId() == R.id.iv_copy) {
          childView.setSelected(true);
          UIUtils.copy(walletLists.get(originPos).getAddress());
          mView.toast(mView.getIContext().getString(R.string.already_copy));
          AnalyticsHelper.logEvent("ManageWallet_5");
        } else if (childView.getId() == R.id.rl_loading) {
          getData();
        }
      }
    };
  }

  /**
   * Makes a wallet the selected one: it stores the choice, broadcasts it, refreshes both lists and
   * then either leaves the screen or shows a toast.
   */
  private void clickCard(int pos, boolean scroll, boolean updateItem) {
    if (pos < 0 || pos >= walletLists.size()) {
      // A single wrap brings positions within one lap of the list back into range: with 3 wallets,
      // 3 becomes 0 and -1 becomes 2.
      pos = (pos + walletLists.size()) % walletLists.size();
    }
    Wallet wallet = walletLists.get(pos);
    scrollTo(pos);
    walletSelectedPos = pos;
    // The shielded and public screens keep separate selections and post separate RxBus events, so
    // each screen only changes its own kind of wallet.
    if (mView.isShieldManage()) {
      WalletUtils.setSelectedShieldWallet(wallet.getWalletName());
      RxBus.getInstance().post("SelectedShieldWallet", wallet.getWalletName());
    } else {
      WalletUtils.setSelectedWallet(wallet.getWalletName());
      RxBus.getInstance().post("SelectedWallet", wallet.getWalletName());
    }

    SpAPI.THIS.setColdWalletSelected(wallet.getWalletName());
    managerWalletAdapter.notifyData();
    managerWallet2Adapter.notifyData();
    // Runs after the scroll posted by scrollTo, so the selected card view exists; its alpha is set
    // back to full before the view shows that wallet.
    handler.postDelayed(() -> {
      View view = manager.findViewByPosition(walletSelectedPos);
      if (view != null) {
        view.setAlpha(1f);
      }
      updateUI(walletSelectedPos);
    }, 100);
    mRxManager.post("RESET_TAB", "111");

    // On the shielded screen the app stays on this screen unless SpAPI reports cold mode; every
    // other case closes it.
    if (mView.isShieldManage() && !SpAPI.THIS.isCold()) {
      IToast.getIToast().show(R.string.dappz_5);
    } else {
      mView.exit();
    }
  }

  public void addAdapter() {
    // With no wallets, the adapters and indicator stay null, which is why the other methods check
    // them for null.
    if (walletLists.size() == 0) {
      return;
    }

    // Sorting happens before colours are assigned and before the adapters see the list, so colours
    // and positions follow the sorted order.
    Collections.sort(walletLists);
    ColorUtils.THIS.assigned(walletLists);

    mIsHidden = getAssetStatus();
    // The adapters are created once and later only given fresh data, so repeated calls keep the
    // same RecyclerView adapters.
    if (managerWalletAdapter == null) {
      managerWalletAdapter = new ManagerWalletAdapter(walletLists, null, mView.getIContext(),
          mView.isShieldManage(), mIsHidden);
      mView.getRcListRetract().setAdapter(managerWalletAdapter);
    } else {
      managerWalletAdapter.notifyData(walletLists, balanceList);
    }

    if (managerWallet2Adapter == null) {
      managerWallet2Adapter = new ManagerWallet2Adapter(walletLists, null, mView.getIContext(),
          mView.isShieldManage(), mIsHidden);
      mView.getRcListOpen().setAdapter(managerWallet2Adapter);
    } else {
      managerWallet2Adapter.notifyData(walletLists, balanceList);
    }

    if (indicatorAdapter == null) {
      indicatorAdapter = new IndicatorAdapter(walletLists.size());
      mView.getIndicator().setAdapter(indicatorAdapter);
    } else {
      indicatorAdapter.notifyPosition(cardCurrentPos);
    }

    getSelectedPos();
    // The 200 ms delay lets the posted scroll settle before the indicator and the wallet details
    // move to the selection.
    handler.postDelayed(() -> {
      indicatorAdapter.notifyPosition(walletSelectedPos);
      updateUI(walletSelectedPos);
    }, 200);

  }

  protected void switchAssetStatus(boolean hidden, int position) {
    // The flag is written and read back into mIsHidden without being inverted, so it keeps one
    // meaning everywhere.
    mView.getIContext().getSharedPreferences(KEY_SP, Context.MODE_PRIVATE).edit()
        .putBoolean(KEY_ASSET_STATUS, hidden).apply();
    mIsHidden = hidden;
    // Both adapters and the asset total change in the same call, so the lists and the header
    // always show the same hidden state; other screens learn it through the assetsHidden post.
    managerWalletAdapter.notifyHiddenStatus(hidden);
    managerWallet2Adapter.notifyHiddenStatus(mIsHidden);
    mView.getRcListRetract().scrollToPosition(position);
    mView.updataAssets(total, mIsHidden);
    mRxManager.post("assetsHidden", mIsHidden);
  }

  private boolean getAssetStatus() {
    // With nothing stored, balances are shown (false).
    return mView.getIContext().getSharedPreferences(KEY_SP, Context.MODE_PRIVATE)
        .getBoolean(KEY_ASSET_STATUS, false);
  }

  private void addData() {
    walletLists = new ArrayList<>();
    walletListsAddress = new ArrayList<>();
    // Only names that resolve to a wallet are used, and only wallets of the kind this screen
    // manages are kept.
    List<String> walletNames = mView.isShieldManage() ? WalletUtils.getShieldWalletNames()
        : WalletUtils.getPublicWalletNames();
    for (String walletName : walletNames) {
      if (TextUtils.isEmpty(walletName)) {
        continue;
      }
      Wallet wallet = WalletUtils.getWallet(walletName);
      if (wallet == null) {
        continue;
      }
      if (mView.isShieldManage()) {
        if (wallet.isShieldedWallet()) {
          walletLists.add(wallet);
        }
      } else {
        if (!wallet.isShieldedWallet()) {
          walletLists.add(wallet);
        }

        // Shielded wallets are never sent to the server; their balance comes from notes in
        // getShieldBalance.
        if (wallet.isShieldedWallet()) {
          continue;
        }
        int walletType = 0;
        // Maps the creation type to the code sent to the server: 1, 2 and 3 give 2, 0 gives 1, -1
        // gives 3, and any other value keeps 0.
        switch (wallet.getCreateType()) {
          case 1:
          case 2:
          case 3:
            walletType = 2;
            break;
          case 0:
            walletType = 1;
            break;

          case -1:
            walletType = 3;
            break;
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put(wallet.getAddress(), walletType);
        if (map.size() != 0) {
          walletListsAddress.add(map);
        }
      }
    }
  }

  @Override
  int getScrollPos() {
    return walletSelectedPos;
  }

  @Override
  int getCardCurrenPos() {
    return cardCurrentPos;
  }

  @Override
  Wallet cardCurrentWallet() {
    return cardCurrentWallet;
  }

  @Override
  RxManager rx() {
    return this.mRxManager;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data == null) {
      return;
    }
    String name = data.getStringExtra("wallet_data");
    // A result from the search screen closes this screen, whatever its extras hold.
    if (requestCode == SearchWalletActivity.REQ_CODE) {
      mView.exit();
      return;
    }

    // Any request code other than the search one and 2021 is treated as a rename: wallet_data
    // holds the new name and wallet_data2 the position, and positions outside the list are
    // ignored.
    if (requestCode != 2021) {
      int pos = data.getIntExtra("wallet_data2", -1);
      if (pos >= 0 && pos < walletLists.size()) {
        walletLists.get(pos).setWalletName(name);
        // Updates are blocked while the adapters reload and the card stack scrolls, so appear
        // callbacks fired meanwhile do not reset the shown wallet. The delayed block restores the
        // card, re-enables updates and shows the renamed wallet.
        canUpdate = false;
        updateAdapter();
        scrollTo(pos);

        handler.postDelayed(() -> {
          View cardView = manager.findViewByPosition(pos);
          if (cardView != null) {
            cardView.setAlpha(1f);
          }
          canUpdate = true;
          updateUI(pos);
        }, 200);
      }
    }
  }

  private void updateAdapter() {
    if (managerWalletAdapter != null) {
      managerWalletAdapter.notifyData(walletLists, balanceList);
    }
    if (managerWallet2Adapter != null) {
      managerWallet2Adapter.notifyData(walletLists, balanceList);
    }
  }

  public void updateAdapter2() {
    if (managerWalletAdapter != null) {
      // Reloads the card adapter's data and then redraws only the top card's text payload, while
      // the open list is fully refreshed.
      managerWalletAdapter.refreshData(walletLists, balanceList);
      managerWalletAdapter.notifyItemChanged(cardCurrentPos, ManagerWalletAdapter.PAYLOADS_TV);
    }
    if (managerWallet2Adapter != null) {
      managerWallet2Adapter.notifyData(walletLists, balanceList);
    }
  }

  public void getSelectedPos() {
    // Both positions move to the wallet whose name matches the stored selection. If several names
    // match, the last one wins; if none matches, both positions keep their values.
    if (this.walletLists != null && this.walletLists.size() > 0) {
      String walletNow = mView.isShieldManage() ? SpAPI.THIS.getSelectedShieldWallet()
          : SpAPI.THIS.getSelectedWallet();
      for (int i = 0; i < this.walletLists.size(); i++) {
        if (walletNow.equals(this.walletLists.get(i).getWalletName())) {
          this.walletSelectedPos = i;
          this.cardCurrentPos = i;
        }
      }
      scrollTo(walletSelectedPos);
    }
  }

  private void scrollTo(int walletSelectedPos) {
    // The scroll is posted to the RecyclerView, so it runs after pending layout; it is skipped
    // until the card adapter exists.
    if (managerWalletAdapter != null) {
      mView.getRcListRetract()
          .post(() -> mView.getRcListRetract().scrollToPosition(walletSelectedPos));
    }
  }

  public void onCardDragging(Direction direction, float ratio) {
  }

  public void onCardSwiped(final Direction direction) {
  }

  public void onCardRewound() {
  }

  public void onCardCanceled() {
  }

  /**
   * The card stack may report positions past the list end; these are folded onto the list, e.g. 4
   * becomes 1 with 3 wallets. While updates are blocked or the indicator is missing, the position
   * is treated as 0.
   */
  public void onCardAppeared(View view, int position) {
    int originPos = 0;
    if (indicatorAdapter != null && canUpdate) {
      originPos = position < walletLists.size() ? position : position % walletLists.size();
      indicatorAdapter.notifyPosition(originPos);
    }
    cardCurrentPos = originPos;
    updateUI(cardCurrentPos);
    if (managerWalletAdapter != null) {
      // A repeated card that folds to 0 (e.g. position 3 with 3 wallets) triggers a full data
      // refresh. Any other card only redraws its text payload.
      if (position >= walletLists.size() && originPos == 0) {
        mView.getRcListRetract().post(this::updateAdapter);
      } else {
        mView.getRcListRetract()
            .post(() -> managerWalletAdapter.notifyItemChanged(cardCurrentPos, ManagerWalletAdapter.PAYLOADS_TV));
      }
    }
  }

  public void onCardDisappeared(View view, int position) {
  }

  /**
   * Always records the position, even when updates are blocked, so later reads of cardCurrentPos
   * match the last requested card.
   */
  private void updateUI(int cardCurrentPos) {
    this.cardCurrentPos = cardCurrentPos;
    if (canUpdate) {
      this.cardCurrentWallet = walletLists.get(cardCurrentPos);
      mView.updateWallet(cardCurrentWallet, balanceList.get(cardCurrentWallet.getAddress()));
    }
  }

  /**
   * Counts the entries whose isSign is 0; for flags 0, 1 and 0 the count is 2. Empty or malformed
   * JSON leaves the count at 0, and a parse error is reported to Sentry.
   */
  private void setDealSignCount(String data) {
    int count = 0;
    if (!TextUtils.isEmpty(data)) {
      try {
        DealSignOutput.DataBeanX output = gson.fromJson(data, DealSignOutput.DataBeanX.class);
        if (output != null && output.data != null && output.data.size() > 0) {
          for (int i = 0; i < output.data.size(); i++) {
            if (output.data.get(i).isSign == 0) {
              count += 1;
            }
          }
        }

      } catch (JsonSyntaxException e) {
        Sentry.capture(e);
        e.printStackTrace();
      }
    }
    int finalCount = count;
    // The count is delivered through runOnUIThread, since this is called from the socket listener.
    mView.runOnUIThread(() -> mView.updateWaitSignCount(finalCount));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // Cleanup failures are only printed, so a teardown problem does not stop the destroy
      // sequence, which has already run in super.
      if (managerWalletAdapter != null) {
        managerWalletAdapter.clear();
      }
      if (managerWallet2Adapter != null) {
        managerWallet2Adapter.clear();
      }
      if (socketListener != null) {
        SocketManager.getInstance().removeListener(socketListener);
        socketListener = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void refreshNotNetSign(String walletAddress) {
    // In cold mode no socket is opened; otherwise a current card wallet is required first.
    if (!SpAPI.THIS.isCold()) {
      if (cardCurrentWallet == null) {
        return;
      }
      // Removing the listener before adding it keeps it from being registered twice when this runs
      // again.
      if (socketListener != null) {
        SocketManager.getInstance().removeListener(socketListener);
      }
      SocketManager.getInstance()
          .start(walletAddress, 0, true)
          .addListenter(
              socketListener);
    }
  }

  @Override
  ArrayList<Wallet> getWallets() {
    return walletLists;
  }

  public void getLocalWalletBalance() {
    mView.runOnThreeThread(() -> {
      // Reads cached balances only for the non-shielded addresses in walletListsAddress.
      Map<String, BalanceListBean> map = mModel.getLocalData(walletListsAddress);
      double localTotal = mModel.getTotalTRX();
      // Cached balances are only applied, on the UI thread where the server's answer lands, when
      // nothing has been loaded yet, so they never overwrite server balances put in first.
      mView.runOnUIThread(() -> {
        if (balanceList == null || balanceList.size() == 0) {
          if (map != null && map.size() != 0) {
            balanceList = map;
            total = localTotal;
            updateAdapter();
          }
        }
      });
    });
  }

  public class WalletSocketListener implements SocketManager.SocketListener {

    @Override
    public void onMessage(WebSocket webSocket, String text) {
      // An empty message resets the count to 0 instead of parsing.
      if (!TextUtils.isEmpty(text.toString())) {
        setDealSignCount(text);
      } else {
        mView.runOnUIThread(() -> mView.updateWaitSignCount(0));
      }
    }


    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
      // On a socket failure the count is reset at once, and the asset total is redrawn after 800
      // ms with the current hidden flag.
      hasSocketConnect = false;
      mView.runOnUIThread(() -> {
        mView.updateWaitSignCount(0);
        if (handler != null) {
          handler.postDelayed(
              () -> mView.updataAssets(total, mIsHidden), 800);
        }
      });
    }

    @Override
    public void open(WebSocket webSocket, Response response) {
      hasSocketConnect = true;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {

    }
  }
}
