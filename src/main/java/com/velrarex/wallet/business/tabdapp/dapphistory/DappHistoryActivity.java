/*
 * Shows the selected wallet's DApp browsing history and lets the user pick entries to delete.
 * processData creates the RxManager and DappUtils, reads the selected wallet, then asks the
 * presenter to build the list and load the first page for that wallet's address. Tapping the
 * header's right text switches edit mode: it shows or hides the bottom bar with the select-all and
 * delete buttons, and tells the presenter to show or hide selection state. Selection counts and
 * item taps arrive as RxManager events. The presenter resets the bottom bar after each first-page
 * load.
 */
package com.velrarex.wallet.business.tabdapp.dapphistory;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.business.tabdapp.DappUtils;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHTFrameLayout;

import io.sentry.Sentry;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

import rx.functions.Action1;

public class DappHistoryActivity extends BaseActivity<DappHistoryPresenter, DappHistoryModel> implements DappHistoryContract.View {
  /**
   * True while the edit bar is shown. onRightTextClick flips it after updating the header, so the
   * presenter receives the new state.
   */
  private boolean editState = false;
  @BindView(R.id.btn_select)
  TextView btnSelect;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.layout_edit)
  LinearLayout layoutEdit;
  @BindView(R.id.iv_common_left)
  ImageView ivCommonLeft;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.rc_frame)
  PtrHTFrameLayout rcFrame;
  @BindView(R.id.btn_del)
  TextView btnDel;
  private RxManager rxManager;
  /**
   * Tracks whether the select-all button reads "cancel select all". Taps toggle it, a zero count
   * or refreshedData clears it, and a count equal to the presenter's item count sets it.
   */
  private boolean allSelected = false;
  private DappUtils dappUtils;
  private Wallet mWallet;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both checks cover a destroy that happens before processData has created these objects.
    if (rxManager != null) {
      rxManager.clear();
    }
    if (dappUtils != null) {
      dappUtils.destory();
    }
  }

  //返回页面Layout
  @Override
  protected void setLayout() {
    setView(R.layout.activity_dapp_history, 3);
    setHeaderBarAndRightTv(getString(R.string.history_record), getString(R.string.history_edit));
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  @Override
  protected void onRightTextClick() {
    super.onRightTextClick();
    // While editing, the right text reads "cancel"; otherwise it reads "edit".
    if (editState) {
      setHeaderBarAndRightTv(getString(R.string.history_record), getString(R.string.history_edit));
      layoutEdit.setVisibility(View.GONE);
    } else {
      setHeaderBarAndRightTv(getString(R.string.history_record), getString(R.string.cancle));
      layoutEdit.setVisibility(View.VISIBLE);
    }
    editState = !editState;
    mPresenter.changeShowState(editState);
  }

  @Override
  protected void processData() {
    // Stays hidden until the presenter reports a non-empty list through showRightView.
    setRightTextShow(false);
    rxManager = new RxManager();
    dappUtils = new DappUtils(this);
    mWallet = WalletUtils.getSelectedWallet();
    mPresenter.init();
    // A failure while reading the address or starting the load, for example when no wallet is
    // selected, is reported to Sentry. The event subscriptions below are still registered.
    try {
      mPresenter.getData(mWallet.getAddress());

    } catch (Exception e) {
      Sentry.capture(e);
    }
    rxManager.on("dapp_select_num", new Action1<Object>() {
      @Override
      public void call(Object number) {
        // The event carries the number of checked items, unboxed here as an int.
        updateDeleteView((int) number);
      }
    });
    // A tapped history item logs an analytics event with its name, then passes its fields to
    // DappUtils.checkAccount. The last argument is true only when is_anonymous equals 2.
    rxManager.on("dappHIS_to_webview", new Action1<Object>() {
      @Override
      public void call(Object object) {
        DappHistoryBean.DataBean bean = (DappHistoryBean.DataBean) object;
        Bundle bundle = new Bundle();
        bundle.putString("name", bean.getName());
        FirebaseAnalytics.getInstance(mContext)
            .logEvent("Click_History_item", bundle);
        dappUtils.checkAccount(bean.getName(), bean.getHome_url(), bean.getImage_url(), bean.getIdX(), bean.getClassify_id(), bean.getIs_anonymous() == 2);
      }
    });
  }

  @OnClick({R.id.btn_del, R.id.btn_select, R.id.iv_common_left, R.id.tv_right})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_common_left:
        finish();
        break;
      case R.id.btn_del:
        mPresenter.deleteData();
        break;
      case R.id.btn_select:
        // The label shows the action the next tap will perform.
        allSelected = !allSelected;
        if (allSelected) {
          btnSelect.setText(getString(R.string.cancel_select_all));
        } else {
          btnSelect.setText(getString(R.string.select_all));
        }
        mPresenter.selectAllItem(allSelected);
        break;
    }
  }

  @Override
  public RecyclerView getRcList() {
    return recyclerView;
  }

  @Override
  public PtrFrameLayout getRcFrame() {
    return rcFrame;
  }

  @Override
  public void updateDeleteView(int sum) {
    StringBuffer buffer;
    // With 0 selected, delete is disabled and select-all is reset. With 3 selected, the label
    // becomes the delete text plus "(3)". When the count equals the presenter's item count, for
    // example 5 of 5, the button switches to "cancel select all". A nonzero count below the total
    // leaves allSelected as it is.
    if (sum == 0) {
      btnDel.setEnabled(false);
      buffer = new StringBuffer();
      buffer.append(getResources()
          .getString(R.string.histroy_delet));
      btnDel.setText(buffer.toString());
      allSelected = false;
      btnSelect.setText(getString(R.string.select_all));
    } else {
      btnDel.setEnabled(true);
      buffer = new StringBuffer();
      buffer.append(getResources()
          .getString(R.string.histroy_delet)).append("(").append(sum).append(")");
      btnDel.setText(buffer.toString());
      if (sum == mPresenter.getItemCount()) {
        allSelected = true;
        btnSelect.setText(getString(R.string.cancel_select_all));
      }
    }
  }

  @Override
  public void reFreshBottom(boolean flag) {
    // The flag is not read. Both calls hide the edit bar and the right text.
    layoutEdit.setVisibility(View.GONE);
    setRightTextShow(false);
  }

  @Override
  public void showRightView(boolean show) {
    setRightTextShow(show);
  }

  @Override
  public void refreshedData() {
    // Called by the presenter after a first-page load, it returns the delete bar to its
    // zero-selection state.
    btnDel.setEnabled(false);
    StringBuffer buffer = new StringBuffer();
    buffer.append(getResources()
        .getString(R.string.histroy_delet));
    btnDel.setText(buffer.toString());
    allSelected = false;
    btnSelect.setText(getString(R.string.select_all));
  }

  @Override
  public void onReLoadButtonClick() {
    super.onReLoadButtonClick();
    if (mPresenter != null) {
      // Reloads using the wallet captured in processData.
      mPresenter.getData(mWallet.getAddress());
    }
  }
}
