/*
 * Takes the user's import input and turns it into what the last import step needs. The type field,
 * set by selectType, decides both the hint shown and how next() checks the content. A mnemonic is
 * normalised and validated, then five addresses are derived off the UI thread and listed; a tap on
 * one hands the bundle and that wallet to the load action. A private key is checked as 64 hex
 * characters and passed straight on. A keystore is decrypted off the UI thread, and only the
 * resulting hex key goes on. Each branch writes IMPORT_TYPE and IMPORT_CONTENT into one Bundle for
 * ImportWalletThreeActivity.
 */
package com.velrarex.wallet.business.importwallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.importwallet.chooseaddress.base.adapter.MnemonicLoadAddressAction;
import com.velrarex.wallet.business.walletmanager.importwallet.SelectMnemonicLoadAddressAction;
import com.velrarex.wallet.utils.UIUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velrarex.common.utils.ByteArray;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.web3j.crypto.MnemonicUtils;

/**
 * First step of import: a mnemonic, a private key or a keystore with its password. A mnemonic
 * lists the addresses it yields and the picked one goes on; a key or keystore goes straight to
 * ImportWalletThreeActivity for the name and password.
 */
public class ImportWalletActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  /**
   * The number of addresses derived from one mnemonic and offered in the list.
   */
  private static final int ADDRESS_COUNT = 5;

  @BindView(R.id.tv_mnemonic)
  TextView tvMnemonic;
  @BindView(R.id.tv_private_key)
  TextView tvPrivateKey;
  @BindView(R.id.tv_keystore)
  TextView tvKeystore;
  @BindView(R.id.et_content)
  EditText etContent;
  @BindView(R.id.et_keystore_password)
  EditText etKeystorePassword;
  @BindView(R.id.tv_error)
  TextView tvError;
  @BindView(R.id.lv_address)
  ListView lvAddress;

  /**
   * Derives the candidate wallets and starts the next screen for the picked one; both calls go
   * through this one instance.
   */
  private final MnemonicLoadAddressAction action = new SelectMnemonicLoadAddressAction();
  /**
   * Holds one of ImportWalletThreeActivity's TYPE_ values; it is written only by selectType and
   * read by next().
   */
  private int type;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_import_wallet, 1);
    setHeaderBar(getString(R.string.import_wallet));
  }

  @Override
  protected void processData() {
    // The screen opens in mnemonic mode.
    selectType(ImportWalletThreeActivity.TYPE_MNEMONIC);
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  @OnClick({R.id.tv_mnemonic, R.id.tv_private_key, R.id.tv_keystore, R.id.bt_next})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_mnemonic:
        selectType(ImportWalletThreeActivity.TYPE_MNEMONIC);
        break;
      case R.id.tv_private_key:
        selectType(ImportWalletThreeActivity.TYPE_PRIVATE_KEY);
        break;
      case R.id.tv_keystore:
        selectType(ImportWalletThreeActivity.TYPE_KEYSTORE);
        break;
      case R.id.bt_next:
        UIUtils.hideSoftKeyBoard(this);
        next();
        break;
    }
  }

  /**
   * Switching type resets the whole form to that mode: tab highlight, hint, keystore password
   * field, error and address list.
   */
  private void selectType(int type) {
    this.type = type;
    tvMnemonic.setSelected(type == ImportWalletThreeActivity.TYPE_MNEMONIC);
    tvPrivateKey.setSelected(type == ImportWalletThreeActivity.TYPE_PRIVATE_KEY);
    tvKeystore.setSelected(type == ImportWalletThreeActivity.TYPE_KEYSTORE);
    etContent.setHint(type == ImportWalletThreeActivity.TYPE_MNEMONIC ? R.string.hint_mnemonic
        : type == ImportWalletThreeActivity.TYPE_PRIVATE_KEY ? R.string.hint_private_key
        : R.string.hint_keystore);
    etKeystorePassword.setVisibility(
        type == ImportWalletThreeActivity.TYPE_KEYSTORE ? View.VISIBLE : View.GONE);
    tvError.setVisibility(View.GONE);
    // Hiding the list keeps addresses derived from an earlier mnemonic from being picked after a
    // switch of type.
    lvAddress.setVisibility(View.GONE);
  }

  private void next() {
    tvError.setVisibility(View.GONE);
    String content = StringTronUtil.getText(etContent);
    Bundle bundle = new Bundle();
    // The type goes in first, so every branch below only has to add IMPORT_CONTENT.
    bundle.putInt(ImportWalletThreeActivity.IMPORT_TYPE, type);
    if (type == ImportWalletThreeActivity.TYPE_MNEMONIC) {
      // Locale.ROOT keeps lowercasing independent of the device language, and whitespace runs
      // collapse to single spaces; for example "Apple  Banana\nCherry" becomes "apple banana
      // cherry".
      String words = content.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
      // web3j's validator checks the words against its word list and checksum, so a typo fails
      // here before any derivation.
      if (!MnemonicUtils.validateMnemonic(words)) {
        showError(R.string.mnemonic_error);
        return;
      }
      bundle.putString(ImportWalletThreeActivity.IMPORT_CONTENT, words);
      showLoading(null);
      // Deriving five wallets is slow, so it runs in runOnThreeThread, and the list is shown back
      // through runOnUIThread, which also closes the loading dialog.
      runOnThreeThread(() -> {
        List<Wallet> wallets = action.loadWallets(words, ADDRESS_COUNT);
        runOnUIThread(() -> {
          dismissLoading();
          showAddresses(wallets, bundle);
        });
      });
    } else if (type == ImportWalletThreeActivity.TYPE_PRIVATE_KEY) {
      // The key must be exactly 64 hex digits with no prefix; "0x" followed by 64 digits is 66
      // characters and fails.
      if (!content.matches("[0-9a-fA-F]{64}")) {
        showError(R.string.private_key_error);
        return;
      }
      bundle.putString(ImportWalletThreeActivity.IMPORT_CONTENT, content);
      go(new Intent(this, ImportWalletThreeActivity.class).putExtras(bundle));
    } else {
      // The keystore password is read raw, without StringTronUtil.getText, so surrounding spaces
      // count.
      String password = etKeystorePassword.getText().toString();
      showLoading(null);
      runOnThreeThread(() -> {
        String key = null;
        try {
          // Decryption yields the raw key bytes, turned into hex so the last step treats a
          // keystore the same as a pasted key.
          key = ByteArray.toHexString(WalletUtils.decryptKeystore(content, password));
        } catch (GeneralSecurityException | RuntimeException e) {
          // Both a wrong password and a malformed keystore land here and leave key null.
          e.printStackTrace();
        }
        // key is reassigned above, so it is copied into a local that never changes, as the lambda
        // below requires.
        String privateKey = key;
        runOnUIThread(() -> {
          dismissLoading();
          if (privateKey == null) {
            showError(R.string.keystore_error);
            return;
          }
          // IMPORT_CONTENT holds the decrypted hex key, never the keystore text itself;
          // IMPORT_TYPE stays TYPE_KEYSTORE.
          bundle.putString(ImportWalletThreeActivity.IMPORT_CONTENT, privateKey);
          go(new Intent(this, ImportWalletThreeActivity.class).putExtras(bundle));
        });
      });
    }
  }

  /**
   * Addresses are listed in the same order as the wallets, so a row's position indexes the wallet
   * it shows.
   */
  private void showAddresses(List<Wallet> wallets, Bundle bundle) {
    List<String> addresses = new ArrayList<>();
    for (Wallet wallet : wallets) {
      addresses.add(wallet.getAddress());
    }
    lvAddress.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, addresses));
    // The same bundle, already holding the type and the words, goes on together with the tapped
    // wallet.
    lvAddress.setOnItemClickListener(
        (parent, view, position, id) -> action.startNext(this, bundle, wallets.get(position)));
    lvAddress.setVisibility(View.VISIBLE);
  }

  private void showError(int resId) {
    tvError.setText(resId);
    tvError.setVisibility(View.VISIBLE);
  }
}
