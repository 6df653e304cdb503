/*
 * Runs manual tests of shielded TRC20 operations against a node from a settings screen: scanning,
 * spent checks, minting, shielded transfers and burns. processData builds the test wallets and the
 * scaling factor in the background and opens a websocket. When the socket opens, startScanNotes
 * sends one wallet's viewing keys, and each reply goes through wsMainHandler, which parses the
 * notes into the list chosen by mIndex and into the database. The transfer and burn methods
 * rebuild NoteTx lists from those parsed beans, pick a note, fetch its Merkle root and path, build
 * and sign the parameters, and broadcast a contract call paid by fromWallet. The flags mIsGetEnd,
 * wsStatus and isConnected are shared by the listener callbacks, the handler and background tasks,
 * and they decide when a new scan request may go out.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.ThreadPoolManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.shieldwallet.ShieldBlcokManager;
import com.velrarex.wallet.business.tabassets.notedetail.NoteDetailActivity;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappz.beans.WebSocketNotesOutput;
import com.velrarex.wallet.db.Controller.ShieldNotesController;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.bean.ShieldNotesBean;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;
import com.velrarex.wallet.net.JsonFormat;
import com.velrarex.wallet.net.SocketManager;
import com.velrarex.wallet.service.ShieldService;
import com.velrarex.wallet.utils.GsonUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.api.GrpcAPI;
import org.velrarex.common.crypto.Hash;
import org.velrarex.common.exceptions.ContractValidateException;
import org.velrarex.common.exceptions.ZksnarkException;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.TransactionDataUtils;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.common.utils.abi.AbiUtil;
import org.velrarex.common.utils.abi.EncodingException;
import org.velrarex.core.ShieldedAPI;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.net.input.TriggerContractRequest;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/**
 * All state is in instance fields shared by the UI thread, wsMainHandler and background tasks; the
 * only static members are the three message codes and the three connection constants.
 */
