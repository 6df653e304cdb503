/*
 * Shows a wallet's recovery phrase as a three-column word grid and runs the two-step write check
 * that marks the wallet as backed up. The phrase comes from the "wallet_extra" argument when
 * present; otherwise WalletUtils.mnemonic reads it on a worker thread from the wallet name and
 * password. The save button adds step 1 as a WriteMnemonicFragment. Its success callback adds step
 * 2 with the step 1 result index. Step 2 success stores the backup flag through SpAPI, posts
 * BACKUP, routes by the "from" origin and closes the activity. The isback flag, set by the host
 * activity, decides whether the left button pops a step or closes the screen.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.mnemonic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.logger.log.annotation.SecretArgs;
import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.tron_base.frame.utils.ThreadPoolManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.user.BackMnemonicAdapter;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.business.tabassets.receive.ReceiveActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.WriteMnemonicFragment;
import com.velrarex.wallet.customview.WriteMnemonicItemDecoration;
import com.velrarex.wallet.customview.dialog.MnemonicQRDialog;
import com.velrarex.wallet.utils.NoDoubleClickListener;
import com.velrarex.wallet.utils.ToastUtil;
import com.velrarex.wallet.utils.TouchDelegateUtils;
import com.velrarex.wallet.utils.UIUtils;

import io.sentry.Sentry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.CipherException;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;

@SecretArgs
public class BackMnemonicFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

  /**
   * TYPE_COPY equals the "copy" literal the host activity checks before showing its screenshot
   * dialog.
   */
  public static final String TYPE_COPY = "copy";
  public static final String TYPE_SCAN = "scan";
  @BindView(R.id.rl_mnemonic)
  RecyclerView rlMnemonic;
  @BindView(R.id.tv_qrcode)
  View qrCode;
  @BindView(R.id.rl_qrcode)
  View rlQrCode;
  @BindView(R.id.save)
  Button mSaveBtn;
  @BindView(R.id.ll_tip_content)
  LinearLayout llTipContent;
  public RxManager mRxManager;

  private String walletName;
  private String password;
  private String type;
  private String from;
  private int walletType;
  private String mnemonic;
  /**
   * Set true by the host's WRITE_MNEMOIC_BACK handler through setIsback and reset by the save
   * button.
   */
  private boolean isback = false;

  @Override
  protected int setLayout() {
    setType(1);
    setHeaderBar(getResources().getString(R.string.back_mnemonic));
    return R.layout.fg_backmnemonic;
  }

  @Override
  protected void processData() {
    mRxManager = new RxManager();
    // Arguments come from getInstance; without them no phrase is loaded and the grid stays empty.
    if (getArguments() != null) {
      walletName = getArguments().getString("wallet_data");
      password = getArguments().getString("wallet_password");
      type = getArguments().getString("type");
      from = getArguments().getString("from");
      // getInt yields 0 when the key is absent.
      walletType = getArguments().getInt("wallet_shield_type");
      mnemonic = getArguments().getString("wallet_extra");
      updateUi(type);
      if (!TextUtils.isEmpty(mnemonic)) {
        // A phrase passed in is shown right away with no password read.
        updateMnemonic(mnemonic, false);
      } else {
        getMnemonic();
      }
    }

    mSaveBtn.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        // Both flags are reset so that back during the new write steps pops them one at a time
        // rather than finishing.
        isback = false;
        ((BackMnemonicActivity) getActivity()).backupRec = false;
        // Starts at step 1 with -1 as the previous index, since no step has produced one yet.
        goToWrite(1, -1);
      }
    });
    rlQrCode.setOnClickListener(v -> {
      if (!TextUtils.isEmpty(mnemonic)) {

        // A QR code is built only once a phrase is loaded, as a 110dp square; a null bitmap shows
        // no dialog.
        Bitmap qrBitmap = WalletUtils
            .strToQR(mnemonic, UIUtils.dip2px(110), UIUtils.dip2px(110), null);
        if (qrBitmap != null) {
          new MnemonicQRDialog(getActivity(), qrBitmap).setCanceledOnTouchOutside(true).show();
        }
      }
    });
    TouchDelegateUtils.expandViewTouchDelegate(mSaveBtn, -UIUtils.dip2px(5), 0, 0, 0);
  }

  private void getMnemonic() {
    showLoadingDialog();
    // Reading the phrase needs the password and may throw, so it runs off the main thread; on
    // CipherException or IOException the loading dialog and the screen close with an error.
    ThreadPoolManager.newInstance().addExecuteTask(() -> {
      try {
        // Sets the field from the worker thread; the QR click and goToWrite read it later.
        mnemonic = WalletUtils.mnemonic(walletName, password);
        runOnUIThread(() -> {
          dismissLoadingDialog();
          updateMnemonic(mnemonic, true);
        });
      } catch (CipherException | IOException e) {
        e.printStackTrace();
        Sentry.capture(e);
        runOnUIThread(() -> {
          dismissLoadingDialog();
          // A null phrase with showErrorTip true leads to the error toast and closes the screen.
          updateMnemonic(null, true);
        });
      }
    });

  }

  private void updateMnemonic(String mmeMnemonic, boolean showErrorTip) {
    if (!TextUtils.isEmpty(mmeMnemonic)) {
      // Splits on runs of whitespace, so "a  b\nc" gives [a, b, c]; 12 words fill four rows of
      // three.
      String[] mnemonicArr = mmeMnemonic.split("\\s+");
      List<String> mList = new ArrayList<>();
      for (String ele : mnemonicArr) {
        mList.add(ele);
      }
      rlMnemonic.setNestedScrollingEnabled(false);
      rlMnemonic.addItemDecoration(new WriteMnemonicItemDecoration());
      rlMnemonic.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
      BackMnemonicAdapter mnemonicAdapter = new BackMnemonicAdapter(mList);
      rlMnemonic.setAdapter(mnemonicAdapter);
    } else if (showErrorTip) {
      // getActivity() returns null once the fragment is detached; the catch logs that failure
      // instead of letting it crash.
      try {
        toast("Error: couldn't generate recovery phrase");
        getActivity().finish();
      } catch (Exception e) {
        e.printStackTrace();
        Sentry.capture(e);
      }
    }
  }

  public void updateUi(String type) {
    setHeaderBar(getResources().getString(R.string.back_mnemonic));
    mSaveBtn.setText(R.string.backup_already);
    mSaveBtn.setVisibility(View.VISIBLE);
  }

  /**
   * All values travel as arguments so they survive fragment recreation, the shield type too.
   */
  public static BackMnemonicFragment getInstance(String currentWalletName, String password,
      String type, String from, String mnemonic, int walletType) {
    // Keys must match the ones processData reads back.
    BackMnemonicFragment backMnemonicFragment = new BackMnemonicFragment();
    Bundle bundle = new Bundle();
    bundle.putString("wallet_data", currentWalletName);
    bundle.putString("wallet_password", password);
    bundle.putString("type", type);
    bundle.putString("from", from);
    bundle.putString("wallet_extra", mnemonic);
    bundle.putInt("wallet_shield_type", walletType);
    backMnemonicFragment.setArguments(bundle);
    return backMnemonicFragment;
  }

  public void setIsback(boolean isback) {
    this.isback = isback;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Null-checked because the manager is created only in processData.
    if (mRxManager != null) {
      mRxManager.clear();
    }
  }

  private void goToWrite(int number, int preIndex) {
    // The step is added over this fragment rather than replacing it, and it goes on the back stack
    // so back pops it; commitAllowingStateLoss still commits after state is saved, at the risk of
    // losing the transaction.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    WriteMnemonicFragment writeMnemonicFragment = new WriteMnemonicFragment();
    Bundle bundle = new Bundle();
    bundle.putString("wallet_password", password);
    bundle.putString("wallet_data", walletName);
    bundle.putInt("key_number", number);
    bundle.putInt("key_pre_index", preIndex);
    // The step receives the full phrase to check the user's input against.
    bundle.putString("key_pre_mnemonic", mnemonic);
    bundle.putString("from", from);
    bundle.putInt("wallet_shield_type", walletType);
    writeMnemonicFragment.setArguments(bundle);
    writeMnemonicFragment.setSuccessCallBack(new WriteMnemonicFragment.SuccessCallBack() {
      @Override
      public void onSuccess(int number, int resultIndex) {
        // Example: step 1 succeeds with resultIndex 4, so goToWrite(2, 4) stacks step 2 on top.
        if (number == 1) {
          goToWrite(2, resultIndex);
        } else if (number == 2) {
          // Persists the backed-up flag for this wallet, then posts BACKUP with the payload "111".
          SpAPI.THIS.setBackUp(walletName, true);
          mRxManager.post("BACKUP", "111");
          if (!TextUtils.isEmpty(from)) {
            if (from.equals("type_receivables")) {//来自收款界面
              mRxManager.post("RECEIVABLES", "111");
            } else if (from.equals("type_main")) {
              go(ReceiveActivity.class);
            } else if (from.equals("type_create")) {
              Intent intent = new Intent(mContext, MainTabActivity.class);
              if (walletType == 1) {
                intent.putExtra("shield_is_trc20", true);
              }
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              go(intent);
            }
          }
          // The activity finishes after step 2 whatever the origin, and the success toast is shown
          // after that.
          getActivity().finish();
          ToastUtil.getInstance().showToast(getIContext(), R.string.select_success);
        }
      }
    });
    transaction.add(R.id.content, writeMnemonicFragment, "WriteMnemonicFragment");
    transaction.addToBackStack(null);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onLeftButtonClick() {
    super.onLeftButtonClick();
    // Same routing as the activity's handler, but it uses this fragment's walletType argument
    // rather than re-reading the intent.
    if (getFragmentManager().getBackStackEntryCount() <= 0) {
      if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        if (walletType == 1) {
          intent.putExtra("shield_is_trc20", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        go(intent);
      }
      getActivity().finish();
    } else {
      // After the host has reset the frame, back closes the screen instead of popping a step.
      if (isback) {
        getActivity().finish();
      } else {
        getFragmentManager().popBackStack();
      }
    }
  }
}
