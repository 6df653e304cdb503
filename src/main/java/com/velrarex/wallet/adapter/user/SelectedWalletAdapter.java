/*
 * Shows each stored wallet as a tappable row with its name, address, a TRX balance from the
 * matching DappOutput entry, a check mark on the selected wallet and a backup prompt where needed.
 * Tapping a row stores it as the selected wallet, posts its name on RxBus and finishes the hosting
 * Activity, while the manage link opens WalletManageActivity. The backup prompt first runs
 * showDialog to collect a password, whose callback in goBackMnemonicAc decrypts the mnemonic and
 * opens BackWalletMnemonicActivity. The index given to the constructor picks whether the extra
 * entry on the last row creates or imports a wallet. The notifyData overloads reload the selected
 * wallet name before redrawing.
 */
package com.velrarex.wallet.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arasthel.asyncjob.AsyncJob;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.RxBus;
import com.velrarex.tron_base.frame.view.LoadingDialog;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.business.create.creatwallet.WalletTypeOptionActivity;
import com.velrarex.wallet.business.importwallet.ImportWalletActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.BackWalletMnemonicActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.manager.WalletManageActivity;
import com.velrarex.wallet.customview.dialog.Common2Dialog;
import com.velrarex.wallet.interfaces.OnIClickListener;
import com.velrarex.wallet.utils.ColorUtils;
import com.velrarex.wallet.utils.NoDoubleClickListener;
import com.velrarex.wallet.utils.PasswordInputUtils;
import com.velrarex.wallet.utils.ToastUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.velrarex.net.CipherException;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class SelectedWalletAdapter extends RecyclerView.Adapter<SelectedWalletAdapter.ViewHolder> {

  private List<Wallet> mLists;
  private List<DappOutput> blanceList;
  private Context mContext;
  /**
   * 0 makes the last row offer wallet creation; any other value makes it offer import.
   */
  private int index;
  static class ViewHolder extends BaseHolder {
    @BindView(R.id.iv_selected)
    ImageView ivSelected;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_blance)
    TextView userBlance;
    @BindView(R.id.to_manage)
    TextView toManage;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_backup)
    TextView tvBackup;
    @BindView(R.id.ic_backup)
    ImageView icBackup;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_creat)
    RelativeLayout rlCreat;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Password typed in the last confirmed dialog; showDialog writes it and the goBackMnemonicAc
   * callback reads it.
   */
  private String psd;
  private Common2Dialog common2Dialog;
  /**
   * Shared by every bind and click, so it may hold another row's wallet; the click handlers read
   * mLists.get(position) again before using it.
   */
  private Wallet wallet;
  private String selectedName;
  private final NumberFormat numberFormat;

  private LoadingDialog loadingDialog;

  public SelectedWalletAdapter(List<Wallet> mLists, List<DappOutput> blanceList,
      Context mContext, int index) {
    this.mLists = mLists;
    this.blanceList = blanceList;
    this.mContext = mContext;
    this.index = index;
    selectedName = SpAPI.THIS.getSelectedWallet();
    // A US locale keeps the output the same on every device, with comma grouping and a dot decimal
    // point.
    numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(7);
  }

  @Override
  public SelectedWalletAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false));
  }

  @Override
  public void onBindViewHolder(SelectedWalletAdapter.ViewHolder holder, int position) {
    wallet = mLists.get(position);
    if (wallet == null) {
      return;
    }
    try {
      holder.ivSelected.setVisibility(wallet.getWalletName().equals(selectedName) ? View.VISIBLE:View.INVISIBLE);
      holder.userName.setText(wallet.getWalletName());
      // The colour is applied only for values below 5 other than -1; otherwise no background is
      // set here, so a reused row keeps its earlier one.
      if (wallet.getColor() != -1 && wallet.getColor() < 5){
        holder.root.setBackgroundResource(ColorUtils.THIS.get(wallet.getColor()));
      }
      // If no entry matches the wallet address, the balance stays empty, as in a new row.
      holder.userBlance.setText("");
      // The loop does not stop at the first match, so if several entries share the address the
      // last one wins. Example: balance 1234567891 divided by 1,000,000 gives 1234.567891, shown
      // as "1,234.567891TRX".
      if (blanceList != null && blanceList.size() != 0){
        for (DappOutput dappOutput: blanceList){
          if (dappOutput.address.equals(wallet.getAddress())){
            holder.userBlance.setText(numberFormat.format(((double) dappOutput.balance / 1000000))+"TRX");
          }
        }
      }
      // Only the last item shows the create/import entry
      if (position == mLists.size() - 1){
        holder.rlCreat.setVisibility(View.VISIBLE);
      }else {
        holder.rlCreat.setVisibility(View.GONE);
      }

      if (index == 0){
        holder.tvAdd.setText(StringTronUtil.getResString(R.string.creat_wallet));
        holder.rlCreat.setOnClickListener(new NoDoubleClickListener() {
          @Override
          protected void onNoDoubleClick(View view) {
            WalletTypeOptionActivity.start(mContext, 10, null);
          }
        });
      }else {
        holder.tvAdd.setText(StringTronUtil.getResString(R.string.import_wallet));
        holder.rlCreat.setOnClickListener(new NoDoubleClickListener() {
          @Override
          protected void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, ImportWalletActivity.class);
            mContext.startActivity(intent);
          }
        });
      }


      holder.tvAddress.setText(wallet.getAddress());
      // The backup prompt appears only for a wallet that has a mnemonic, is not marked backed up
      // and has create type 0.
      if (WalletUtils.hasMnemonic(wallet.getWalletName()) && !wallet
          .isBackUp() && wallet.getCreateType() == 0) {
        setV(holder.icBackup, holder.tvBackup, true);
      } else {
        setV(holder.icBackup, holder.tvBackup, false);
      }
      // Listeners capture position at bind time and are replaced on every bind, so a reused row
      // never keeps an earlier row's target.
      holder.toManage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          wallet = mLists.get(position);
          Intent intent = new Intent(mContext, WalletManageActivity.class);
          intent.putExtra("wallet_data", wallet.getWalletName());
          intent.putExtra("wallet_select", "wallet_select");
          mContext.startActivity(intent);
        }


      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // The selection is saved and broadcast before notifyData rereads it. The cast means
          // mContext must be an Activity for the row tap to finish it.
          WalletUtils.setSelectedWallet(mLists.get(position).getWalletName());
          RxBus.getInstance().post("SelectedWallet", mLists.get(position).getWalletName());

          notifyData();

          ((Activity)mContext).finish();

        }
      });

      holder.tvBackup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          wallet = mLists.get(position);
          goBackMnemonicAc(wallet);
        }
      });

      holder.icBackup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          wallet = mLists.get(position);
          goBackMnemonicAc(wallet);
        }
      });
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows an empty view rather than failing.
    return mLists == null ? 0 : mLists.size();
  }

  public void notifyData(){
    selectedName = SpAPI.THIS.getSelectedWallet();
    notifyDataSetChanged();
  }
  /**
   * Replaces both lists; the balance list is matched by address, so the two need not have the same
   * order or size.
   */
  public void notifyData(List<Wallet> mLists, List<DappOutput> blanceList) {
    this.mLists = mLists;
    this.blanceList = blanceList;
    selectedName = SpAPI.THIS.getSelectedWallet();
    notifyDataSetChanged();
  }
  public void setV(View view, View textView, boolean isShow) {
    view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }
  /**
   * Runs only after showDialog accepts a password. Backup state is checked again from SpAPI, not
   * from the wallet object, and the loading dialog is dismissed on every path.
   */
  public void goBackMnemonicAc(Wallet wallet) {
    showDialog(() -> {
      // Does nothing but close the loading dialog if there is no mnemonic or it is already backed
      // up.
      if (!WalletUtils.hasMnemonic(wallet.getWalletName())
          || SpAPI.THIS.isBackUp(wallet.getWalletName())) {
        dismissLoadingDialog();
        return;
      }
      try {
        // A wrong password surfaces as CipherException, which records a failed attempt with the
        // same count 4 that showDialog passes to canPwdInput.
        String mnemonic = WalletUtils.mnemonic(wallet.getWalletName(), psd);
        PasswordInputUtils.updateSuccessPwd(mContext,wallet.getWalletName(),4);
        // The activity start is moved to the main thread, so this callback may run on another
        // thread.
        AsyncJob.doOnMainThread(() -> {
          dismissLoadingDialog();
          Intent intent = new Intent(mContext, BackWalletMnemonicActivity.class);
          intent.putExtra("type", "copy");
          intent.putExtra("wallet_data", wallet.getWalletName());
          intent.putExtra("wallet_password", psd);
          intent.putExtra("wallet_extra", mnemonic);
          mContext.startActivity(intent);
        });
      } catch (CipherException e) {
        dismissLoadingDialog();
        PasswordInputUtils.updatePwdInput(mContext,wallet.getWalletName(),4);
        e.printStackTrace();
      } catch (IOException e) {
        dismissLoadingDialog();
        PasswordInputUtils.updatePwdInput(mContext,wallet.getWalletName(),4);
        e.printStackTrace();
      }
    }, wallet);

  }
  public void showDialog(OnIClickListener listener, Wallet wallet) {
    int resId;
    // Watch-only wallets get a different title and no password field.
    if (wallet.isWatchOnly()) {
      resId = R.string.delected_wallet;
    } else {
      resId = R.string.et_password;
    }
    common2Dialog = new Common2Dialog(mContext)
        .setTitle(mContext.getString(resId))
        .setBtListener(mContext.getString(R.string.ok2), v -> {
          // The text is read before dismiss, while the dialog's input is still available.
          psd = common2Dialog.getEditextText();
          common2Dialog.dismiss();
          // Every branch below dismisses the loading dialog except the canPwdInput branch, where
          // the listener must dismiss it.
          showLoadingDialog();
          if (TextUtils.isEmpty(psd)) {
            dismissLoadingDialog();
            ToastUtil.getInstance().showToast(mContext,
                mContext.getString(R.string.isnull));
          } else {
            if (wallet.isWatchOnly()) {
              dismissLoadingDialog();
              listener.onClick();
            }else if (PasswordInputUtils.canPwdInput(mContext,wallet.getWalletName(),4)){
              listener.onClick();
            }else {
              try {
                ((BaseActivity)mContext).toast(mContext.getString(R.string.password_input_error));
              }catch (Exception e){
                e.printStackTrace();
              }
              dismissLoadingDialog();
            }
          }
        });
    if (!wallet.isWatchOnly()) {
      common2Dialog.addEditext();
    }
    common2Dialog.show();

  }
  protected void showLoadingDialog() {
    // A new dialog is made when none exists or when the old one belongs to a different context.
    if (loadingDialog == null || loadingDialog.getContext() != mContext)
      loadingDialog = new LoadingDialog(mContext);
    loadingDialog.show(mContext.getString(R.string.loading));
  }

  protected void dismissLoadingDialog() {
    // Guards against dismiss being called before any loading dialog was shown.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }


}
