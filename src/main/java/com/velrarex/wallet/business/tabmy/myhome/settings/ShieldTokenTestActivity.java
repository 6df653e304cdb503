/*
 * A manual test screen for shielded token transfers: each button runs one step against a node
 * through TronAPI and ShieldedAPI, most of them through runOnThreeThread. processData first builds
 * the transparent and shielded wallets from the fixed mnemonics and keys, and reads the fee
 * parameters and token precision that later transfers take from have_account_fee, none_account_fee
 * and six. The scan buttons walk the chain in windows of at most 1000 blocks, store each decrypted
 * note with a non-zero value through ShieldTokenNoteTxController and add it to notes1, notes2 or
 * notesMine. The online shielded-to-shielded and shielded-to-transparent transfers then pick an
 * unspent note from notes1 and fetch its Merkle voucher. They have the node build the transaction,
 * sign it with ask and alpha, and broadcast it.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.shieldwallet.ShieldBlcokManager;
import com.velrarex.wallet.business.tabassets.notedetail.NoteDetailActivity;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;
import com.velrarex.wallet.net.JsonFormat;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.api.GrpcAPI;
import org.velrarex.api.GrpcAPI.Note;
import org.velrarex.api.GrpcAPI.ReceiveNote;
import org.velrarex.api.GrpcAPI.Return;
import org.velrarex.api.GrpcAPI.SpendNote;
import org.velrarex.api.GrpcAPI.SpendResult;
import org.velrarex.api.GrpcAPI.TransactionExtention;
import org.velrarex.common.exceptions.ContractValidateException;
import org.velrarex.common.exceptions.ZksnarkException;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.core.ShieldedAPI;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.Protocol.Account;
import org.velrarex.protos.Protocol.Block;
import org.velrarex.protos.Protocol.ChainParameters;
import org.velrarex.protos.Protocol.ChainParameters.ChainParameter;
import org.velrarex.protos.Protocol.Transaction;
import org.velrarex.protos.contract.AssetIssueContractOuterClass.AssetIssueContract;
import org.velrarex.protos.contract.ShieldContract.IncrementalMerkleVoucherInfo;
import org.velrarex.protos.contract.ShieldContract.ShieldedTransferContract;
import org.velrarex.walletserver.ConnectErrorException;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class ShieldTokenTestActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

  @BindView(R.id.key_generate)
  View keyGenerate;

  /**
   * Shows scan progress: it is set to a scanning text on click and to the head block number when a
   * scan reaches the chain head.
   */
  @BindView(R.id.scantext)
  TextView scantext;

  /**
   * mnemonic and mnemonic2 give the private keys from which processData derives shieldWallet and
   * shieldWallet2; mnemonic3 gives toWallet, and privateKey gives the transparent fromWallet.
   */
  String mnemonic =
      "YOUR_MNEMONIC_1";
  String mnemonic2 =
      "YOUR_MNEMONIC_2";
  String privateKey = "YOUR_PRIVATE_KEY_HEX";
  String mnemonic3 =
      "YOUR_MNEMONIC_3";

  /**
   * Transparent receiver in the shielded-to-transparent transfer; whether its account already
   * exists on chain picks the fee.
   */
  private Wallet toWallet;

  /**
   * Shielded wallet whose notes scan(1) collects into notes1, and whose keys spend them in both
   * online shielded transfers.
   */
  private ShieldWallet shieldWallet;

  /**
   * Receiver of the shielded-to-shielded transfer; scan(2) collects its notes into notes2.
   */
  private ShieldWallet shieldWallet2;

  /**
   * Transparent sender: its address funds the transparent-to-shielded transfers and its ECKey
   * signs the online one.
   */
  private Wallet fromWallet;

  /**
   * Shielded wallet selected in the app, read once in processData; the block reset, scan(3), the
   * spent check, the transaction listing and online_createshieldTransactiontz use it.
   */
  private ShieldWallet shieldCurrentWallet;

  /**
   * six is the token's unit, 10 to the power of its precision, set in processData; with precision
   * 6 it stays 1,000,000, so 40 * six is 40,000,000.
   */
  private long six = 1000000L;
  private long five = 100000L;
  /**
   * Fees in the same units as six; these defaults hold until processData reads the chain
   * parameters. none_account_fee is used when the transparent target has no account yet,
   * have_account_fee in every other transfer here.
   */
  private long have_account_fee = 100000L;
  private long none_account_fee = 1000000L;
  /**
   * Token id whose precision sets six, and which is passed as a string when signing shielded
   * transactions.
   */
  private int tokenId = 1000016;

  @Override
  protected void setLayout() {
    setView(R.layout.activity_shield_token_test, 1);
    setHeaderBar("匿名币测试");
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    exit();
  }

  @Override
  protected void processData() {
    // Two tasks are passed to runOnThreeThread: this one builds the wallets, the next reads the
    // chain head, the fees and the token precision. The buttons depend on their results, so both
    // must finish before any transfer or scan is started.
    runOnThreeThread(() -> {
      Wallet shieldTest1 = new Wallet(I_TYPE.MNEMONIC, mnemonic);
      Wallet shieldTest2 = new Wallet(I_TYPE.MNEMONIC, mnemonic2);
      toWallet = new Wallet(I_TYPE.MNEMONIC, mnemonic3);
      shieldCurrentWallet= WalletUtils.getSelectedShieldWallet();
      // testPrivateKey derives a shield wallet from each transparent private key, so the two
      // shielded wallets follow from mnemonic and mnemonic2.
      shieldWallet = ShieldedAPI.testPrivateKey(shieldTest1.getPrivateKey());
      shieldWallet2 = ShieldedAPI.testPrivateKey(shieldTest2.getPrivateKey());
      fromWallet = new Wallet(I_TYPE.PRIVATE, privateKey);
      Toast("钱包初始化完成");
    });

    runOnThreeThread(() -> {
      Protocol.Block nowBlock = TronAPI.getNowBlock();
      // A null head leaves nowBlockNumber unchanged; scanOnThread reads the head again anyway.
      if (nowBlock != null) {
        nowBlockNumber = nowBlock.getBlockHeader().getRawData().getNumber();
      }
      ChainParameters parameters = TronAPI.getChainParameters();
      if (parameters != null) {
        List<ChainParameter> chainParameterList = parameters
            .getChainParameterList();
        if (chainParameterList != null && chainParameterList.size() != 0) {
          // mailTitleIndex counts how many of the two fee keys have matched; once both have, the
          // loop stops early.
          int mailTitleIndex = 0;
          for (ChainParameter item : chainParameterList) {
            if ("getShieldedTransactionFee"
                .equals(item.getKey())) {
              have_account_fee = item.getValue();
              Log.i("ShieldedAPI", "have_account_fee：" + item.getValue());
              mailTitleIndex++;
            } else if ("getShieldedTransactionCreateAccountFee"
                .equals(item.getKey())) {
              none_account_fee = item.getValue();
              Log.i("ShieldedAPI", "none_account_fee：" + item.getValue());
              mailTitleIndex++;
            }
            if (mailTitleIndex > 1) {
              break;
            }
          }

          // With exactly one match, none_account_fee takes have_account_fee's current value,
          // whichever key matched; e.g. only getShieldedTransactionFee = 10,000 gives both fees
          // 10,000.
          if (mailTitleIndex == 1) {
            none_account_fee = have_account_fee;
          }
        }
      }

      AssetIssueContract assetIssueById = TronAPI.getAssetIssueById(tokenId);
      if (assetIssueById != null && assetIssueById.toString().length() != 0) {
        // six = 10^precision: precision 6 gives 1,000,000 and precision 0 gives 1. A null reply,
        // or one whose text form is empty, keeps the default.
        six = (long) Math.pow(10, assetIssueById.getPrecision());
        Log.i("ShieldedAPI", "six：" + assetIssueById.getPrecision());
      }
    });
  }

  @OnClick({R.id.key_generate, R.id.withprivatekey, R.id.createshieldTransactiontz,
      R.id.online_createshieldTransactiontz, R.id.scanblock, R.id.scanblock2, R.id.scanblock3,
      R.id.account, R.id.online_createshieldTransactionzz, R.id.online_createshieldTransactionzt,
      R.id.scanisspendblock3, R.id.gettranscations, R.id.reset_start_blockNumber,
      R.id.gotonotedetail})
  public void onViewClicked(View view) {
    // Each case either acts at once or hands the work to runOnThreeThread; the node calls for the
    // account, the scans, the checks and the online transfers all go through it.
    switch (view.getId()) {
      case R.id.reset_start_blockNumber:
        if (shieldCurrentWallet != null) {
          // Stores 2750000 in ShieldBlcokManager as the last synced block for the selected
          // wallet's address.
          ShieldBlcokManager.setLastestSyncBlockNumber(shieldCurrentWallet.getAddress(), 2750000L);
          toast("当时选定的账号初始blockNumber已重置为2750000L");
        } else {
          toast("当时选定的账号为空");
        }
        break;
      case R.id.key_generate:
        shieldGetKey();
        break;
      case R.id.withprivatekey:
        getShieldWalletWithPrivatekey();
        break;
      case R.id.createshieldTransactiontz:
        createshieldTransactiontz();
        break;
      case R.id.online_createshieldTransactiontz:
        runOnThreeThread(() -> online_createshieldTransactiontz());
        break;
      case R.id.scanblock:
        scantext.setText("扫块中.....");
        Log.i("ShieldedAPI", "开始扫块");
        // The list is cleared before the scan starts, so a rescan does not add the same notes to
        // it twice.
        notes1.clear();
        runOnThreeThread(() -> scan(1));
        break;
      case R.id.account:
        runOnThreeThread(() -> getAccount());
        break;
      case R.id.online_createshieldTransactionzt:
        runOnThreeThread(() -> online_createshieldTransactionzt());
        break;
      case R.id.online_createshieldTransactionzz:
        runOnThreeThread(() -> online_createshieldTransactionzz());
        break;
      case R.id.scanisspendblock3:
        if (shieldCurrentWallet != null) {
          // checkIsUsed and getTranscations need a selected wallet; without one only a toast is
          // shown.
          runOnThreeThread(() -> checkIsUsed());
        } else {
          toast("当时选定的账号为空");
        }
        break;
      case R.id.scanblock2:
        scantext.setText("扫块中.....");
        Log.i("ShieldedAPI", "开始扫块");
        notes2.clear();
        runOnThreeThread(() -> scan(2));
        break;
      case R.id.scanblock3:
        scantext.setText("扫块中.....");
        Log.i("ShieldedAPI", "开始扫块");
        notesMine.clear();
        runOnThreeThread(() -> scan(3));
        break;
      case R.id.gotonotedetail:
        // Opens NoteDetailActivity with no extras.
        Intent intent = new Intent(this, NoteDetailActivity.class);
        startActivity(intent);
        break;
      case R.id.gettranscations:
        if (shieldCurrentWallet != null) {
          runOnThreeThread(() -> getTranscations());
        } else {
          toast("当时选定的账号为空");
        }
        break;
      default:
        break;
    }
  }

  /**
   * For each stored note of the selected wallet, fetches its transaction and logs the transparent
   * address it involves: the transparent receiver if set, otherwise the transparent sender. Stored
   * txids are Base64, so each is decoded and hex-encoded for the lookup.
   */
  private void getTranscations() {
    List<ShieldTokenNoteTxBean> all = ShieldTokenNoteTxController.getInstance(
        AppContextUtil.getContext())
        .searchAllByAddress(shieldCurrentWallet.getAddress());
    String toAddress = "";
    for (int i = 0; i < all.size(); i++) {
      String transcationId = all.get(i).getTxid();
      Protocol.Transaction mTransaction = TronAPI
          .getTransactionById(Hex.toHexString(Base64.decode(transcationId, Base64.DEFAULT)));
      // an id the node does not know gives an empty transaction
      if (!mTransaction.hasRawData()) {
        continue;
      }
      try {
        // Only the first contract is unpacked as a shielded transfer; a parse failure is printed
        // and the loop goes on to the next note.
        ShieldedTransferContract c = TransactionUtils.unpackContract(
            mTransaction.getRawData().getContract(0), ShieldedTransferContract.class);
        long fromAmount = c.getFromAmount();
        if (fromAmount > 0) {

        }
        long toAmount = c.getToAmount();
        if (toAmount > 0) {

        }
        // An empty ByteString means the field is unset, so a transparent to address is logged in
        // preference to a from address.
        if (!c.getTransparentToAddress().isEmpty()) {
          toAddress = StringTronUtil.encode58Check(c.getTransparentToAddress().toByteArray());
          LogUtils.i("ShieldedAPITranscations", "ShieldedAPITranscations toAddress " + toAddress);
        } else if (!c.getTransparentFromAddress().isEmpty()) {
          String fromAddress = StringTronUtil
              .encode58Check(c.getTransparentFromAddress().toByteArray());
          toAddress = fromAddress;
          LogUtils
              .i("ShieldedAPITranscations",
                  "ShieldedAPITranscations fromAddress " + toAddress);
        } else {
          LogUtils.i("ShieldedAPITranscations", "ShieldedAPITranscations no address ");
        }
      } catch (InvalidProtocolBufferException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds a SpendNote from a stored note and its voucher info, taking the first path and voucher.
   * alpha is a new value from ShieldedAPI.getRcm(), and whoever signs the spend must use that same
   * alpha. A ZksnarkException is printed and null is returned.
   */
  private SpendNote getSpendNote(ShieldTokenNoteTxBean noteUse,
      IncrementalMerkleVoucherInfo voucherInfo) {
    SpendNote spendNote = null;
    try {
      SpendNote.Builder spendNotebuilder = SpendNote.newBuilder();
      Note.Builder noteBuilder1 = Note.newBuilder();
      noteBuilder1.setValue(noteUse.getValue());
      noteBuilder1.setPaymentAddress(noteUse.getPayment_address());
      noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getRcmByte()));
      noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getMemoByte()));
      spendNotebuilder.setNote(noteBuilder1.build());
      spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));
      spendNotebuilder.setPath(voucherInfo.getPaths(0));
      spendNotebuilder.setVoucher(voucherInfo.getVouchers(0));
      spendNote = spendNotebuilder.build();
    } catch (ZksnarkException e) {
      e.printStackTrace();
    }

    return spendNote;
  }

  /**
   * Asks the node, for each stored note of the selected wallet, whether it has been spent, and
   * marks it so in the database. The Note is rebuilt from the Base64 memo and rcm kept in the
   * record; the txid and output index locate it. A null or false reply leaves the record as is, so
   * a note once marked spent stays marked.
   */
  private void checkIsUsed() {
    LogUtils.i("ShieldedAPI", "start to Check if note is used");
    List<ShieldTokenNoteTxBean> all = ShieldTokenNoteTxController
        .getInstance(AppContextUtil.getContext()).searchAllByAddress(shieldCurrentWallet.getAddress());
    for (ShieldTokenNoteTxBean mDecryptNote : all) {
      Note.Builder noteBuild = Note.newBuilder();
      noteBuild.setMemo(
          ByteString.copyFrom(Base64.decode(mDecryptNote.getMemo(), Base64.DEFAULT)));
      noteBuild.setRcm(ByteString.copyFrom(Base64.decode(mDecryptNote.getRcm(), Base64.DEFAULT)));
      noteBuild.setPaymentAddress(mDecryptNote.getPayment_address());
      noteBuild.setValue(mDecryptNote.getValue());
      byte[] trinxid = Base64.decode(mDecryptNote.getTxid(), Base64.DEFAULT);
      int index = mDecryptNote.getIndex();
      SpendResult noteResult = TronAPI
          .noteIsSpend(shieldCurrentWallet
              .getAk(), shieldCurrentWallet.getNk(),
              noteBuild.build(), trinxid, index);
      LogUtils
          .i("ShieldedAPIScan",
              "check if speed   " + com.facebook.common.util.Hex.encodeHex(trinxid, false));
      if (noteResult != null && noteResult.getResult()) {
        LogUtils.i("ShieldedAPIScan", "check if speed   True");
        // is_spend is set on the record, which is then written back with update.
        mDecryptNote.setIs_spend(true);
        ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext())
            .update(mDecryptNote);
      } else {
        LogUtils.i("ShieldedAPIScan", "check if speed  false");
      }
    }

  }

  /**
   * Runs ShieldedAPI.testHD with a null argument through runOnThreeThread; nothing is kept from
   * it.
   */
  public void shieldGetKey() {
    runOnThreeThread(() -> {
      ShieldedAPI.testHD(null);
    });
  }

  /**
   * Builds a shield wallet from the fixed hex key through runOnThreeThread; the result is not
   * kept.
   */
  public void getShieldWalletWithPrivatekey() {
    runOnThreeThread(() -> {
      ShieldedAPI.testPrivateKey(
          ByteArray.fromHexString("YOUR_PRIVATE_KEY_HEX"));
    });
  }

  /**
   * Transparent-to-shielded transfer built through ShieldedAPI rather than the node: fromWallet
   * puts in amount = 2 * six, and one receive note of value 1,000,000 goes to shieldWallet. With
   * six = 1,000,000 that is 2,000,000 in and 1,000,000 in the note. Only whether a transaction
   * came back is logged; it is neither signed nor broadcast.
   */
  public void createshieldTransactiontz() {
    runOnThreeThread(() -> {
      try {
        long amount = 2 * six;
        long value = 1000000;
        ReceiveNote.Builder build = ReceiveNote.newBuilder();
        Note.Builder noteBuilder = Note.newBuilder();
        noteBuilder.setValue(value);
        noteBuilder.setPaymentAddress(shieldWallet.getAddress());
        noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
        build.setNote(noteBuilder.build());

        List<ReceiveNote> shieldedReceives = new ArrayList<>();
        shieldedReceives.add(build.build());
        Transaction transaction = ShieldedAPI
            .createShieldedTransaction(null, null, null,
                StringTronUtil.decode58Check(fromWallet.getAddress()),
                shieldWallet.getAddress().getBytes(),
                amount, value, null, shieldedReceives);
        Log.i("ShieldedAPI", (transaction == null) + "");
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Logs fromWallet's balance and its assetV2 map as JSON; a ConnectErrorException is printed.
   */
  public void getAccount() {
    byte[] address = StringTronUtil.decodeFromBase58Check(fromWallet.getAddress());
    try {
      Account account = TronAPI.queryAccount(address, false);
      Log.i("ShieldedAPI", "blance" + account.getBalance());
      Gson gson = new Gson();
      Log.i("ShieldedAPI", "blance" + gson.toJson(account.getAssetV2Map()));
    } catch (ConnectErrorException e) {
      e.printStackTrace();
    }

  }

  /**
   * Time the current scan started, used only to log how long the scan took.
   */
  long startTime;

  public void scan(int index) {
    startTime = System.currentTimeMillis();
    scanOnThread(index);
  }

  /**
   * Chain head number, refreshed by processData and again at the start of each scan.
   */
  private long nowBlockNumber;

  /**
   * Notes found by scan(1), scan(2) and scan(3). Each is cleared when its button is pressed and
   * filled by the scan task; notes1 is the list both online shielded transfers spend from.
   */
  List<GrpcAPI.DecryptNotesMarked.NoteTx> notes1 = new ArrayList<>();
  List<GrpcAPI.DecryptNotesMarked.NoteTx> notes2 = new ArrayList<>();
  List<GrpcAPI.DecryptNotesMarked.NoteTx> notesMine = new ArrayList<>();


  /**
   * Scans from block 2820000 to the head, asking the node to decrypt and mark notes with the
   * chosen wallet's ivk, ak and nk. index 1 picks shieldWallet and notes1, 2 picks shieldWallet2
   * and notes2, 3 picks shieldCurrentWallet and notesMine; any other value uses shieldWallet2 and
   * adds to no list. With no head block nothing is scanned.
   */
  private void scanOnThread(int index) {
    int utxoNum = 0;
    Block block = TronAPI.getNowBlock();

    if (block != null) {
      nowBlockNumber = block.getBlockHeader().getRawData().getNumber();
    }

    Log.i("ShieldedAPI", "block num:" + nowBlockNumber);
    ShieldWallet mWallet = index == 1 ? shieldWallet : shieldWallet2;
    if (index == 3) {
      mWallet = shieldCurrentWallet;
    }

    if (block != null) {
      // E.g. head 2,822,500 gives windows 2820000 to 2821000, 2821000 to 2822000 and 2822000 to
      // 2822500, each starting where the last ended. If the head is at or below 2820000 the loop
      // never runs and scantext is not updated.
      long start = 2820000;
      long end = start;
      while (end < nowBlockNumber) {
        if (nowBlockNumber - start > 1000) {
          end = start + 1000;
        } else {
          end = nowBlockNumber;
        }
        Log.i("ShieldedAPI", "start :" + start + "  end :" + end);
        GrpcAPI.DecryptNotesMarked decryptNotesMarked;
        try {
          decryptNotesMarked = TronAPI.scanAndMarkNoteByIvk(start, end,
              mWallet.getIvk(), mWallet
                  .getAk(), mWallet.getNk());

        } catch (Exception e) {
          e.printStackTrace();
          LogUtils.e("ShieldedAPIScan", "scanNote occur while  start :" + start + "  end :" + end);
          // A failed window ends the scan; it is not shown as complete.
          break;
        }
        if (decryptNotesMarked == null || StringTronUtil
            .isEmpty(decryptNotesMarked.toString())) {
          Log.i("ShieldedAPI", "decryptNotes  empty");
        } else {
          List<GrpcAPI.DecryptNotesMarked.NoteTx> noteTxsList = decryptNotesMarked
              .getNoteTxsList();
          if (noteTxsList != null && !noteTxsList.isEmpty()) {
            for (GrpcAPI.DecryptNotesMarked.NoteTx noteTx : noteTxsList) {
              // Zero-value notes are only logged: they are not stored, listed or counted.
              if (noteTx.getNote().getValue() != 0) {
                utxoNum++;

                ShieldTokenNoteTxController dao = ShieldTokenNoteTxController
                    .getInstance(getIContext());
                // The record ties the note to the scanning wallet's address, which is how
                // searchAllByAddress finds it later.
                ShieldTokenNoteTxBean mReceipt = new ShieldTokenNoteTxBean(mWallet.getAddress(), noteTx);
                dao.insertOrReplace(mReceipt);

                Log.i("ShieldedAPI", "utxoNum:" + utxoNum
                    + "\t\t\t\tnote Value " + noteTx.getNote().getValue());
                if (index == 1) {
                  notes1.add(noteTx);
                } else if (index == 2) {
                  notes2.add(noteTx);
                } else if (index == 3) {
                  notesMine.add(noteTx);
                }
              } else {
                Log.i("ShieldedAPI", "noteTx.getNote().getValue()  0  empty");
              }
            }
          } else {
            Log.i("ShieldedAPI", "noteTxsList  empty");
          }
        }
        // start becomes end, so the loop ends once a window has reached the head.
        start = end;
        // Only the last window updates scantext, and it does so through runOnUIThread.
        if (start >= nowBlockNumber) {
          Log.i("ShieldedAPI",
              "time:" + (System.currentTimeMillis() - startTime) + "scanOnThread 完成截止" + start);
          runOnUIThread(() -> {
            scantext.setText("扫块完成:  -" + nowBlockNumber + "-");
            Log.i("ShieldedAPI", "runOnUIThread   note1: "
                + notes1.size() + "  "
                + notes2.size() + "  "
                + notesMine.size());
          });
        }
      }
    }
  }

  /**
   * Transparent-to-shielded transfer built by the node: fromWallet pays amount = 40 * six, and the
   * selected shielded wallet gets one note of amount less have_account_fee. With the defaults that
   * is 40,000,000 - 100,000 = 39,900,000. The node returns the transaction without a signature; it
   * gets a timestamp, is signed with fromWallet's ECKey and is broadcast. Any exception is logged
   * and the transfer stops.
   */
  public void online_createshieldTransactiontz() {
    try {
      long amount = 40 * six;
      long toAmount = 0L;
      long value = amount - have_account_fee;
      ReceiveNote.Builder build = ReceiveNote.newBuilder();
      Note.Builder noteBuilder = Note.newBuilder();
      noteBuilder.setValue(value);
      noteBuilder.setPaymentAddress(shieldCurrentWallet.getAddress());
      noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      build.setNote(noteBuilder.build());

      List<ReceiveNote> shieldedReceives = new ArrayList<>();
      shieldedReceives.add(build.build());

      TransactionExtention extention = TronAPI
          .createShieldedTransactionWithoutSpendAuthSig(null, null,
              shieldCurrentWallet.getOvk(),
              StringTronUtil.decode58Check(fromWallet.getAddress()), null, amount,
              toAmount, null,
              shieldedReceives);

      Log.i("ShieldedAPI", WalletUtils.printTransaction(extention.getTransaction()) + "");
      Transaction transaction = extention.getTransaction();
      // The timestamp is set before sign, so the signature is made over the transaction that
      // carries it.
      transaction = TransactionUtils.setTimestamp(transaction);
      transaction = TransactionUtils.sign(transaction, fromWallet.getECKey());
      Return transactionSuccess = TronAPI.broadcastTransaction2(transaction);
      Log.i("ShieldedAPI", "transactionSuccess" + transactionSuccess.toString());
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }
  }

  /**
   * Shielded-to-shielded transfer. It spends one note from notes1 with the keys of shieldWallet,
   * whose notes those are, sends value to shieldWallet2 and returns the remainder to shieldWallet.
   * With defaults, a note of 39,900,000 gives 39,900,000 - 20,000,000 - 100,000 = 19,800,000 change.
   */
  public void online_createshieldTransactionzz() {

    try {
      ShieldWallet mShieldWalletBean = shieldWallet;
      // notes1 is filled only by scan(1); while it is empty, nothing happens.
      if (notes1.size() == 0) {
        return;
      }

      long amount = 30 * six;
      long value = 20 * six;
      long remain_amount = amount - value - have_account_fee;
      int arrIndex = 0;

      //从队列中取一个Values 大于value的note，进行交易

      GrpcAPI.DecryptNotesMarked.NoteTx noteUse = null;
      // Takes the first note in list order worth more than value and not marked spent; that mark
      // comes from the scan, not from checkIsUsed.
      for (GrpcAPI.DecryptNotesMarked.NoteTx note : notes1) {
        if (note.getNote().getValue() > value && !note.getIsSpend()) {
          noteUse = note;
          break;
        }
      }
      if (noteUse == null) {
        Toast("无可用note");
        return;
      }
      // The note is spent whole: the change is its value less value and the fee.
      amount = noteUse.getNote().getValue();
      remain_amount = amount - value - have_account_fee;

      SpendResult noteIsSpend = TronAPI
          .noteIsSpend(mShieldWalletBean.getAk(), mShieldWalletBean
                  .getNk()
              , noteUse.getNote(), noteUse.getTxid().toByteArray(), noteUse.getIndex());
      // The spent check here is only logged; it does not stop the transfer.
      if (noteIsSpend != null) {
        Log.i("ShieldedAPI",
            "noteIsSpend:" + noteIsSpend.getResult() + (JsonFormat
                .printToString(noteIsSpend)) + "\tvalue:" + noteUse.getNote().getValue());
      }

      // Requests a voucher for one note, the note's output index in its transaction. That is
      // why paths(0) and vouchers(0) are read below.
      IncrementalMerkleVoucherInfo voucherInfo = TronAPI
          .getMerkleTreeVoucherInfo(1, noteUse.getIndex(), noteUse.getTxid().toByteArray());

      SpendNote.Builder spendNotebuilder = SpendNote.newBuilder();
      Note.Builder noteBuilder1 = Note.newBuilder();
      // The spend note is rebuilt with the original rcm and memo and the full value, so that it
      // matches the note being spent.
      noteBuilder1.setValue(amount);
      noteBuilder1.setPaymentAddress(mShieldWalletBean.getAddress());
      noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getNote().getRcm().toByteArray()));
      noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getNote().getMemo().toByteArray()));
      spendNotebuilder.setNote(noteBuilder1.build());
      // alpha is kept in the builder so that the same bytes reach signAndbroadcastTransaction2,
      // because the spend authorization signature has to use the alpha the spend was built with.
      spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));
      spendNotebuilder.setPath(voucherInfo.getPaths(0));
      spendNotebuilder.setVoucher(voucherInfo.getVouchers(0));

      ReceiveNote.Builder build = ReceiveNote.newBuilder();
      Note.Builder noteBuilder = Note.newBuilder();
      noteBuilder.setValue(value);
      noteBuilder.setPaymentAddress(shieldWallet2.getAddress());
      noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      build.setNote(noteBuilder.build());

      ReceiveNote.Builder build2 = ReceiveNote.newBuilder();
      Note.Builder noteBuilder2 = Note.newBuilder();
      noteBuilder2.setValue(remain_amount);
      noteBuilder2.setPaymentAddress(mShieldWalletBean.getAddress());
      noteBuilder2.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      build2.setNote(noteBuilder2.build());

      List<SpendNote> shieldedSpends = new ArrayList<>();
      shieldedSpends.add(spendNotebuilder.build());
      List<ReceiveNote> shieldedReceives = new ArrayList<>();
      shieldedReceives.add(build.build());
      shieldedReceives.add(build2.build());

      // The node builds the transaction from ak, nsk and ovk with no transparent input or output,
      // both amounts being 0; the spend signature is added afterwards with ask.
      TransactionExtention extention = TronAPI
          .createShieldedTransactionWithoutSpendAuthSig(mShieldWalletBean.getAk(),
              mShieldWalletBean.getNsk(),
              mShieldWalletBean.getOvk(),
              null, null, 0L, 0L, shieldedSpends, shieldedReceives);

      Log.i("ShieldedAPI", WalletUtils.printTransaction(extention.getTransaction()) + "");
      signAndbroadcastTransaction2(mShieldWalletBean.getAsk(),
          spendNotebuilder.getAlpha().toByteArray(), extention.getTransaction(), "" + tokenId);
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }

  }

  /**
   * Shielded-to-transparent transfer to toWallet of a note of shieldWallet worth more than
   * 19,000,000, spent whole. The fee depends on whether the target account already exists on
   * chain. With defaults, an existing account receives the note's value less 100,000 and a new one
   * the note's value less 1,000,000.
   */
  public void online_createshieldTransactionzt() {
    ShieldWallet mShieldWalletBean = shieldWallet;
    // As in the shielded transfer, notes1 must hold a note found by scan(1).
    if (notes1.size() == 0) {
      return;
    }
    try {
      long amount = 0;
      long value = 19 * six;
      long toAmount = 0L;

      //根据目标账户是否已存在选择手续费
      Account query = TronAPI
          .queryAccount(StringTronUtil.decode58Check(toWallet.getAddress()), false);
      // toAmount first becomes value less the fee: 19,000,000 - 100,000 = 18,900,000 for an
      // existing account, or 19,000,000 - 1,000,000 = 18,000,000 for a new one.
      if (query != null && query.toString().length() != 0) {
        toAmount = value - have_account_fee;
      } else {
        toAmount = value - none_account_fee;
      }

      int arrIndex = 0;

      //从队列中取一个Values 大于value的note，进行交易
      GrpcAPI.DecryptNotesMarked.NoteTx noteUse = null;

      // The note is chosen as in the shielded transfer. With a 39,900,000 note and an existing
      // account, toAmount then ends as 18,900,000 + 20,900,000 = 39,800,000.
      for (GrpcAPI.DecryptNotesMarked.NoteTx note : notes1) {
        if (note.getNote().getValue() > value && !note.getIsSpend()) {
          noteUse = note;
          break;
        }
      }
      if (noteUse == null) {
        Toast("无可用note");
        return;
      }
      // There is no change output: all the note holds beyond the fee is paid out.
      toAmount += noteUse.getNote().getValue() - value;

      SpendResult noteIsSpend = TronAPI
          .noteIsSpend(mShieldWalletBean.getAk(), mShieldWalletBean
                  .getNk()
              , noteUse.getNote(), noteUse.getTxid().toByteArray(), noteUse.getIndex());
      if (noteIsSpend != null) {
        Log.i("ShieldedAPI",
            "noteIsSpend:" + noteIsSpend.getResult() + (JsonFormat
                .printToString(noteIsSpend)) + "\tvalue:" + noteUse.getNote().getValue());
      }

      IncrementalMerkleVoucherInfo voucherInfo = TronAPI
          .getMerkleTreeVoucherInfo(1, noteUse.getIndex(), noteUse.getTxid().toByteArray());

      SpendNote.Builder spendNotebuilder = SpendNote.newBuilder();
      Note.Builder noteBuilder1 = Note.newBuilder();
      noteBuilder1.setValue(noteUse.getNote().getValue());
      noteBuilder1.setPaymentAddress(mShieldWalletBean.getAddress());
      noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getNote().getRcm().toByteArray()));
      noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getNote().getMemo().toByteArray()));
      spendNotebuilder.setNote(noteBuilder1.build());
      spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));
      spendNotebuilder.setPath(voucherInfo.getPaths(0));
      spendNotebuilder.setVoucher(voucherInfo.getVouchers(0));

      // amount 0 means no transparent input; toWallet's decoded address receives toAmount. One
      // spend note is passed and no receive notes.
      TransactionExtention extention = TronAPI
          .createShieldedTransactionWithoutSpendAuthSig(mShieldWalletBean.getAk(),
              mShieldWalletBean.getNsk(),
              mShieldWalletBean.getOvk(),
              null, StringTronUtil.decode58Check(toWallet.getAddress()), amount, toAmount,
              spendNotebuilder.build(), null);

      Log.i("ShieldedAPI", WalletUtils.printTransaction(extention.getTransaction()) + "");
      signAndbroadcastTransaction2(mShieldWalletBean.getAsk(),
          spendNotebuilder.getAlpha().toByteArray(), extention.getTransaction(), "" + tokenId);
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }

  }

  /**
   * Adds the spend authorization signature made from ask and alpha for the given token id, then
   * broadcasts and logs the node's reply. Signing exceptions go to the caller, whose catch logs
   * them.
   */
  public void signAndbroadcastTransaction2(byte[] ask, byte[] alpha,
      Transaction transaction, String tokenId)
      throws ZksnarkException, ContractValidateException {
    Transaction signTransaction = TransactionUtils
        .signShieldTransaction(ask, alpha, transaction, tokenId);
    Return transactionSuccess = TronAPI.broadcastTransaction2(signTransaction);
    Log.i("ShieldedAPI", "transactionSuccess" + transactionSuccess.toString());

  }
}
