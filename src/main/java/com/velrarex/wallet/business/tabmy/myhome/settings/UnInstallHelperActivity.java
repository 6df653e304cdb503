/*
 * Gives a settings screen two password-gated actions that move every stored wallet out to, or in
 * from, the clipboard as JSON. Export reads each wallet on a background thread and unlocks
 * key-holding ones with the typed password. It then copies a JSON array of AllWalletBean on the UI
 * thread. Import parses that array from the first clipboard item and saves each entry through
 * ImportWalletModel with the same typed password, then ends the process. Each background path
 * dismisses the loading dialog on the UI thread before its toast.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.interfaces.OnBackground;
import com.velrarex.tron_base.frame.interfaces.OnMainThread;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.AllWalletBean;
import com.velrarex.wallet.business.importwallet.ImportWalletModel;
import com.velrarex.wallet.utils.GsonUtils;
import com.velrarex.wallet.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.velrarex.common.utils.ByteArray;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class UnInstallHelperActivity extends BaseActivity<EmptyPresenter, EmptyModel> {


  /**
   * Its text is read fresh on each click and used both to unlock wallets on export and as the
   * password given to every imported wallet that is not watch-only.
   */
  @BindView(R.id.et_password)
  EditText etPassword;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_uninstallhelper, 1);
    setHeaderBar("钱包整体导入导出");
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    exit();
  }

  @Override
  protected void processData() {

  }

  @OnClick({R.id.bt_1, R.id.bt_2})
  public void onClick(View view) {
    // Both buttons pass through this check, so neither export nor import starts unless the
    // password is non-empty and passes isOkPasswordTwo.
    String password = StringTronUtil.getText(etPassword);
    if (StringTronUtil.isEmpty(password)) {
      toast("输入密码");
      return;
    }
    if (!StringTronUtil.isOkPasswordTwo(password)) {
      toast("正确输入密码");
      return;
    }
    switch (view.getId()) {
      case R.id.bt_1:
        showLoading("开始导出");
        runOnThreeThread(new OnBackground() {
          @Override
          public void doOnBackground() {
            Set<String> walletNames = WalletUtils.getWalletNames();
            List<AllWalletBean> walletBeanLists = new ArrayList<>();
            for (String name : walletNames) {
              if (!TextUtils.isEmpty(name)) {
                Wallet wallet = WalletUtils.getWallet(name);
                try {
                  // Watch-only wallets keep the plain load; every other wallet is reopened with
                  // the password so its private key can be read.
                  if (!wallet.isWatchOnly()) {
                    wallet = WalletUtils.getWallet(name, password);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  // a wallet the password does not open would be exported without its key
                  runOnUIThread(new OnMainThread() {
                    @Override
                    public void doInUIThread() {
                      dismissLoading();
                      toast("导出失败: " + name);
                    }
                  });
                  // Returning here abandons the whole export: wallets already collected are
                  // dropped and nothing is copied.
                  return;
                }
                // A null load is skipped without notice, so the exported array can be shorter than
                // the name set.
                if (wallet != null) {
                  AllWalletBean allWalletBean = new AllWalletBean();
                  allWalletBean.setShield(wallet.isShieldedWallet());
                  allWalletBean.setWatchOnly(wallet.isWatchOnly());
                  allWalletBean.setWalletName(wallet.getWalletName());
                  allWalletBean.setAddress(wallet.getAddress());
                  String privateKey = ByteArray.toHexString(wallet.getPrivateKey());
                  // The key is set only when its hex form is non-empty; otherwise the bean's
                  // privateKey is left unset.
                  if (!StringTronUtil.isEmpty(privateKey)) {
                    allWalletBean.setPrivateKey(privateKey);
                  }
                  walletBeanLists.add(allWalletBean);
                }
              }
            }
            runOnUIThread(new OnMainThread() {
              @Override
              public void doInUIThread() {
                dismissLoading();
                // With no wallets collected, the clipboard still receives the JSON of an empty
                // list.
                UIUtils.copy(GsonUtils.toGsonString(walletBeanLists), true);
                toast("已复制");
              }
            });
          }
        });

        break;
      case R.id.bt_2:
        try {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(
              Context.CLIPBOARD_SERVICE);
          ClipData clipData = clipboard.getPrimaryClip();
          if (clipData != null && clipData.getItemCount() > 0) {
            // Only the first clip item is used; if it has no text, toString throws and the outer
            // catch reports the failure.
            CharSequence text = clipData.getItemAt(0).getText();
            String pasteString = text.toString();
            toast("读取完成，准备导入");
            showLoading("正在导入");
            runOnThreeThread(new OnBackground() {
              @Override
              public void doOnBackground() {
                List<AllWalletBean> allWalletBeans;
                try {
                  // Text that is not a JSON array of AllWalletBean fails here, and the import
                  // stops before anything is saved.
                  allWalletBeans = JSONObject.parseArray(pasteString, AllWalletBean.class);
                } catch (Exception e) {
                  e.printStackTrace();
                  runOnUIThread(new OnMainThread() {
                    @Override
                    public void doInUIThread() {
                      dismissLoading();
                      toast("导入失败" + e.getMessage());
                    }
                  });
                  return;
                }
                // A null or empty list saves nothing but still reaches the completion toast and
                // the process exit.
                if (allWalletBeans != null && allWalletBeans.size() != 0) {
                  ImportWalletModel mModel = new ImportWalletModel();
                  for (AllWalletBean bean : allWalletBeans) {
                    // Watch-only entries are stored from name and address alone; the others are
                    // rebuilt from the exported private key and shield flag under the typed
                    // password.
                    if (bean.isWatchOnly()) {
                      mModel.saveWalletWithObserve(bean.getWalletName(), bean.getAddress());
                    }else {
                      mModel.saveWallet(bean.isShield(), bean.getWalletName(), password, bean.getPrivateKey(), 2);
                    }
                  }
                }
                runOnUIThread(new OnMainThread() {
                  @Override
                  public void doInUIThread() {
                    dismissLoading();
                    toast("导入完成,即将重启");
                    // Ends the process right after the toast, matching the restart the message
                    // announces.
                    System.exit(1);
                    System.gc();
                  }
                });

              }
            });
          } else {
            toast("粘贴板为空");
          }
        } catch (Exception e) {
          e.printStackTrace();
          dismissLoading();
          toast("导入失败" + e.getMessage());
        }
        break;
      default:
        break;
    }
  }
}
