/*
 * Drives manual tests of shielded token transfers. On start it builds transparent and shielded
 * wallets from fixed keys on background tasks, and reads fee parameters and the token's precision
 * from the chain into fields. Buttons then trigger key checks, an account lookup, block scans, and
 * three kinds of transfer: transparent to shielded, shielded to shielded, and shielded to
 * transparent. Scans collect the decrypted notes of shieldWallet or shieldWallet2 into notes1 or
 * notes2. Both shielded spends choose their input from notes1, so a scan with the first wallet
 * must finish before them. The fee and precision fields that the transfers read keep their
 * defaults until the chain queries in processData return.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.net.JsonFormat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.exceptions.ContractValidateException;
import org.velrarex.common.exceptions.ZksnarkException;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.core.ShieldedAPI;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.AssetIssueContractOuterClass;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.walletserver.ConnectErrorException;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class ShieldTokenTestActivity2 extends BaseActivity<EmptyPresenter, EmptyModel> {

  //测试用的私钥和助记词，用来生成 fromWallet、toWallet、shieldWallet、shieldWallet2
  String mnemonic = "YOUR_PRIVATE_KEY_HEX_1";
  String mnemonic2 = "YOUR_PRIVATE_KEY_HEX_2";
  String privateKey = "YOUR_PRIVATE_KEY_HEX_3";
  //用来接收转账的钱包
  String mnemonic3 = "YOUR_MNEMONIC_WORDS";

  /**
   * Transparent payer in the transparent-to-shielded transfer; it signs with its own ECKey, and
   * its address is also the one whose balance getAccount logs.
   */
  private Wallet fromWallet;
  /**
   * Transparent receiver of the shielded-to-transparent transfer; its account state decides which
   * fee that transfer deducts.
   */
  private Wallet toWallet;
  /**
   * Shielded wallet scanned as wallet 1, owner of the notes in notes1, and the spender in both
   * shielded spends.
   */
  private ShieldWallet shieldWallet;
  /**
   * Shielded wallet scanned as wallet 2 and the receiver of the shielded-to-shielded transfer.
   */
  private ShieldWallet shieldWallet2;
  @BindView(R.id.key_generate)
  View keyGenerate;
  @BindView(R.id.scantext)
  TextView scantext;
  /**
   * Set when a scan starts and used only to log how long the scan took.
   */
  long scanStartTime;


  /**
   * Upper bound of the scan loop, written by processData and again at the start of each scan; it
   * stays 0 until a block query succeeds.
   */
  private long nowBlockNumber;
  //token精度，会被链上查询到的 precision 覆盖
  private long six = 1000000;
  private long five = 100000;
  //给已有账户的地址转账时的手续费，会被链上参数覆盖
  private long have_account_fee = 100000;
  //给没有账户的地址转账时的手续费，会被链上参数覆盖
  private long none_account_fee = 1000000;


  /**
   * Used both to look up the asset's precision and, as a decimal string, when signing shielded
   * spends.
   */
  private int tokenId = 1000003;

  /**
   * Filled by scans on a background thread and cleared on the UI thread when a scan button is
   * pressed; notes of value zero are never added.
   */
  List<GrpcAPI.DecryptNotesMarked.NoteTx> notes1 = new ArrayList<>();
  List<GrpcAPI.DecryptNotesMarked.NoteTx> notes2 = new ArrayList<>();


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

  /**
   * 初始化测试钱包，并获取链上的手续费参数和token精度。
   */
  @Override
  protected void processData() {
    // Wallet setup and the chain queries below are posted as separate tasks, and no code here
    // waits for either.
    runOnThreeThread(() -> {
          //根据私钥和助记词创建钱包
          Wallet wallet = new Wallet(I_TYPE.PRIVATE, mnemonic);
          Wallet wallet2 = new Wallet(I_TYPE.PRIVATE, mnemonic2);
           toWallet = new Wallet(I_TYPE.MNEMONIC, mnemonic3);

          //根据私钥生成私匿钱包
          shieldWallet = ShieldedAPI.testPrivateKey(wallet.getPrivateKey());
          shieldWallet2 = ShieldedAPI.testPrivateKey(wallet2.getPrivateKey());

          fromWallet = new Wallet(I_TYPE.PRIVATE, privateKey);

          // Reached only after all four wallets exist, so the toast marks the point where the
          // transfer buttons can find their wallets.
          Toast("钱包初始化完成");
        }
    );

    runOnThreeThread(() ->
        {
          //获取当前区块高度
          Protocol.Block now = TronAPI.getNowBlock();
          if (now != null) {
            // If the block query returns null the previous height is kept.
            nowBlockNumber = now.getBlockHeader().getRawData().getNumber();
          }

          Protocol.ChainParameters chainParameters = TronAPI.getChainParameters();
          List<Protocol.ChainParameters.ChainParameter> chainParameters1 = chainParameters == null ? null : chainParameters.getChainParameterList();
          if (chainParameters1 != null && chainParameters1.size() != 0) {

            // Counts how many of the two fee keys were found, so the loop can stop once both are
            // seen.
            int myp = 0;
            for (Protocol.ChainParameters.ChainParameter chainParameter : chainParameters1) {
              if ("getShieldedTransactionFee".equals(chainParameter.getKey())) {
                //给有账户的地址转账时，所收取的费用
                have_account_fee = chainParameter.getValue();
                Log.i("ShieldedAPI", "have_account_fee：" + chainParameter.getValue());
                myp++;
              } else if ("getShieldedTransactionCreateAccountFee".equals(chainParameter.getKey())) {
                //给没有账户的地址转账时，所收取的费用
                none_account_fee = chainParameter.getValue();
                Log.i("ShieldedAPI", "none_account_fee：" + chainParameter.getValue());
                myp++;
              }

              if (myp > 1) {
                break;
              }
            }

            //只找到一个参数时，两种费用按相同处理
            if (myp == 1) {
              none_account_fee = have_account_fee;
            }
          }


          //获得该TOKEN的详细信息
          AssetIssueContractOuterClass.AssetIssueContract token = TronAPI.getAssetIssueById(this.tokenId);

          // A protobuf message with no fields set prints as an empty string, so this check also
          // skips a blank asset reply.
          if (token != null && token.toString().length() != 0) {
            //precision 为token的小数位数
           six = (long) Math.pow(10, token.getPrecision());
            Log.i("ShieldedAPI", "six：" + token.getPrecision());
          }
        }
    );
  }

  /**
   * Views whose ids have no case in the switch fall to default and do nothing.
   */
  @OnClick({R.id.scanblock,  R.id.key_generate, R.id.online_createshieldTransactiontz, R.id.online_createshieldTransactionzt, R.id.online_createshieldTransactionzz, R.id.withprivatekey, R.id.scanblock2, R.id.account, R.id.createshieldTransactiontz, 2131296561, 2131296562})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.key_generate:
        shieldGetKey();
        break;
      case R.id.withprivatekey:
        getShieldWalletWithPrivatekey();
        break;
      case R.id.online_createshieldTransactiontz:
        // Chain calls run off the UI thread; the key, private-key and offline-transaction actions
        // post their own background task inside the called method.
        runOnThreeThread(() ->   online_createshieldTransactiontz());
        break;
      case R.id.account:
        runOnThreeThread(() ->    getAccount());
        break;
      case R.id.createshieldTransactiontz:
        createshieldTransactiontz();
        break;
      case R.id.online_createshieldTransactionzt:
        runOnThreeThread(() -> online_createshieldTransactionzt());
        break;
      case R.id.online_createshieldTransactionzz:
        runOnThreeThread(() -> online_createshieldTransactionzz());
        break;
      case R.id.scanblock2:
        scantext.setText("扫块中.....");
        Log.i("ShieldedAPI", "开始扫块");
        // The list is emptied before the scan is posted, so a repeated scan does not add the same
        // notes twice.
        notes2.clear();
        runOnThreeThread(() -> scan(2));
        break;
      case R.id.scanblock:
        scantext.setText("扫块中.....");
        Log.i("ShieldedAPI", "开始扫块");
        notes1.clear();
        runOnThreeThread(() -> scan(1));
        break;
      default:
        break;
    }
  }

  /**
   * The generated keys are not stored anywhere in this activity.
   */
  public void shieldGetKey() {
    runOnThreeThread(() ->
        ShieldedAPI.testHD(null));
  }

  /**
   * The resulting shielded wallet is discarded and does not replace shieldWallet.
   */
  public void getShieldWalletWithPrivatekey() {
    runOnThreeThread(() ->
        ShieldedAPI.testPrivateKey(ByteArray.fromHexString("YOUR_PRIVATE_KEY_HEX_3")));
  }


  /**
   * Builds a transparent-to-shielded transaction locally and only logs whether it came back null;
   * it is neither signed nor broadcast. With six = 1,000,000, the input is 2,000,000 and the
   * single output is a fixed 1,000,000, independent of the fee fields.
   */
  public void createshieldTransactiontz() {
    runOnThreeThread(() -> {
      try {
        long fromAmount = 2 * six;
        long value1 = 1000000;
        GrpcAPI.ReceiveNote.Builder receiveNotebuilder = GrpcAPI.ReceiveNote.newBuilder();
        GrpcAPI.Note.Builder noteBuilder = GrpcAPI.Note.newBuilder();
        noteBuilder.setValue(value1);
        noteBuilder.setPaymentAddress(shieldWallet.getAddress());
        noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
        receiveNotebuilder.setNote(noteBuilder.build());
        List<GrpcAPI.ReceiveNote> outputs = new ArrayList<>();
        outputs.add(receiveNotebuilder.build());
        Protocol.Transaction ttransaction = ShieldedAPI.createShieldedTransaction(null, null,
            null, StringTronUtil.decode58Check(fromWallet.getAddress()),
            shieldWallet.getAddress().getBytes(), fromAmount, value1,
            null, outputs);
        Log.i("ShieldedAPI", (ttransaction == null) + "");
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    });
  }


  /**
   * Runs on the caller's thread, so it is posted to a background task from the click handler. Only
   * ConnectErrorException is caught here.
   */
  public void getAccount() {
    byte[] address = StringTronUtil.decodeFromBase58Check(fromWallet.getAddress());
    try {
      Protocol.Account account = TronAPI.queryAccount(address, false);
      Log.i("ShieldedAPI", "blance" + account.getBalance()); //代表sun的余额
      Log.i("ShieldedAPI", "blance" + new Gson().toJson(account.getAssetV2Map())); //代表token的余额
    } catch (ConnectErrorException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs the whole scan synchronously on the calling thread, timing it from here.
   */
  public void scan(int walletname) {
    scanStartTime = System.currentTimeMillis();
    scanOnThread(walletname);
  }

  private void scanOnThread(int walletname) {
    //查询当前区块高度
    Protocol.Block now = TronAPI.getNowBlock();
    if (now != null) {
      nowBlockNumber = now.getBlockHeader().getRawData().getNumber();
    }
    Log.i("ShieldedAPI", "block num:" + nowBlockNumber);

    // Scanning uses the keys of the wallet whose notes are later spent: shieldWallet for
    // walletname 1, shieldWallet2 otherwise. The results go to notes1 or notes2 accordingly.
    ShieldWallet shieldWalletfinal = walletname == 1 ? shieldWallet : shieldWallet2;
    if (now != null) {
      //从固定高度开始，每次扫描1000个区块
      long start = 3000000;
      long end = start;
      int utxoNum = 0;
      while (end < nowBlockNumber) {
        if ((nowBlockNumber - start) > 1000) {
          end = start + 1000;
        } else {
          end = nowBlockNumber;
        }
        GrpcAPI.DecryptNotesMarked decryptNotes;
        try {
          // Scanning by incoming viewing key finds notes paid to this wallet, and ak and nk let
          // the node mark each one as spent or not.
          decryptNotes = TronAPI.scanAndMarkNoteByIvk(start, end, shieldWalletfinal.getIvk(),
              shieldWalletfinal.getAk(), shieldWalletfinal.getNk());

        } catch (Exception e) {
          e.printStackTrace();
          // A failed query ends the scan; it is not shown as complete.
          break;
        }

        if (decryptNotes != null && !StringTronUtil.isEmpty(decryptNotes.toString())) {
          //处理扫块结果
          List<GrpcAPI.DecryptNotesMarked.NoteTx> noteTxsList = decryptNotes.getNoteTxsList();
          if (noteTxsList != null && !noteTxsList.isEmpty()) {
            for (GrpcAPI.DecryptNotesMarked.NoteTx noteTx : noteTxsList) {
              // Zero-value notes are skipped and not counted in utxoNum.
              if (noteTx.getNote().getValue() == 0) {
                continue;
              }
              utxoNum++;
              Log.i("ShieldedAPI", "utxoNum:" + utxoNum + "\t\t\t\t" + "note Value " + noteTx.getNote().getValue());
              if (walletname == 1) {
                notes1.add(noteTx);
              } else if (walletname == 2) {
                notes2.add(noteTx);
              }
            }
          }
        }
        // The next window starts at this window's end, so adjacent windows share their boundary
        // block number.
        start = end;
        // True only after the last window, so the completion text and balance appear once per
        // finished scan.
        if (start >= nowBlockNumber)
        {
          Log.i("ShieldedAPI", "time:" + (System.currentTimeMillis() - scanStartTime) + "scanOnThread 完成截止" + start);
          //计算第一个钱包未花费note的余额
          runOnUIThread(() -> {
            scantext.setText("扫块完成:  -" + nowBlockNumber + "-");
            double amout = 0;
            for (int i = 0; i < notes1.size(); i++) {
              GrpcAPI.DecryptNotesMarked.NoteTx mynote = notes1.get(i);
              if (!mynote.getIsSpend()) {
                amout = amout + mynote.getNote().getValue();
              }
            }
            Log.i("ShieldedAPI", "balance:" + NumberFormat.getInstance().format(amout));
          });
        }
      }
    }
  }


  /**
   * Moves 40 * six of the token from fromWallet into a note for shieldWallet, minus
   * have_account_fee. Example: six 1,000,000 and fee 100,000 give a note of 39,900,000.
   */
  public void online_createshieldTransactiontz() {
    try {
      long enableFromAmount = 40 * six;

      long enableToAmount = 0;

      long value = enableFromAmount - have_account_fee;

      GrpcAPI.ReceiveNote.Builder receiveNotebuilder = GrpcAPI.ReceiveNote.newBuilder();
      GrpcAPI.Note.Builder noteBuilder = GrpcAPI.Note.newBuilder();
      noteBuilder.setValue(value);
      noteBuilder.setPaymentAddress(shieldWallet.getAddress());
      noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      receiveNotebuilder.setNote(noteBuilder.build());
      List<GrpcAPI.ReceiveNote> outputs = new ArrayList<>();
      outputs.add(receiveNotebuilder.build());

      // The only input is transparent, so no spend-authority signature is needed and the
      // transaction is signed below with fromWallet's ECKey.
      GrpcAPI.TransactionExtention trx = TronAPI.createShieldedTransactionWithoutSpendAuthSig(null, null, shieldWallet.getOvk(), StringTronUtil.decode58Check(fromWallet.getAddress()), null, enableFromAmount, enableToAmount, null, outputs);
      Log.i("ShieldedAPI", "" + WalletUtils.printTransaction(trx.getTransaction()));
      // The timestamp is set before signing because it sits in the raw data that the signature
      // covers.
      Protocol.Transaction transaction = TransactionUtils.setTimestamp(trx.getTransaction());
      Protocol.Transaction transaction1 = TransactionUtils.sign(transaction, fromWallet.getECKey());

      GrpcAPI.Return returnResult = TronAPI.broadcastTransaction2(transaction1);
      Log.i("ShieldedAPI", "transactionSuccess" + returnResult.toString());
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }
  }

  /**
   * 匿名币的z2z交易
   */
  public void online_createshieldTransactionzz() {
    try {
      // notes1 must already hold notes from a scan of wallet 1; otherwise this returns silently.
      if (notes1.size() == 0) {
        return;
      }
      //转给 shieldWallet2 的金额
      long needUseotutamout = 1 * six;

      //输入note的金额
      long inputnoteunspentamount = 0;
      GrpcAPI.DecryptNotesMarked.NoteTx userdefineNoteTx = null;
      for (GrpcAPI.DecryptNotesMarked.NoteTx noteTx : notes1) {
        // Picks the first unspent note worth strictly more than the amount to send. Example: a
        // 5,000,000 note, six 1,000,000 and fee 100,000 give outputs of 1,000,000 to shieldWallet2
        // and 3,900,000 change, so the input equals the outputs plus the fee.
        if (noteTx.getNote().getValue() > needUseotutamout && !noteTx.getIsSpend()) {
          inputnoteunspentamount = noteTx.getNote().getValue();
          userdefineNoteTx = noteTx;
          break;
        }
      }
      if (userdefineNoteTx == null) {
        Toast("无可用note");
        return;
      }

      // The spent check is only logged; its result does not stop the spend.
      GrpcAPI.SpendResult spendResult1 = TronAPI.noteIsSpend(shieldWallet.getAk(), shieldWallet.getNk(), userdefineNoteTx.getNote(), userdefineNoteTx.getTxid().toByteArray(), userdefineNoteTx.getIndex());
      if (spendResult1 != null) {
        Log.i("ShieldedAPI", "noteIsSpend:" + spendResult1.getResult() + JsonFormat.printToString(spendResult1) + "\tvalue:" + userdefineNoteTx.getNote().getValue());
      }
      // Requests the Merkle voucher for this one note's output index and txid; index 0 below is
      // that single entry.
      ShieldContract.IncrementalMerkleVoucherInfo voucherInfo = TronAPI.getMerkleTreeVoucherInfo(1, userdefineNoteTx.getIndex(), userdefineNoteTx.getTxid().toByteArray());
      GrpcAPI.SpendNote.Builder spendNotebuilder = GrpcAPI.SpendNote.newBuilder();
      GrpcAPI.Note.Builder noteBuilder1 = GrpcAPI.Note.newBuilder();
      // Value, address, rcm and memo must reproduce the note found by the scan.
      noteBuilder1.setValue(inputnoteunspentamount);
      noteBuilder1.setPaymentAddress(shieldWallet.getAddress());
      noteBuilder1.setRcm(ByteString.copyFrom(userdefineNoteTx.getNote().getRcm().toByteArray()));
      noteBuilder1.setMemo(ByteString.copyFrom(userdefineNoteTx.getNote().getMemo().toByteArray()));
      spendNotebuilder.setNote(noteBuilder1.build());
      // A fresh random alpha is kept in the builder because the same bytes must be passed to the
      // spend-authority signature below.
      spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));
      int idx = 0;
      spendNotebuilder.setPath(voucherInfo.getPaths(idx));
      spendNotebuilder.setVoucher(voucherInfo.getVouchers(idx));
      //=============
      //receive the z addr to z addr.
      GrpcAPI.ReceiveNote.Builder receiveNotebuilder1 = GrpcAPI.ReceiveNote.newBuilder();
      GrpcAPI.Note.Builder noteBuilder2 = GrpcAPI.Note.newBuilder();
      noteBuilder2.setValue(needUseotutamout);
      noteBuilder2.setPaymentAddress(shieldWallet2.getAddress());
      noteBuilder2.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      receiveNotebuilder1.setNote(noteBuilder2.build());
      //找零扣除手续费后转回自己
      GrpcAPI.ReceiveNote.Builder receiveNotebuilder2 = GrpcAPI.ReceiveNote.newBuilder();
      GrpcAPI.Note.Builder noteBuilder3 = GrpcAPI.Note.newBuilder();
      noteBuilder3.setValue(inputnoteunspentamount - needUseotutamout - have_account_fee);
      noteBuilder3.setPaymentAddress(shieldWallet.getAddress());
      noteBuilder3.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
      receiveNotebuilder2.setNote(noteBuilder3.build());
      //=============
      List<GrpcAPI.SpendNote> notes = new ArrayList<>();
      notes.add(spendNotebuilder.build());
      List<GrpcAPI.ReceiveNote> outputs = new ArrayList<>();
      outputs.add(receiveNotebuilder1.build());
      outputs.add(receiveNotebuilder2.build());

      // No transparent input or output here, so both transparent amounts are zero; the
      // spend-authority signature is added afterwards with ask and alpha.
      GrpcAPI.TransactionExtention trx = TronAPI.createShieldedTransactionWithoutSpendAuthSig(shieldWallet.getAk(), shieldWallet.getNsk(), shieldWallet.getOvk(), null, null, 0L, 0L, notes, outputs);
      Log.i("ShieldedAPI", "" + WalletUtils.printTransaction(trx.getTransaction()));
      byte[] alpahbytes = spendNotebuilder.getAlpha().toByteArray();
      signAndbroadcastTransaction2(shieldWallet.getAsk(), alpahbytes, trx.getTransaction(), tokenId + "");
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }
  }

  public void online_createshieldTransactionzt() {
    // Spends from notes1, so a scan of wallet 1 must have run first.
    if (notes1.size() == 0) {
      return;
    }
    try {
      long fromAmount = 19 * six;

      long value1 = 0;
      Protocol.Account account = TronAPI.queryAccount(StringTronUtil.decode58Check(toWallet.getAddress()), false);
      // A null or blank account reply is treated as a new account, which takes the larger
      // create-account fee.
      if (account == null || account.toString().length() == 0) {
        value1 = fromAmount-none_account_fee;
      } else {
        value1 = fromAmount-have_account_fee;
      }
      GrpcAPI.DecryptNotesMarked.NoteTx their_z2t_noteTx = null;
      for (GrpcAPI.DecryptNotesMarked.NoteTx noteTx2 : notes1) {
        // A note is picked only if its value is strictly greater than fromAmount and it is not
        // marked spent.
        if (noteTx2.getNote().getValue() > fromAmount && !noteTx2.getIsSpend()) {
          their_z2t_noteTx = noteTx2;
          break;

        }
      }


      if (their_z2t_noteTx == null) {
        Toast("无可用note");
        return;
      }
      // There is no change output, so the note is spent whole: value1 also takes what it holds
      // beyond fromAmount.
      value1 += their_z2t_noteTx.getNote().getValue() - fromAmount;

      GrpcAPI.SpendResult spendResult1 = TronAPI.noteIsSpend(shieldWallet.getAk(), shieldWallet.getNk(), their_z2t_noteTx.getNote(), their_z2t_noteTx.getTxid().toByteArray(), their_z2t_noteTx.getIndex());
      if (spendResult1 != null) {
        Log.i("ShieldedAPI", "noteIsSpend:" + spendResult1.getResult() + JsonFormat.printToString(spendResult1) + "\tvalue:" + their_z2t_noteTx.getNote().getValue());
      }
      ShieldContract.IncrementalMerkleVoucherInfo voucherInfo = TronAPI.getMerkleTreeVoucherInfo(1, their_z2t_noteTx.getIndex(), their_z2t_noteTx.getTxid().toByteArray());
      GrpcAPI.SpendNote.Builder spendNotebuilder = GrpcAPI.SpendNote.newBuilder();
      GrpcAPI.Note.Builder noteBuilder1 = GrpcAPI.Note.newBuilder();
      // Value, address, rcm and memo must reproduce the scanned note.
      noteBuilder1.setValue(their_z2t_noteTx.getNote().getValue());
      noteBuilder1.setPaymentAddress(shieldWallet.getAddress());
      noteBuilder1.setRcm(ByteString.copyFrom(their_z2t_noteTx.getNote().getRcm().toByteArray()));
      noteBuilder1.setMemo(ByteString.copyFrom(their_z2t_noteTx.getNote().getMemo().toByteArray()));
      spendNotebuilder.setNote(noteBuilder1.build());
      spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));
      int idx = 0;
      spendNotebuilder.setPath(voucherInfo.getPaths(idx));
      spendNotebuilder.setVoucher(voucherInfo.getVouchers(idx));
      //=============
      GrpcAPI.TransactionExtention trx = TronAPI.createShieldedTransactionWithoutSpendAuthSig(shieldWallet.getAk(), shieldWallet.getNsk(), shieldWallet.getOvk(), null, StringTronUtil.decode58Check(toWallet.getAddress()), 0L, value1, spendNotebuilder.build(), null
      );
      Log.i("ShieldedAPI", "" + WalletUtils.printTransaction(trx.getTransaction()));
      byte[] alpahbytes = spendNotebuilder.getAlpha().toByteArray();
      signAndbroadcastTransaction2(shieldWallet.getAsk(), alpahbytes, trx.getTransaction(), tokenId + "");
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("ShieldedAPI", "Exception:" + e.toString());
    }
  }

  /**
   * Signs each shielded spend with the spending key ask and the alpha used when the spend was
   * built, then broadcasts. Exceptions go to the caller's catch block.
   */
  public void signAndbroadcastTransaction2(byte[] ask, byte[] alphabytes, Protocol.Transaction transaction, String tokenId) throws ZksnarkException, ContractValidateException {
    Protocol.Transaction transaction1 = TransactionUtils.signShieldTransaction(ask, alphabytes, transaction, tokenId);

    GrpcAPI.Return returnResult = TronAPI.broadcastTransaction2(transaction1);
    Log.i("ShieldedAPI", "transactionSuccess" + returnResult.toString());
  }


}