public class ShieldTRXTestActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    @BindView(R.id.key_generate)
    View keyGenerate;
    @BindView(R.id.scantext)
    TextView scantext;
    /**
     * Message codes for wsMainHandler; each is a distinct what value, so the single switch in
     * handleMessage can dispatch on it.
     */
    private static final int START_SCAN_BLOCK = 1;
    private static final int PARSE_NOTES = 16;
    private static final int RECONNECT_WEBSOCKET = 32;

    private Request mRequest;
    private boolean isConnected;
    private WebSocket mWebSocket;
    /**
     * 1000 and 1001 are the WebSocket close codes for normal closure and for going away;
     * ReConnectionDelay evaluates to 10,000.
     */
    public static final int NORMAL_CLOSE_CODE = 1000;
    public static final int ReConnectionDelay = 10 * 1000;
    public static final int ABNORMAL_CLOSE_CODE = 1001;
    /**
     * Seeds read by processData: mnemonic and mnemonic2 give the two shield wallets through their
     * private keys, mnemonic3 gives toWallet, and privateKey gives fromWallet, which signs every
     * broadcast contract call here.
     */
    String mnemonic = "YOUR_MNEMONIC_1";
    String mnemonic2 = "YOUR_MNEMONIC_2";
    String privateKey = "YOUR_PRIVATE_KEY";
    String mnemonic3 = "YOUR_MNEMONIC_3";
    private ShieldWallet shieldWallet;
    private ShieldWallet shieldWallet2;
    private Wallet fromWallet;
    private Wallet toWallet;
    /**
     * One million base units; amounts below are built as multiples, for example 2 * six =
     * 2,000,000.
     */
    private long six = 1000000;
    private long five = 100000;
    /**
     * Set from the solidity number in a status-2 websocket reply, together with mLastBlockNum.
     */
    private long mCurrentBlockNum;
    /**
     * Head block number read in startScanNotes just before a scan request is sent.
     */
    private long mTotalBlockNum;
    private long mLastBlockNum;
    private long have_account_fee = 100000;
    private long none_account_fee = 1000000;
    private int tokenId = 1000016;
    /**
     * contract20Address is only queried by getAccount; shieledTRXAddress is the shielded contract
     * for every mint, transfer, burn, scaling-factor query and bean filter.
     */
    private String contract20Address = "TFUD8x3iAZ9dF7NDCGBtSjznemEomE5rP9";
    private String shieledTRXAddress = "TWukE3P7LDPgaHX9GcphGZfsikoqzuxbey";

    /**
     * All websocket callbacks post here. Scanning, which asks the node for its head block, and the
     * note parsing then move to a pool thread.
     */
    private Handler wsMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SCAN_BLOCK:
                    runOnThreeThread(() -> startScanNotes());
                    break;
                case PARSE_NOTES:
                    String address;
                    // The owner address is picked with the same mIndex mapping that startScanNotes
                    // used when it sent the request.
                    if (mIndex == 1 && shieldWallet != null) {
                        address = shieldWallet.getAddress();
                    } else if (mIndex == 2 && shieldWallet2 != null) {
                        address = shieldWallet2.getAddress();
                    } else {
                        address = WalletUtils.getSelectedShieldWallet().getAddress();
                    }
                    // If wallet 1 or 2 is not built yet, or its address is empty, fall back to the
                    // selected shield wallet so the parse still has an owner.
                    if (StringTronUtil.isNullOrEmpty(address)) {
                        address = WalletUtils.getSelectedShieldWallet().getAddress();
                    }
                    final String finalAddress = address;

                    // The object may be null if Gson could not map the reply; the task below
                    // checks for that before reading it.
                    final WebSocketNotesOutput webSocketNotesOutput = (WebSocketNotesOutput) msg.obj;

                    ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                        @Override
                        public void run() {
                            // A reply with notes but status 1, or with no status at all, only
                            // stores notes; the scan stays pending until a status-2 reply arrives.
                            if (webSocketNotesOutput != null
                                    && webSocketNotesOutput.getData() != null) {
                                List<WebSocketNotesOutput.DataBean> datalist = webSocketNotesOutput.getData();
                                if (datalist != null && datalist.size() > 0) {
                                    for (int i = 0; i < datalist.size(); i++) {
                                        // The owner address was fixed when the message was
                                        // handled, but the target list below is chosen from mIndex
                                        // when the task runs on the pool thread.
                                        ShieldNotesBean shieldNotesBean = ShieldNotesController.parse(datalist.get(i), finalAddress);
                                        if (mIndex == 1) {
                                            notesBeans1.add(shieldNotesBean);
                                        } else if (mIndex == 2) {
                                            notesBeans2.add(shieldNotesBean);
                                        } else {
                                            notesBeansMine.add(shieldNotesBean);
                                        }
                                        // Each parsed note is written to the database as well as
                                        // added to the in-memory list.
                                        ShieldNotesController.getInstance(getApplicationContext()).insertOrReplace(shieldNotesBean);
                                    }
                                }
                            }

                            if (webSocketNotesOutput != null && webSocketNotesOutput.getStatus() != null) {

                                if (webSocketNotesOutput.getStatus().getStatus() == 1) {
                                } else if (webSocketNotesOutput.getStatus().getStatus() == 2) {
                                    LogUtils.d(TAG, "mIsGetEnd  set TRUE");
                                    // Status 2 ends the exchange. Clearing the pending flag lets
                                    // startScanNotes send the next request.
                                    mIsGetEnd = true;
                                    //获取最新区块高度
                                    mCurrentBlockNum = webSocketNotesOutput.getStatus().getNowSolidityNum();
                                    mLastBlockNum = mCurrentBlockNum;
                                }

                            }

                        }
                    });
                    break;
                case RECONNECT_WEBSOCKET:
                    // Reconnect, then scan. While the socket is still CONNECTING the scan call
                    // only logs, and the open callback's START_SCAN_BLOCK sends the request later.
                    initWebSocket();
                    runOnThreeThread(() -> startScanNotes());
                    break;
                default:
                    break;
            }
        }
    };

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
        // Wallet construction and the factor query run through runOnThreeThread, while
        // initWebSocket runs right away on the calling thread. The socket can therefore open and
        // send its first request before shieldWallet exists; that request uses mIndex 0 and so the
        // selected shield wallet.
        runOnThreeThread(() -> {
            Wallet wallet = new Wallet(I_TYPE.MNEMONIC, mnemonic);
            Wallet wallet2 = new Wallet(I_TYPE.MNEMONIC, mnemonic2);
            toWallet = new Wallet(I_TYPE.MNEMONIC, mnemonic3);

            shieldWallet = ShieldedAPI.testPrivateKey(wallet.getPrivateKey());
            shieldWallet2 = ShieldedAPI.testPrivateKey(wallet2.getPrivateKey());
            fromWallet = new Wallet(I_TYPE.PRIVATE, privateKey);
            try {
                // The factor turns raw amounts into note values: with 10, the 2,000,000 minted
                // below becomes a 200,000 note. A zero from the contract is replaced by 10, and an
                // exception leaves the field at its initial 1.
                scalingFactor = TransactionDataUtils.getInstance().getScalingFactor(shieledTRXAddress).longValue();
                if (scalingFactor == 0) {
                    scalingFactor = 10;
                }
                Log.i("ShieldedAPI", "scalingFactor:" + scalingFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast("钱包初始化完成");
        });
        initWebSocket();
    }

    @OnClick({R.id.account, R.id.key_generate, R.id.scanblock, R.id.scanblock2, R.id.reset_start_blockNumber,
            R.id.scanblock3, R.id.scanisspendblock3, R.id.gettranscations, R.id.withprivatekey,
            R.id.createshieldTransactiontz, R.id.online_createshieldTransactiontz, R.id.createshieldTransactionzz,
            R.id.online_createshieldTransactionzz, R.id.createshieldTransactionzt, R.id.online_createshieldTransactionzt,
            R.id.gotonotedetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gotonotedetail:
                Intent i = new Intent(this, NoteDetailActivity.class);
                startActivity(i);
                break;
            case R.id.reset_start_blockNumber:
                if (shieldWallet != null) {
                    // Stores block 2750000 as wallet 1's latest synced block in
                    // ShieldBlcokManager; without wallet 1 only a toast is shown.
                    ShieldBlcokManager.setLastestSyncBlockNumber(shieldWallet.getAddress(), 2750000);
                    toast("当时选定的账号初始blockNumber已重置为6550000L");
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
            case R.id.scanblock:
                scantext.setText("扫块中.....");
                Log.i("ShieldedAPI", "开始扫块");
                // The scan clears wallet 1's lists, so a rescan does not keep stale copies of its
                // notes. scan() then goes through the websocket path, which fills notesBeans1.
                notes1.clear();
                notesBeans1.clear();
                runOnThreeThread(() -> {
                    scan(1);
                });
                break;
            case R.id.scanblock2:
                scantext.setText("扫块中.....");
                Log.i("ShieldedAPI", "开始扫块");
                // Only wallet 2's NoteTx list is cleared; notesBeans2 keeps earlier websocket
                // results and new ones are appended to it.
                notes2.clear();
                runOnThreeThread(() -> {
                    scan(2);
                });
                break;
            case R.id.scanblock3:
                scantext.setText("扫块中.....");
                Log.i("ShieldedAPI", "开始扫块");
                // Index 3 has no wallet field of its own: startScanNotes and the handler take
                // their else branches, so the selected shield wallet is scanned and its notes go
                // to notesBeansMine.
                notesMine.clear();
                runOnThreeThread(() -> {
                    scan(3);
                });
                break;
            case R.id.scanisspendblock3:
                runOnThreeThread(() -> checkIsUsed());
                break;
            case R.id.createshieldTransactiontz:
                // Called directly because createshieldTransactiontz moves its own work to
                // runOnThreeThread.
                createshieldTransactiontz();
                break;
            case R.id.gettranscations:
                runOnThreeThread(() -> getTranscations());
                break;
            case R.id.online_createshieldTransactiontz:
                runOnThreeThread(() -> {
                    online_createshieldTransactiontz();
                });
                break;
            case R.id.online_createshieldTransactionzz:
                runOnThreeThread(() -> {
                    online_createshieldTransactionzz();
                });
                break;
            case R.id.online_createshieldTransactionzt:
                runOnThreeThread(() -> {
                    online_createshieldTransactionzt();
                });
                break;
            case R.id.account:
                runOnThreeThread(() -> {
                    getAccount();
                });
                break;
            default:
                break;
        }
    }

    private void getTranscations() {
        // Needs shieldWallet from processData. Each stored row keeps its txid in Base64, and
        // decoding it and hex-encoding it gives the id form that getTransactionById takes.
        List<ShieldTokenNoteTxBean> blockList = ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext()).searchAllByAddress(shieldWallet.getAddress());

        for (int i = 0; i < blockList.size(); i++) {

            Protocol.Transaction mTransaction = TronAPI.getTransactionById(Hex.toHexString(Base64.decode(blockList.get(i).getTxid(), Base64.DEFAULT)));
            String toAddress = "", fromAddress = "";
            if (mTransaction.hasRawData()) {
                try {
                    // Only the first contract in the raw data is unpacked; an unpack failure is
                    // printed and the loop goes on with the next row.
                    ShieldContract.ShieldedTransferContract shieldedTransferContract = TransactionUtils.unpackContract(mTransaction.getRawData().getContract(0), ShieldContract.ShieldedTransferContract.class);

                    if (shieldedTransferContract.getFromAmount() > 0) {

                    }

                    if (shieldedTransferContract.getToAmount() > 0) {

                    }
                    // The transparent recipient is checked first, so a contract with both a
                    // transparent sender and a transparent recipient logs only the recipient.
                    if (!shieldedTransferContract.getTransparentToAddress().isEmpty()) {

                        toAddress =
                                StringTronUtil.encode58Check(shieldedTransferContract.getTransparentToAddress().toByteArray());
                        LogUtils.i("ShieldedAPITranscations", "ShieldedAPITranscations toAddress " + toAddress);
                    } else if (!shieldedTransferContract.getTransparentFromAddress().isEmpty()) {
                        fromAddress =
                                StringTronUtil.encode58Check(shieldedTransferContract.getTransparentFromAddress().toByteArray());
                        LogUtils.i("ShieldedAPITranscations", "ShieldedAPITranscations fromAddress " + fromAddress);
                    } else {
                        LogUtils.i("ShieldedAPITranscations", "ShieldedAPITranscations no address ");
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private GrpcAPI.SpendNote getSpendNote(ShieldTokenNoteTxBean noteUse, ShieldContract.IncrementalMerkleVoucherInfo voucherInfo) {
        // Builds a spend from a stored note and a voucher reply. Only entry 0 of paths and
        // vouchers is read, so voucherInfo must hold at least one of each. A ZksnarkException in
        // the builder steps makes the method return null.
        GrpcAPI.SpendNote note = null;
        try {
            GrpcAPI.SpendNote.Builder spendNotebuilder = GrpcAPI.SpendNote.newBuilder();

            GrpcAPI.Note.Builder noteBuilder1 = GrpcAPI.Note.newBuilder();
            noteBuilder1.setValue(noteUse.getValue());
            noteBuilder1.setPaymentAddress(noteUse.getPayment_address());
            noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getRcmByte()));
            noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getMemoByte()));
            spendNotebuilder.setNote(noteBuilder1.build());

            // Each built spend gets a fresh alpha from ShieldedAPI.getRcm.
            spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));

            spendNotebuilder.setPath(voucherInfo.getPaths(0));
            spendNotebuilder.setVoucher(voucherInfo.getVouchers(0));

            note = spendNotebuilder.build();
        } catch (ZksnarkException e) {
            e.printStackTrace();
        }
        return note;
    }

    private void checkIsUsed() {
        LogUtils.i("ShieldedAPI", "start to Check if note is used");
        // Goes through every stored row for wallet 1 and asks the node, with wallet 1's ak and nk,
        // whether the note at that txid and output index is spent.
        List<ShieldTokenNoteTxBean> list = ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext()).searchAllByAddress(shieldWallet.getAddress());
        for (ShieldTokenNoteTxBean bean : list) {
            GrpcAPI.Note.Builder
                noteBuild = GrpcAPI.Note.newBuilder();
            // Memo and rcm are stored in Base64 and are decoded back to raw bytes, so the rebuilt
            // note carries the same bytes as the stored one.
            noteBuild.setMemo(ByteString.copyFrom(Base64.decode(bean.getMemo(), Base64.DEFAULT)));
            noteBuild.setRcm(ByteString.copyFrom(Base64.decode(bean.getRcm(), Base64.DEFAULT)));
            noteBuild.setPaymentAddress(bean.getPayment_address());
            noteBuild.setValue(bean.getValue());
            byte[] txid = Base64.decode(bean.getTxid(), Base64.DEFAULT);
            int index = bean.getIndex();
            GrpcAPI.SpendResult spendResult = TronAPI.noteIsSpend(shieldWallet.getAk(),
                shieldWallet.getNk(), noteBuild.build(), txid, index);
            LogUtils.i("ShieldedAPIScan", "check if speed   " + com.facebook.common.util.Hex.encodeHex(txid, false));
            // Only a positive result writes to the database. A null or false reply leaves the row
            // unchanged, so this method never clears a spent flag once it is set.
            if (spendResult != null && spendResult.getResult()) {
                LogUtils.i("ShieldedAPIScan", "check if speed   True");
                bean.setIs_spend(true);
                ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext()).update(bean);
            } else {
                LogUtils.i("ShieldedAPIScan", "check if speed  false");
            }
        }
    }

    public void shieldGetKey() {
        runOnThreeThread(() -> {
            // Runs ShieldedAPI.testHD with a null argument on a background thread; this class
            // keeps nothing from it.
            ShieldedAPI.testHD(null);
        });
    }

    public void getShieldWalletWithPrivatekey() {
        runOnThreeThread(() -> {
            // The returned wallet is discarded; the call only exercises key derivation through
            // ShieldedAPI.testPrivateKey.
            ShieldedAPI.testPrivateKey(ByteArray.fromHexString("YOUR_PRIVATE_KEY_HEX"));
        });
    }

    public void createshieldTransactiontz() {
        runOnThreeThread(() -> {
            try {
                // fromAmount 2,000,000 leaves the transparent account and toAmount 1,000,000
                // becomes the single note to wallet 1. The resulting transaction is only checked
                // for null; it is not signed or broadcast.
                long fromAmount = 2 * six;
                long toAmount = 1 * six;

                GrpcAPI.ReceiveNote.Builder builder = GrpcAPI.ReceiveNote.newBuilder();
                GrpcAPI.Note.Builder noteBuilder = GrpcAPI.Note.newBuilder();
                noteBuilder.setValue(toAmount);
                noteBuilder.setPaymentAddress(shieldWallet.getAddress());
                noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
                builder.setNote(noteBuilder.build());
                List<GrpcAPI.ReceiveNote> receiveNotes = new ArrayList<>();
                receiveNotes.add(builder.build());
                // fromWallet's decoded Base58 address is the transparent sender, and wallet 1's
                // address string, taken as bytes, goes in the next argument; the remaining key and
                // note arguments are null except the receive notes.
                Protocol.Transaction transaction = ShieldedAPI.createShieldedTransaction(null, null, null, StringTronUtil.decode58Check(fromWallet.getAddress()), (shieldWallet.getAddress()).getBytes(), fromAmount, toAmount, null, receiveNotes);

                Log.i("ShieldedAPI", (transaction == null) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void getAccount() {
        // Reads a TRC20 balance with a constant call: balanceOf(address) on contract20Address,
        // with toWallet as both the caller and the queried address. The hex reply is decoded by
        // AbiUtil and logged.
        byte[] fromAddress = StringTronUtil.decodeFromBase58Check(toWallet.getAddress());

        TriggerContractRequest triggerContractRequest = new TriggerContractRequest();
        triggerContractRequest.setOwer(fromAddress);
        triggerContractRequest.setMethodStr("balanceOf(address)");
        triggerContractRequest.setArgsStr(toWallet.getAddress());
        triggerContractRequest.setContractAddrStr(contract20Address);
        try {
            String blance = TronAPI.triggerCallConstant(triggerContractRequest);
            Log.i("ShieldedAPI", "blance:" + AbiUtil.decodeABI(blance));
        } catch (EncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Held only in initWebSocket, around setting CONNECTING and opening the socket.
     */
    private Lock mLock = new ReentrantLock();
    /**
     * Head block number read by scanOnThread; when getNowBlock returns null it keeps its previous
     * value.
     */
    private long nowBlockNumber;

    /**
     * NoteTx lists per scan index 1, 2 and 3. scanOnThread fills them from node scans, and the
     * transfer and burn methods rebuild notes1 from notesBeans1 before they pick a note.
     */
    List<GrpcAPI.DecryptNotesTRC20.NoteTx> notes1 = new ArrayList<>();
    List<GrpcAPI.DecryptNotesTRC20.NoteTx> notes2 = new ArrayList<>();
    List<GrpcAPI.DecryptNotesTRC20.NoteTx> notesMine = new ArrayList<>();
    /**
     * Websocket results per scan index, filled by the PARSE_NOTES task on a pool thread;
     * notesBeans1 is the source for both spending methods.
     */
    List<ShieldNotesBean> notesBeans1 = new ArrayList<>();
    List<ShieldNotesBean> notesBeans2 = new ArrayList<>();
    List<ShieldNotesBean> notesBeansMine = new ArrayList<>();
    /**
     * Set by scan and read by scanOnThread to log how long a scan took.
     */
    long startTime;

    public void scan(int index) {
        // The request only goes out if the socket is open and no earlier scan is pending.
        // Otherwise startScanNotes logs or reconnects, and the open callback's START_SCAN_BLOCK
        // sends later with this mIndex.
        startTime = System.currentTimeMillis();
        mIndex = index;
        startScanNotes();
    }

    private void scanOnThread(int index) {

        // Scans the shielded contract directly through the node API in 1000-block windows, instead
        // of the websocket path that scan uses.
        Protocol.Block block = TronAPI.getNowBlock();
        if (block != null) {
            nowBlockNumber = block.getBlockHeader().getRawData().getNumber();
        }

        Log.i("ShieldedAPI", "block num:" + nowBlockNumber);
        // Indexes 1 and 3 both scan with wallet 1; any other index, 2 included, uses wallet 2.
        ShieldWallet shieldWalletfinal = shieldWallet2;
        if (index == 1) shieldWalletfinal = shieldWallet;
        if (index == 3) shieldWalletfinal = shieldWallet;

        // The cases have no break and fall through: index 1 clears all three groups of lists,
        // index 2 clears group 2 and the Mine group, and index 3 clears only the Mine group.
        switch (index) {
            case 1:
                notes1.clear();
                notesBeans1.clear();
            case 2:
                notes2.clear();
                notesBeans2.clear();
            case 3:
                notesMine.clear();
                notesBeansMine.clear();
            default:
        }

        GrpcAPI.DecryptNotesTRC20 decryptNotes;
        long endNumber;
        int utxoNum = 0;
        if (block != null) {
            // Windows start from this fixed block, and each window's end is the next window's
            // start. With head 24922300 the windows are 24919805–24920805, 24920805–24921805 and
            // 24921805–24922300. If the head is not above the start, no window runs and the text
            // is not updated.
            long start = 24919805;
            endNumber = start;
            while (endNumber < nowBlockNumber) {
                if (nowBlockNumber - start > 1000) {
                    endNumber = start + 1000;
                } else {
                    endNumber = nowBlockNumber;
                }
                Log.i("ShieldedAPI", "start :" + start + "  end :" + endNumber);
                try {
                    decryptNotes = TronAPI.scanShieldedTRC20NotesbyIvk(start,
                        endNumber, shieldWalletfinal.getIvk(),
                        shieldWalletfinal.getAk(), shieldWalletfinal.getNk(),
                        StringTronUtil.decode58Check(shieledTRXAddress));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("ShieldedAPIScan", "scanNote occur while  start :" + start + "  end :" + endNumber);
                    // A failed window ends the scan; it is not shown as complete.
                    break;
                }
                // An empty protobuf message prints as an empty string, so this skips both a null
                // reply and one with no fields set.
                if (decryptNotes != null && !StringTronUtil.isEmpty(decryptNotes.toString())) {
                    List<GrpcAPI.DecryptNotesTRC20.NoteTx> list = decryptNotes.getNoteTxsList();
                    if (list != null && !list.isEmpty()) {
                        for (GrpcAPI.DecryptNotesTRC20.NoteTx noteTx : list) {
                            // Zero-value notes are logged and skipped, so they count toward
                            // neither utxoNum nor any list.
                            if (noteTx.getNote().getValue() != 0) {
                                utxoNum++;
                                Log.i("ShieldedAPI", "utxoNum:" + utxoNum + "\t\t\t\t" + "note Value " + noteTx.getNote().getValue());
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
                } else {
                    Log.i("ShieldedAPI", "decryptNotes  empty");
                }

                start = endNumber;
                // Reached only after the last window. The update is posted with runOnUIThread
                // because scantext is a view of the main thread.
                if (start >= nowBlockNumber) {
                    Log.i("ShieldedAPI", "time:" + (System.currentTimeMillis() - startTime) + "scanOnThread 完成截止" + start);

                    runOnUIThread(() -> {
                        scantext.setText("扫块完成:  -" + nowBlockNumber + "-");
                        Log.i("ShieldedAPI", "runOnUIThread   note1: " + notes1.size() + "  " + notes2.size() + "  " + notesMine.size());
                    });
                }
            }

            // The logged balance sums the unspent notes in notes1, whichever index was scanned.
            long balance = 0;

            for (int j = 0; j < notes1.size(); j++) {
                if (!notes1.get(j).getIsSpent()) {
                    Log.i("ShieldedAPI", "index: " + j + " not  spent");
                    long val = notes1.get(j).getNote().getValue();
                    balance = balance + val;
                } else {
                    Log.i("ShieldedAPI", "index: " + j + "  spent");
                }
            }
            Log.i("ShieldedAPI", "shieldWallet   notes1 balance is : " + balance);

        }
    }

    public void online_createshieldTransactiontz() {
        try {
            // Mints from the transparent account. 2,000,000 is paid as callValue, and the single
            // receive note for wallet 1 holds fromAmount / scalingFactor, which is 200,000 with
            // factor 10. No spends are passed, so ak and nsk are null and only wallet 1's ovk is
            // given.
            long fromAmount = 2 * six;
            long toAmount = 0;


            GrpcAPI.ReceiveNote.Builder builder = GrpcAPI.ReceiveNote.newBuilder();
            GrpcAPI.Note.Builder noteBuilder = GrpcAPI.Note.newBuilder();
            noteBuilder.setValue(fromAmount / scalingFactor);
            noteBuilder.setPaymentAddress(shieldWallet.getAddress());
            noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
            builder.setNote(noteBuilder.build());

            List<GrpcAPI.ReceiveNote> receiveNotes = new ArrayList<>();
            receiveNotes.add(builder.build());
            GrpcAPI.ShieldedTRC20Parameters parametersWithoutAsk = TronAPI.createShieldedContractParametersWithoutAsk(null, null, shieldWallet.getOvk(), StringTronUtil.decode58Check(shieledTRXAddress), null, BigInteger.valueOf(fromAmount), BigInteger.valueOf(toAmount), null, receiveNotes);

            Log.i("ShieldedAPI", "parametersWithoutAsk:" + JsonFormat.printToString(parametersWithoutAsk));

            TriggerContractRequest triggerContractRequest2 = new TriggerContractRequest();
            String mintParams = "mint(uint256,bytes32[9],bytes32[2],bytes32[21])";
            triggerContractRequest2.setContractAddrStr(shieledTRXAddress);
            triggerContractRequest2.setMethodStr(mintParams);
            triggerContractRequest2.setHex(true);
            triggerContractRequest2.setCallValue(fromAmount);
            triggerContractRequest2.setOwer(StringTronUtil.decodeFromBase58Check(fromWallet.getAddress()));
            // The mint arguments are encoded from the parameters plus the unscaled amount, and the
            // result is a hex string, which the request was flagged for with setHex(true).
            triggerContractRequest2.setArgsStr(TronAPI.encodeMintParamsToHexString(parametersWithoutAsk, BigInteger.valueOf(fromAmount)));

            GrpcAPI.TransactionExtention txn = TronAPI.triggerContract2(triggerContractRequest2);
            Protocol.Transaction unsignedTxn = txn.getTransaction();
            // The node returns the call unsigned; fromWallet's ECKey signs it before broadcast, so
            // fromWallet is the account that pays.
            Protocol.Transaction signedTxn = TransactionUtils.sign(unsignedTxn, fromWallet.getECKey());
            GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signedTxn);
            Log.i("ShieldedAPI", "minttransactionSuccess" + aReturn.toString());
            // The logged transaction id is the hex-encoded SHA-256 of the signed transaction's raw
            // data.
            String txId = org.spongycastle.util.encoders.Hex.toHexString(Hash.sha256(signedTxn.getRawData().toByteArray()));
            Log.i("ShieldedAPI", "minttransactionHash:\t" + txId);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ShieldedAPI", "Exception:" + e.toString());
        }
    }

    /**
     * Divisor between raw amounts and note values. It starts at 1 and processData replaces it with
     * a nonzero value, so the divisions in the spending methods do not divide by zero.
     */
    private long scalingFactor = 1;

    /**
     * Shielded-to-shielded transfer from wallet 1. With factor 10: fromAmount 70,000 to wallet 2,
     * and the rest of the spent note back to wallet 1 as change, so the outputs sum to the note.
     */
    public void online_createshieldTransactionzz() {

        try {

            ShieldWallet shieldWallet = this.shieldWallet;


            // notes1 is rebuilt from wallet 1's websocket beans for shieledTRXAddress. A scan(1)
            // must therefore have delivered results first; with no matching beans the method
            // returns without any message.
            notes1.clear();
            for (ShieldNotesBean bean : notesBeans1) {
                if (bean.getShieledAddress().equals(shieledTRXAddress)) {
                    notes1.add(ShieldNotesController.parse(bean));
                }
            }

            if (notes1.size() == 0) {
                return;
            }

            // With factor 10: feeLimit = 1,000,000 / 10 = 100,000 and fromAmount = 7,000,000 / 10
            // / 10 = 70,000. The raminMoney computed here is replaced once a note is picked, and
            // feeLimit is later only passed to getRootAndPath.
            long feeLimit = 1 * six / scalingFactor;
            long fromAmount = 7 * six / scalingFactor / 10;
            long raminMoney = feeLimit - fromAmount;

            List<GrpcAPI.DecryptNotesTRC20.NoteTx> unspendNotes1 = new ArrayList<>();
            // Sorts by value, largest first, because the comparator returns 1 when o2 is larger.
            // Dividing both values by 10^6 leaves their order as it is.
            Collections.sort(notes1, (o1, o2) -> {
                double ba1 = o1.getNote().getValue() / Math.pow(10, 6);
                double ba2 = o2.getNote().getValue() / Math.pow(10, 6);

                final double v = ba2 - ba1;
                if (v > 0) {
                    return 1;
                } else if (v < 0) {
                    return -1;
                } else {
                    return 0;
                }
            });

            // Takes a single note: the first, and so the largest, unspent note strictly above
            // fromAmount. A note exactly equal to fromAmount is never chosen.
            for (GrpcAPI.DecryptNotesTRC20.NoteTx noteTx : notes1) {
                if (noteTx.getNote().getValue() > fromAmount && !noteTx.getIsSpent()) {
                    unspendNotes1.add(noteTx);
                    break;
                }
            }

            if (unspendNotes1.size() == 0) {
                Toast("无可用note");
                return;
            }
            // Change goes back to wallet 1. A 200,000 note that spends 70,000 leaves 130,000, so
            // the two outputs add up to the spent note with no public amount.
            raminMoney = unspendNotes1.get(0).getNote().getValue() - fromAmount;

            List<String> JniPaths = new ArrayList<>();

            for (int i = 0; i < unspendNotes1.size(); i++) {
                GrpcAPI.DecryptNotesTRC20.NoteTx noteTx1 = unspendNotes1.get(i);
                long pos1 = noteTx1.getPosition();
                // Each spend needs the hex root-and-path string for its leaf position. A missing
                // or null entry ends the method before anything is built or signed.
                JniPaths.add(TransactionDataUtils.getRootAndPath(shieledTRXAddress, pos1, feeLimit, 0, 0));
            }

            if (JniPaths.isEmpty() || JniPaths.size() != unspendNotes1.size()) {
                System.out.println("Can't get all merkle tree, please check the notes.");
                return;
            }
            for (int i = 0; i < JniPaths.size(); i++) {
                if (JniPaths.get(i) == null) {
                    System.out.println("Can't get merkle path, please check the note " + i + ".");
                    return;
                }
            }
            List<GrpcAPI.SpendNoteTRC20> shieldedSpends = new ArrayList<>();
            // One builder serves every spend. Each pass sets note, alpha, path, root and pos
            // before build, so no field carries over from an earlier note.
            GrpcAPI.SpendNoteTRC20.Builder spendNotebuilder = GrpcAPI.SpendNoteTRC20.newBuilder();


            for (int i = 0; i < unspendNotes1.size(); i++) {
                GrpcAPI.DecryptNotesTRC20.NoteTx noteUse = unspendNotes1.get(i);
                // The nullifier check is only logged; a note the node reports as spent is still
                // used below.
                GrpcAPI.NullifierResult nullifierResult = TronAPI.isShieldedTRC20ContractNoteSpent(shieldWallet.getAk(), shieldWallet.getNk(), noteUse.getNote(), (int) noteUse.getPosition(), StringTronUtil.decode58Check(shieledTRXAddress));
                if (nullifierResult != null) {
                    Log.i("ShieldedAPI", "noteIsSpend:" + nullifierResult.getIsSpent() + JsonFormat.printToString(nullifierResult) + "\tvalue:" + noteUse.getNote().getValue());
                }

                byte[] path = ByteArray.fromHexString(JniPaths.get(i));
                // the first 32 bytes are the root, the following 1024 bytes the merkle path
                byte[] root = Arrays.copyOfRange(path, 0, 32);
                path = Arrays.copyOfRange(path, 32, 32 + 1024);

                GrpcAPI.Note.Builder noteBuilder1 = GrpcAPI.Note.newBuilder();
                noteBuilder1.setValue(noteUse.getNote().getValue());
                noteBuilder1.setPaymentAddress(noteUse.getNote().getPaymentAddress());
                noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getNote().getRcm().toByteArray()));
                noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getNote().getMemo().toByteArray()));
                spendNotebuilder.setNote(noteBuilder1.build());

                // Each spend keeps its own alpha, and the signature loop reads it back from
                // shieldedSpends to sign that spend.
                spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));

                spendNotebuilder.setPath(ByteString.copyFrom(path));
                spendNotebuilder.setRoot(ByteString.copyFrom(root));
                spendNotebuilder.setPos(noteUse.getPosition());
                shieldedSpends.add(spendNotebuilder.build());
            }

            GrpcAPI.ReceiveNote.Builder builder = GrpcAPI.ReceiveNote.newBuilder();
            GrpcAPI.Note.Builder noteBuilder = GrpcAPI.Note.newBuilder();
            // Output one pays fromAmount to wallet 2, and output two returns raminMoney to wallet
            // 1.
            noteBuilder.setValue(fromAmount);
            noteBuilder.setPaymentAddress(shieldWallet2.getAddress());
            noteBuilder.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
            builder.setNote(noteBuilder.build());
            GrpcAPI.ReceiveNote.Builder builder2 = GrpcAPI.ReceiveNote.newBuilder();
            GrpcAPI.Note.Builder noteBuilder2 = GrpcAPI.Note.newBuilder();
            noteBuilder2.setValue(raminMoney);
            noteBuilder2.setPaymentAddress(shieldWallet.getAddress());
            noteBuilder2.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
            builder2.setNote(noteBuilder2.build());
            List<GrpcAPI.ReceiveNote> receiveNotes = new ArrayList<>();
            receiveNotes.add(builder.build());
            receiveNotes.add(builder2.build());
            // Both public amounts are 0 and there is no transparent recipient, which makes this a
            // purely shielded transfer. The parameters hold the message hash that every spend
            // signature covers.
            GrpcAPI.ShieldedTRC20Parameters shieldedTRC20Parameters = TronAPI.createShieldedContractParametersWithoutAsk(shieldWallet.getAk(), shieldWallet.getNsk(), shieldWallet.getOvk(), StringTronUtil.decode58Check(shieledTRXAddress), null, BigInteger.valueOf(0), BigInteger.valueOf(0), shieldedSpends, receiveNotes);
            List<String> spendAuthoritySignature = new ArrayList<>();


            for (int i = 0; i < shieldedSpends.size(); i++) {

                // One signature per spend, in spend order, made from wallet 1's ask, that spend's
                // alpha and the message hash; encodeTransferParamsToHexString gets them together
                // with the parameters.
                spendAuthoritySignature.add(TransactionUtils.signShield20Pamams(shieldWallet.getAsk(), shieldedSpends.get(i).getAlpha().toByteArray(), shieldedTRC20Parameters.getMessageHash().toByteArray()));
            }

            TriggerContractRequest triggerContractRequest2 = new TriggerContractRequest();
            String transferParams = "transfer(bytes32[10][],bytes32[2][],bytes32[9][],bytes32[2],bytes32[21][])";
            triggerContractRequest2.setContractAddrStr(shieledTRXAddress);
            triggerContractRequest2.setMethodStr(transferParams);
            triggerContractRequest2.setHex(true);
            // The caller is fromWallet, a transparent account that signs and pays for the contract
            // call; the authority over the notes comes only from the spend signatures.
            triggerContractRequest2.setOwer(StringTronUtil.decodeFromBase58Check(fromWallet.getAddress()));
            triggerContractRequest2.setArgsStr(TronAPI.encodeTransferParamsToHexString(shieldedTRC20Parameters, spendAuthoritySignature));
            GrpcAPI.TransactionExtention txn = TronAPI.triggerContract2(triggerContractRequest2);
            Protocol.Transaction unsignedTxn = txn.getTransaction();
            Protocol.Transaction signedTxn = TransactionUtils.sign(unsignedTxn, fromWallet.getECKey());

            GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signedTxn);
            Log.i("ShieldedAPI", "transferExtentionTransactionSuccess" + aReturn.toString());
            String txId = org.spongycastle.util.encoders.Hex.toHexString(Hash.sha256(signedTxn.getRawData().toByteArray()));
            Log.i("ShieldedAPI", "transferExtentionTransactionHash:\t" + aReturn.toString() + ":" + txId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ShieldedAPI", "Exception:" + e.toString());
        }
    }


    /**
     * Shielded-to-transparent burn. 700,000 unscaled goes to toWallet's public address, and the
     * change note is the spent note less the scaled amount (70,000 with factor 10).
     */
    public void online_createshieldTransactionzt() {

        try {
            // Overwrites toWallet's address with a fixed one, so the burn pays that address, and
            // any later getAccount call also queries it.
            toWallet.setAddress("TEDapYSVvAZ3aYH7w8N9tMEEFKaNKUD5Bp");

            ShieldWallet shieldWallet = this.shieldWallet;


            notes1.clear();
            for (ShieldNotesBean bean : notesBeans1) {
                if (bean.getShieledAddress().equals(shieledTRXAddress)) {
                    notes1.add(ShieldNotesController.parse(bean));
                }
            }

            if (notes1.size() == 0) {
                return;
            }

            long feeLimit = 1 * six / scalingFactor;
            // fromAmount stays unscaled: 700,000 is the public amount given to the parameters and
            // to the trigger input. Note arithmetic uses fromAmount / scalingFactor, which is
            // 70,000 with factor 10. feeLimit is used only in the next line, whose result is
            // replaced once a note is picked.
            long fromAmount = 7 * six / 10;
            long raminMoney = feeLimit - fromAmount / scalingFactor;

            List<GrpcAPI.DecryptNotesTRC20.NoteTx> unspendNodes1 = new ArrayList<>();
            Collections.sort(notes1, (o1, o2) -> {
                double ba1 = o1.getNote().getValue() / Math.pow(10, 6);
                double ba2 = o2.getNote().getValue() / Math.pow(10, 6);

                final double v = ba2 - ba1;
                if (v > 0) {
                    return 1;
                } else if (v < 0) {
                    return -1;
                } else {
                    return 0;
                }
            });

            for (GrpcAPI.DecryptNotesTRC20.NoteTx noteTx : notes1) {
                // Same choice as in the transfer: the largest unspent note strictly above the
                // scaled amount.
                if (noteTx.getNote().getValue() > fromAmount / scalingFactor && !noteTx.getIsSpent()) {
                    unspendNodes1.add(noteTx);
                    break;
                }
            }

            if (unspendNodes1.size() == 0) {
                Toast("无可用note");
                return;
            }
            // A 200,000 note leaves 130,000 change. With 70,000 scaled going public, the inputs
            // and outputs balance.
            raminMoney = unspendNodes1.get(0).getNote().getValue() - fromAmount / scalingFactor;

            List<String> JniPaths = new ArrayList<>();

            for (int i = 0; i < unspendNodes1.size(); i++) {
                GrpcAPI.DecryptNotesTRC20.NoteTx noteTx1 = unspendNodes1.get(i);
                long pos1 = noteTx1.getPosition();
                // This method calls the two-argument getRootAndPath, unlike the transfer method.
                JniPaths.add(TransactionDataUtils.getRootAndPath(shieledTRXAddress, pos1));
            }

            if (JniPaths.isEmpty() || JniPaths.size() != unspendNodes1.size()) {
                Log.i("ShieldedAPI:", "Can't get all merkle tree, please check the notes.");
                return;
            }
            for (int i = 0; i < JniPaths.size(); i++) {
                if (JniPaths.get(i) == null) {
                    Log.i("ShieldedAPI:", "Can't get merkle path, please check the note " + i + ".");
                    return;
                }
            }
            List<GrpcAPI.SpendNoteTRC20> shieldedSpends = new ArrayList<>();
            GrpcAPI.SpendNoteTRC20.Builder spendNotebuilder = GrpcAPI.SpendNoteTRC20.newBuilder();

            for (int i = 0; i < unspendNodes1.size(); i++) {
                GrpcAPI.DecryptNotesTRC20.NoteTx noteUse = unspendNodes1.get(i);
                // Passes the note's index, not its position, to the spent check; the result is
                // again only logged.
                GrpcAPI.NullifierResult nullifierResult = TronAPI.isShieldedTRC20ContractNoteSpent(shieldWallet.getAk(), shieldWallet.getNk(), noteUse.getNote(), noteUse.getIndex(), StringTronUtil.decode58Check(shieledTRXAddress));
                if (nullifierResult != null) {
                    Log.i("ShieldedAPI", "noteIsSpend:" + nullifierResult.getIsSpent() + JsonFormat.printToString(nullifierResult) + "\tvalue:" + noteUse.getNote().getValue());
                }

                byte[] path = ByteArray.fromHexString(JniPaths.get(i));
                // the first 32 bytes are the root, the following 1024 bytes the merkle path
                byte[] root = Arrays.copyOfRange(path, 0, 32);
                path = Arrays.copyOfRange(path, 32, 32 + 1024);

                GrpcAPI.Note.Builder noteBuilder1 = GrpcAPI.Note.newBuilder();
                noteBuilder1.setValue(noteUse.getNote().getValue());
                noteBuilder1.setPaymentAddress(noteUse.getNote().getPaymentAddress());
                noteBuilder1.setRcm(ByteString.copyFrom(noteUse.getNote().getRcm().toByteArray()));
                noteBuilder1.setMemo(ByteString.copyFrom(noteUse.getNote().getMemo().toByteArray()));
                spendNotebuilder.setNote(noteBuilder1.build());

                spendNotebuilder.setAlpha(ByteString.copyFrom(ShieldedAPI.getRcm()));

                spendNotebuilder.setPath(ByteString.copyFrom(path));
                spendNotebuilder.setRoot(ByteString.copyFrom(root));
                spendNotebuilder.setPos(noteUse.getPosition());
                shieldedSpends.add(spendNotebuilder.build());
            }

            GrpcAPI.ReceiveNote.Builder builder2 = GrpcAPI.ReceiveNote.newBuilder();
            GrpcAPI.Note.Builder noteBuilder2 = GrpcAPI.Note.newBuilder();
            noteBuilder2.setValue(raminMoney);
            noteBuilder2.setPaymentAddress(shieldWallet.getAddress());
            noteBuilder2.setRcm(ByteString.copyFrom(ShieldedAPI.getRcm()));
            builder2.setNote(noteBuilder2.build());
            List<GrpcAPI.ReceiveNote> receiveNotes = new ArrayList<>();
            receiveNotes.add(builder2.build());
            // The spends, the one change note, the public recipient and toAmount 700,000 go into
            // the parameters; fromAmount is 0 because no public value comes in.
            GrpcAPI.ShieldedTRC20Parameters shieldedTRC20Parameters = TronAPI.createShieldedContractParametersWithoutAsk(shieldWallet.getAk(), shieldWallet.getNsk(), shieldWallet.getOvk(), StringTronUtil.decode58Check(shieledTRXAddress), StringTronUtil.decode58Check(toWallet.getAddress()), BigInteger.valueOf(0), BigInteger.valueOf(fromAmount), shieldedSpends, receiveNotes);
            List<String> spendAuthoritySignature = new ArrayList<>();

            for (int i = 0; i < shieldedSpends.size(); i++) {
                spendAuthoritySignature.add(TransactionUtils.signShield20Pamams(shieldWallet.getAsk(), shieldedSpends.get(i).getAlpha().toByteArray(), shieldedTRC20Parameters.getMessageHash().toByteArray()));
            }

            TriggerContractRequest triggerContractRequest2 = new TriggerContractRequest();
            String burnParams = "burn(bytes32[10],bytes32[2],uint256,bytes32[2],address,bytes32[3],bytes32[9][],bytes32[21][])";
            triggerContractRequest2.setContractAddrStr(shieledTRXAddress);
            triggerContractRequest2.setMethodStr(burnParams);
            triggerContractRequest2.setHex(true);

            triggerContractRequest2.setOwer(StringTronUtil.decodeFromBase58Check(fromWallet.getAddress()));

            // The burn arguments come from the node as a BytesMessage, built from the parameters,
            // the signatures, the unscaled amount and the recipient; its bytes are hex-encoded
            // into the argument string.
            GrpcAPI.BytesMessage triggerInputForShieldedTRC20Contract = TronAPI.getTriggerInputForShieldedTRC20Contract(shieldedTRC20Parameters, spendAuthoritySignature, BigDecimal.valueOf(fromAmount), StringTronUtil.decode58Check(toWallet.getAddress()));
            triggerContractRequest2.setArgsStr(ByteArray.toHexString(triggerInputForShieldedTRC20Contract.getValue().toByteArray()));

            GrpcAPI.TransactionExtention txn = TronAPI.triggerContract2(triggerContractRequest2);
            Protocol.Transaction unsignedTxn = txn.getTransaction();
            // As in the other calls, fromWallet signs and pays.
            Protocol.Transaction signedTxn = TransactionUtils.sign(unsignedTxn, fromWallet.getECKey());

            GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signedTxn);
            Log.i("ShieldedAPI", "transferExtentionTransactionSuccess" + aReturn.toString());
            String txId = org.spongycastle.util.encoders.Hex.toHexString(Hash.sha256(signedTxn.getRawData().toByteArray()));
            Log.i("ShieldedAPI", "transferExtentionTransactionHash:\t" + aReturn.toString() + ":" + txId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ShieldedAPI", "Exception:" + e.toString());
        }
    }


    public void signAndbroadcastTransaction2(byte[] ask, byte[] rcm,
                                             Protocol.Transaction unsignedTxn, String tokenID) throws ZksnarkException, ContractValidateException {
        // Signs a shielded transaction with ask and rcm through
        // TransactionUtils.signShieldTransaction and then broadcasts it. Signing exceptions reach
        // the caller, and only the broadcast reply is logged.
        Protocol.Transaction signedTxn = TransactionUtils.signShieldTransaction(ask, rcm, unsignedTxn, tokenID);

        GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signedTxn);
        Log.i("ShieldedAPI", "transactionSuccess" + aReturn.toString());
    }


    /**
     * Selects the wallet for the websocket scan: 1 is shieldWallet, 2 is shieldWallet2, and any
     * other value the selected shield wallet. scan sets it, and startScanNotes, the handler and
     * the parse task read it.
     */
    private int mIndex = 0;

    private void initWebSocket() {
        // Does nothing while a connection is being made or is open, so repeated scans do not open
        // parallel sockets.
        if (wsStatus != ShieldService.WsStatus.CONNECTING
            && wsStatus != ShieldService.WsStatus.CONNECTED) {
            LogUtils.d(TAG, "initWebSocket ");
            // The request is built once from wsUrl and reused on every reconnect.
            if (mRequest == null) {
                mRequest = new Request.Builder().url(wsUrl).build();
            }
            // Cancels every queued and running call of the shared client from SocketManager before
            // opening, which also cancels calls on that client made elsewhere.
            SocketManager.getClientInstance().dispatcher().cancelAll();
            try {
                // If the thread is interrupted while waiting for the lock, the status stays as it
                // was and no socket is opened.
                mLock.lockInterruptibly();
                try {
                    wsStatus = ShieldService.WsStatus.CONNECTING;
                    // newWebSocket returns at once; mWebSocket is only set later, in the open
                    // callback.
                    SocketManager.getClientInstance().newWebSocket(this.mRequest, socketListener);
                } finally {
                    mLock.unlock();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private String TAG = "ShieldedAPI";
    /**
     * Connection state written by initWebSocket and the listener callbacks; startScanNotes and
     * initScan read it to decide whether to wait or to reconnect.
     */
    private ShieldService.WsStatus wsStatus = ShieldService.WsStatus.Inited;
    private NoteScanSocketListener socketListener = new NoteScanSocketListener();
    /**
     * Read once when the activity is constructed; every reconnect reuses this URL through
     * mRequest.
     */
    private String wsUrl = IRequest.getShieldNoteUrl();

    /**
     * True when no scan request is pending. startScanNotes sets it false just before sending, and
     * only a status-2 reply handled by the PARSE_NOTES task sets it true again. It is volatile
     * because that task runs on a pool thread while startScanNotes runs on other threads.
     */
    private volatile boolean mIsGetEnd = true;

    public void startScanNotes() {
        LogUtils.d(TAG, "startScanNotes   " + mIsGetEnd);
        // Sends only when there is a socket, the connected flag is set and no scan is pending.
        if (mWebSocket != null && isConnected && mIsGetEnd) {
            LogUtils.d(TAG, "startScanNotes  start send ");
            ShieldWallet shieldWallet = null;
            if (mIndex == 1) {
                shieldWallet = this.shieldWallet;
            } else if (mIndex == 2) {
                shieldWallet = this.shieldWallet2;
            } else {
                shieldWallet = WalletUtils.getSelectedShieldWallet();
            }

            if (shieldWallet != null) {
                // The head block number goes into mTotalBlockNum before the request; a null block
                // keeps the old value.
                Protocol.Block block = TronAPI.getNowBlock();
                if (block != null) {
                    mTotalBlockNum = block.getBlockHeader().getRawData().getNumber();
                }
                if (shieldWallet != null) {
                    JsonObject jsonObject = new JsonObject();
                    // Each request carries blockNum 0 rather than a synced block number, so
                    // repeated scans of one wallet send the same request.
                    jsonObject.addProperty("tokenAddress", "");
                    jsonObject.addProperty("privateAddress", shieldWallet.getAddress());
                    // Keys are only sent when ak exists. A wallet without viewing keys sends
                    // nothing and leaves mIsGetEnd true, so a later scan can still send.
                    if (shieldWallet.getAk() != null && shieldWallet.getAk().length >= 1) {
                        jsonObject.addProperty("ak", org.bouncycastle.util.encoders.Hex
                            .toHexString(shieldWallet.getAk()));
                        jsonObject.addProperty("nk", org.bouncycastle.util.encoders.Hex
                            .toHexString(shieldWallet.getNk()));
                        jsonObject.addProperty("ivk", org.bouncycastle.util.encoders.Hex
                            .toHexString(shieldWallet.getIvk()));
                        jsonObject.addProperty("ovk", org.bouncycastle.util.encoders.Hex
                            .toHexString(shieldWallet.getOvk()));
                        jsonObject.addProperty("blockNum", 0);
                        LogUtils.d(TAG, jsonObject.toString());
                        mIsGetEnd = false;
                        mWebSocket.send(jsonObject.toString());
                    }
                }
            }
        } else if (wsStatus == ShieldService.WsStatus.CONNECTING) {
            // A connection is being opened. Its open callback posts START_SCAN_BLOCK, which calls
            // this method again.
            LogUtils.d(TAG, "startScanNotes  CONNECTING");
        } else if (!mIsGetEnd) {
            // A scan is pending; this request is dropped, not queued.
            LogUtils.d(TAG, "startScanNotes  正在传输中");
        } else {
            // Not connected and no scan pending: initScan reconnects, and the request itself is
            // sent after the socket opens.
            initScan();
        }
    }


    private void initScan() {
        LogUtils.d(TAG, "initScan ");
        // Only reconnects from Inited, RECONNECT or DISCONNECTED; in the other states a connection
        // already exists or is being made.
        switch (wsStatus) {
            case Inited:
            case RECONNECT:
            case DISCONNECTED:
                initWebSocket();
                break;
            case CONNECTING:
            case CONNECTED:
            default:
                break;
        }
    }

    /**
     * okhttp calls these callbacks off the main thread. Each one updates isConnected and wsStatus,
     * and only text messages and open post work to wsMainHandler.
     */
    public class NoteScanSocketListener extends WebSocketListener implements SocketManager.SocketListener {

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LogUtils.d(TAG, "onMessage  " + text);
            isConnected = true;
            wsStatus = ShieldService.WsStatus.CONNECTED;
            // The Gson result goes on as msg.obj, so parsing and storage happen in the handler's
            // pool task, not on the socket thread.
            final WebSocketNotesOutput webSocketNotesOutput = GsonUtils.gsonToBean(text, WebSocketNotesOutput.class);
            Message message = wsMainHandler.obtainMessage(PARSE_NOTES);
            message.obj = webSocketNotesOutput;
            wsMainHandler.sendMessage(message);
        }


        @Override
        public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
            LogUtils.d(TAG, "onMessage ByteString " + bytes);
            // Binary frames only update the status; their content is not read.
            wsStatus = ShieldService.WsStatus.CONNECTED;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtils.d(TAG, "onClosed");
            // Closing, closed and failure all clear isConnected, which stops startScanNotes from
            // sending; mWebSocket keeps the old socket until the next open replaces it.
            isConnected = false;
            wsStatus = ShieldService.WsStatus.DISCONNECTED;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            LogUtils.d(TAG, "onClosing");
            isConnected = false;
            wsStatus = ShieldService.WsStatus.DISCONNECTED;
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtils.d(TAG, "onFailure");
            isConnected = false;
            wsStatus = ShieldService.WsStatus.DISCONNECTED;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Delegates to open, the SocketManager.SocketListener method, so both entry points
            // share one setup.
            this.open(webSocket, response);
        }

        @Override
        public void open(WebSocket webSocket, Response response) {
            LogUtils.d(TAG, "webSocket  open");
            // Stored here so startScanNotes can send on this socket.
            mWebSocket = webSocket;
            isConnected = true;
            wsStatus = ShieldService.WsStatus.CONNECTED;
            // Posting START_SCAN_BLOCK starts a scan for the current mIndex as soon as the socket
            // opens.
            wsMainHandler.sendEmptyMessage(START_SCAN_BLOCK);
        }
    }

}
