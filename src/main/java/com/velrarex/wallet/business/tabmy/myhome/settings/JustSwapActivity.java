/*
 * Loads one token's on-chain data for the selected wallet, then builds, signs and broadcasts swap
 * transactions against that token's exchange contract. updateUI fetches the token's name, the
 * balances, the exchange address, the decimals and the reserves of two pools through read-only
 * constant calls (triggerData), then shows the balances and derives inputPrice. isInit blocks buy,
 * sell and send until that load finishes. bt_send reads the amount and password, and exchange
 * picks a swap builder; each builder prices the trade with inputLeft_Price or inputRight_Price
 * and, for token inputs, first signs and broadcasts an approve. The builders read the reserves,
 * decimals, exchangeAddress and password that the loader and click handler store in shared fields.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.SystemUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.proposals.ChangeAddressActivity;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;
import com.velrarex.wallet.net.JsonFormat;
import com.velrarex.wallet.utils.BigDecimalUtils;
import com.velrarex.wallet.utils.CalcuateSwap;
import com.velrarex.wallet.utils.GsonUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.TransactionDataUtils;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.common.utils.abi.EncodingException;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.net.input.TriggerContractRequest;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.ConnectErrorException;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.TriggerData;
import org.velrarex.walletserver.Wallet;

/**
 * Screen with no presenter or model logic of its own; all contract queries and transactions are
 * issued directly from this activity.
 */
public class JustSwapActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.iv_close_two)
    LinearLayout ivCloseTwo;


    @BindView(R.id.name)
    LinearLayout name;

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;

    @BindView(R.id.confirm)
    Button confirm;

    @BindView(R.id.eet_content)
    ErrorEdiTextLayout eetContent;

    @BindView(R.id.ll_cancel_vote_error)
    LinearLayout llCancelVoteError;


    @BindView(R.id.rl_top_two)
    RelativeLayout rlTopTwo;

    @BindView(R.id.tv_no_bandwidth)
    TextView tvNoBandwidth;

    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;


    @BindView(R.id.rl_second)
    RelativeLayout rlSecond;
    @BindView(R.id.v_middle_two)
    View vMiddleTwo;

    @BindView(R.id.rl_third)
    RelativeLayout rlThird;

    @BindView(R.id.bt_send)
    Button btSend;

    @BindView(R.id.rl_password)
    LinearLayout rlPassword;

    @BindView(R.id.tv_trx)
    TextView tvTrx;
    @BindView(R.id.tv_left_available)
    TextView tvLeftAvailable;

    @BindView(R.id.tv_token)
    TextView tvToken;

    @BindView(R.id.tv_left_receive)
    TextView tvLeftReceive;

    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_token_address)
    TextView tvTokenAddress;

    @BindView(R.id.tv_token_name)
    TextView tvTokenName;


    /**
     * Static so the static triggerData overload can set the caller address; it starts as
     * getSelectedWallet at class load and processData replaces it with getSelectedPublicWallet.
     */
    private static Wallet selectedWallet = WalletUtils.getSelectedWallet();


    /**
     * Token the screen trades; onActivityResult replaces it with a picked address and reloads.
     */
    protected String tokenAddress = "TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7";
    private NumberFormat numberFormat;
    /**
     * Raw balance in the token's smallest unit, as returned by balanceOf; it is scaled by
     * winDecimals only for display.
     */
    protected String tokenBalance;
    private String wtrxTokenBalance;
    /**
     * Already divided by 1,000,000 in trxBalanceOf, so it is in whole TRX.
     */
    protected double trxBalance;
    /**
     * Tokens per one TRX, derived from the pool reserves in updateUI; it stays null when the
     * reserves list is incomplete.
     */
    protected BigDecimal inputPrice;
    protected String WTRXtokenAddress = "TNUC9Qb1rRpS5CbWLmNMxXBjyFoydXjWFR";
    protected String WTRXexchangeAddress = "TTnSHzUoho1CU6zFYVzVSCKq8EX8ZddkVv";
    /**
     * Filled by getExchange during updateUI; getValues and every swap builder target this address.
     */
    protected String exchangeAddress;
    protected String justSwapAddress = "TXk8rQSAvPvBBNtqSoY6nCfsXWCSSpTVQF";
    protected String valuesAddress = "THgDb8WqH6qsWaze838m4Y154fZNTvQp22";
    /**
     * Decimal count of the token as a string; the swap builders scale user amounts by 10 to this
     * power.
     */
    protected String winDecimals;
    private String wTRXDecimals;
    /**
     * Holds [TRX reserve, token reserve] of the token's exchange as read by getValues; it may have
     * fewer than two entries, which the swap builders check.
     */
    private List<String> winValuesList;
    private List<String> wtrxValuesList;
    /**
     * False while a load is running or before any load; canNext returns it to gate the buy, sell
     * and send actions.
     */
    private boolean isInit;
    // the password of the selected wallet, typed in the send panel; it opens the wallet to sign
    private String password;

    @Override
    protected void onLeftButtonClick() {
        finish();
    }


    @Override
    protected void setLayout() {
        setView(R.layout.ac_justswap, 0);
    }


    @Override
    protected void processData() {
        // Without a selected wallet nothing is loaded, isInit stays false and every gated action
        // only shows a toast.
        selectedWallet = WalletUtils.getSelectedPublicWallet();
        if (selectedWallet != null) {
            // Formats with US grouping and at most seven fraction digits, e.g. 1234.123456789
            // becomes "1,234.1234568".
            numberFormat = NumberFormat.getNumberInstance(Locale.US);
            numberFormat.setMaximumFractionDigits(7);
            // Starts with the amount and password panel hidden until buy or sell is chosen.
            rlConfirm.setVisibility(View.GONE);
            updateUI();
        }
    }

    /**
     * Direction that bt_send performs; btn_buy and btn_sell set it before the send panel is shown.
     */
    enum Status {
        BUY,
        SELL
    }

    private Status status = Status.BUY;

    /**
     * Reloads everything that depends on tokenAddress; it runs at start and after a new token is
     * picked.
     */
    private void updateUI() {
        // Cleared first so buy, sell and send are refused while the data below is stale.
        isInit = false;
        if (!StringTronUtil.isEmpty(tokenAddress)) {
            tvTokenAddress.setText(tokenAddress);
            Log.i("justswap_Log","开始   初始化币种信息");
            // The queries run in order inside runOnThreeThread because later ones depend on
            // earlier results: getExchange must fill exchangeAddress before getValues reads the
            // token pool.
            runOnThreeThread(() -> {
                String tokenName = name(tokenAddress);
                tokenBalance = balanceOf(tokenAddress);
                wtrxTokenBalance = balanceOf(WTRXtokenAddress);
                trxBalance = trxBalanceOf(selectedWallet.getAddress());
                exchangeAddress = getExchange(tokenAddress);
                winDecimals = decimals(tokenAddress);
                wTRXDecimals = decimals(WTRXtokenAddress);
                winValuesList = getValues(tokenAddress,exchangeAddress);
                // The WTRX pool uses the fixed WTRXexchangeAddress rather than a looked-up one.
                wtrxValuesList = getValues(WTRXtokenAddress,WTRXexchangeAddress);
                // Views are updated only inside runOnUIThread, after all the query results are
                // stored in the fields.
                runOnUIThread(() -> {
                    if (!StringTronUtil.isEmpty(tokenName)) {
                        tvTokenName.setText(tokenName);
                    }
                    try {
                        Log.i("justswap_Log", "tokenBalance " + tokenBalance
                                + "\n\ttrxBalance " + trxBalance
                                + "\n\twtrxTokenBalance " + wtrxTokenBalance
                                + "\n\texchangeAddress " + exchangeAddress
                                + "\n\twinDecimals " + winDecimals
                                + "\n\twTRXDecimals " + wTRXDecimals
                                + "\n\twintrxValues " + winValuesList.get(0)
                                + "\n\twintokenValues " + winValuesList.get(1)
                                + "\n\twtrxtrxValues " + wtrxValuesList.get(0)
                                + "\n\twtrxtokenValues " + wtrxValuesList.get(1)
                                + "\n\t");
                        // inputPrice is set only when both reserves came back. Example: TRX
                        // reserve 2000000000 over 10^6 is 2000, token reserve 5000000000000 over
                        // 10^6 (six decimals) is 5000000, so inputPrice is 5000000 / 2000 = 2500
                        // tokens per TRX.
                        if (winValuesList.size() == 2) {
                            BigDecimal trxValue =  BigDecimalUtils.div_(winValuesList.get(0),Double.valueOf(Math.pow(10,6)));
                            BigDecimal tokenValue = BigDecimalUtils.div_(winValuesList.get(1),Double.valueOf(Math.pow(10,Integer.parseInt(winDecimals))));
                            inputPrice = BigDecimalUtils.div_(tokenValue , trxValue);
                        }
                        tvTrx.setText(numberFormat.format(trxBalance));
                        // Token balance is divided by 10^winDecimals at winDecimals scale, e.g.
                        // raw 123456789 with six decimals shows 123.456789.
                        tvToken.setText(BigDecimalUtils.toString(BigDecimalUtils.div_(tokenBalance,Double.valueOf(Math.pow(10,Integer.parseInt(winDecimals))),Integer.parseInt(winDecimals))));
                        Log.i("justswap_Log", "1TRX == " + inputPrice);
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e("justswap_Log" , e.getMessage());
                    }
                    // Set true even when the block above threw, so the actions unlock after any
                    // load attempt.
                    isInit = true;
                    Log.i("justswap_Log", "初始化币种信息完成");
                });
            });
        }
    }


    /**
     * Returns isInit and, when false, posts a toast instead of proceeding.
     */
    private boolean canNext(){
        if (!isInit){
            runOnUIThread(()->toast("未初始化"));
        }
        return isInit;
    }

    @OnClick({R.id.rl_top_two, R.id.btn_buy,
            R.id.btn_sell, R.id.bt_send,
            R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the top area dismisses the send panel and the soft keyboard.
            case R.id.rl_top_two:
                rlConfirm.setVisibility(View.GONE);
                SystemUtils.hideSoftKeyBoard(this);
                break;
            // Buy and sell only store the direction and open the panel; nothing is sent until
            // bt_send.
            case R.id.btn_buy:
                if (canNext()){
                    status = Status.BUY;
                    rlConfirm.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_sell:
                if (canNext()){
                    status = Status.SELL;
                    rlConfirm.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_send:
                if (canNext()){
                    // The amount is taken from etNewPassword and the wallet password from
                    // etPassword; password is stored in a field because approve also reads it
                    // later.
                    String number = StringTronUtil.getText(etNewPassword);
                    password = StringTronUtil.getText(etPassword);
                    // The transaction build and broadcast are handed to runOnThreeThread with the
                    // status captured at tap time.
                    runOnThreeThread(() -> exchange(status,number));
                }
                break;
            // Opens the address picker; its choice comes back through onActivityResult.
            case R.id.confirm:
                ChangeAddressActivity.start((BaseActivity) mContext, StringTronUtil.getResString(R.string.select_token),
                        "通证地址", "", "");
                break;
            default:
                break;
        }
    }

    /**
     * BUY swaps an exact TRX input for tokens; SELL runs the token-to-token exact-output builder
     * through the WTRX pool. Both paths sign with the wallet opened by the stored password,
     * broadcast, and only log the outcome, so the user sees no result on screen.
     */
    private void exchange(Status status, String number) {
        if (Status.BUY == status) {
            GrpcAPI.TransactionExtention transactionExtention = lefttrxToTokenSwapInput(number);
            // Proceeds only when the node returned both a result and a transaction; otherwise the
            // result is logged.
            if (transactionExtention != null && transactionExtention.hasResult() && transactionExtention.hasTransaction() && transactionExtention.getTransaction() != null && !"".equals(transactionExtention.getTransaction())) {
                runOnThreeThread(()->{
                    try {
                        Protocol.Transaction transaction = transactionExtention.getTransaction();
                        // Opening the wallet needs the password typed in the panel; a wrong one
                        // ends in the catch below and nothing is broadcast.
                        Wallet wallet = WalletUtils.getWallet(selectedWallet.getWalletName(), password);
                        Protocol.Transaction signTransaction = TransactionUtils.sign(transaction, wallet.getECKey());
                        // Logs the node's return and the transaction hash; failures are only
                        // printed.
                        GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signTransaction);

                        if (aReturn != null) {
                            Log.i("justswap_Log","result:" + JsonFormat.printToString(aReturn));
                            Log.i("justswap_Log","result:" + TransactionUtils.getTransactionHash(signTransaction));
                        } else {
                            Log.i("justswap_Log","result: aReturn == null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }else if (transactionExtention!= null){
                Log.i("justswap_Log","result:" + JsonFormat.printToString(transactionExtention.getResult()));
            }else {
                Log.i("justswap_Log","result: transactionExtention == null");
            }

        } else if (Status.SELL == status) {
            // This builder first signs and broadcasts an approve, so the token allowance is sent
            // before this swap transaction exists.
            GrpcAPI.TransactionExtention transactionExtention = rightTokenToTokenSwapOutput(number);
            if (transactionExtention != null && transactionExtention.hasResult() && transactionExtention.hasTransaction() && transactionExtention.getTransaction() != null && !"".equals(transactionExtention.getTransaction())) {
                runOnThreeThread(()->{
                    try {
                        Protocol.Transaction transaction = transactionExtention.getTransaction();
                        Wallet wallet = WalletUtils.getWallet(selectedWallet.getWalletName(), password);
                        Protocol.Transaction signTransaction = TransactionUtils.sign(transaction, wallet.getECKey());
                        GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signTransaction);

                        if (aReturn != null) {
                            Log.i("justswap_Log","result:" + JsonFormat.printToString(aReturn));
                            Log.i("justswap_Log","result:" + TransactionUtils.getTransactionHash(signTransaction));
                        } else {
                            Log.i("justswap_Log","result: aReturn == null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }


    /**
     * Reads key "0" of the decoded result of getExchange on the contract at justSwapAddress; it
     * returns "" or null when nothing decodes.
     */
    public String getExchange(String tokenAddress) {
        String method = "getExchange(address)";
        String argStr = tokenAddress;
        return triggerData(method, method, argStr, justSwapAddress, 0);
    }

    /**
     * Asks the same contract for the token of the current exchangeAddress.
     */
    public String getToken() {
        String method = "getToken(address)";
        String argStr = exchangeAddress;
        return triggerData(method, method, argStr, justSwapAddress, 0);
    }

    /**
     * Converts the account balance by dividing by 1,000,000, e.g. 2500000 becomes 2.5; a
     * connection failure returns 0.
     */
    public double trxBalanceOf(String address){
        double trxBalance = 0;
        byte[] addressBytes = StringTronUtil.decode58Check(address);
        try {
            Protocol.Account account = TronAPI.queryAccount(addressBytes,false);
            trxBalance = (double) account.getBalance() / 1000000;
        } catch (ConnectErrorException e) {
            e.printStackTrace();
        }
        return trxBalance;
    }

    /**
     * The owner queried is always the selected wallet, and the result is the raw amount before any
     * decimal scaling.
     */
    public String balanceOf(String tokenAddress){
        String method = "balanceOf(address)";
        String returnMethodStr = "balanceOf(uint256)";
        String argStr = selectedWallet.getAddress();
        return triggerData(method,returnMethodStr,argStr,tokenAddress,0);
    }

    /**
     * Returns the decimal count as a string; updateUI and the builders parse it, so a non-numeric
     * value breaks display and scaling.
     */
    public String decimals(String tokenAddress){
        String method = "decimals()";
        String returnMethodStr = "decimals(uint256)";
        return triggerData(method,returnMethodStr,"",tokenAddress,0);
    }

    public String name(String tokenAddress) {
        String method = "name()";
        String returnMethodStr = "name(string)";
        return triggerData(method,returnMethodStr,"",tokenAddress,0);
    }


    /**
     * Quote from the exchange contract for a TRX amount; the argument is passed as a plain integer
     * string.
     */
    public String getTrxToTokenInputPrice(long trxNum){
        String method= "getTrxToTokenInputPrice(uint256)";
        String argStr = String.valueOf(trxNum);
        return triggerData(method,method,argStr,exchangeAddress,0);
    }

    /**
     * Asks the contract at valuesAddress for the balances of a fixed address and the token in the
     * given exchange. Keys "2" and "3" of the decoded result become entries 0 and 1, later read as
     * TRX reserve and token reserve; an empty key is skipped, so the list can hold 0, 1 or 2
     * entries.
     */
    public List<String> getValues(String tokenAddress, String exchangeAddress){
        String method= "getBalance(address,address[])";
        String returnMethodStr = "getBalance(uint256[])";
        List<String> addresss = new ArrayList<>();
        addresss.add("T9yD14Nj9j7xAB4dbGeiX9h8unkKHxuWwb");
        addresss.add(tokenAddress);
        // Arguments are the exchange (or a fixed fallback when none is known) and the two
        // addresses serialized as a JSON array, joined by a comma.
        String argStr = (StringTronUtil.isNullOrEmpty(exchangeAddress) ?
                "TYN6Wh11maRfzgG7n5B6nM5VW1jfGs9chu" : exchangeAddress)
                + "," +
                 GsonUtils.toGsonString(addresss);
        TriggerData triggerData = triggerData(method, returnMethodStr, argStr, valuesAddress);
        JSONObject jsonObject = getParameter(triggerData);
        List<String> result = new ArrayList<>();
        try {
            // getParameter returns null when the call fails, so this throws and the catch leaves
            // the list empty.
            String value = jsonObject.getString(String.valueOf(2));
            if (!StringTronUtil.isEmpty(value)) {
                result.add(value);
            }
            String token = jsonObject.getString(String.valueOf(3));
            if (!StringTronUtil.isEmpty(token)) {
                result.add(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes tokenNum to the exchange's getTokenToTrxInputPrice method and returns the decoded key
     * "0".
     */
    public String getTrxToTokenOutputPrice(long tokenNum){
        String method= "getTokenToTrxInputPrice(uint256)";
        String argStr = String.valueOf(tokenNum);
        return triggerData(method,method,argStr,exchangeAddress,0);
    }

    /**
     * Exact-input TRX to token. Example: trxNum "1.5" becomes 1500000, which is both the priced
     * input and the call value sent with the transaction.
     */
    public GrpcAPI.TransactionExtention lefttrxToTokenSwapInput(String trxNum){
        // Returns null without reserves; exchange then logs that no transaction was built.
        if (winValuesList.size() < 2) return null;
        // Deadline is the current Unix time in seconds plus 120, so the swap must be mined within
        // two minutes.
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.isTRX = true;
        left.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(trxNum, 1000000));
        SwapToken right = new SwapToken();
        right.trxReserve = winValuesList.get(0);
        right.tokenReserve = winValuesList.get(1);
        SwapValue swapValue = inputLeft_Price(left, right);
        String method = swapValue.method;
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        // Arguments are the minimum tokens from inputLeft_Price and the deadline.
        String argStr = swapValue.value + "," + String.valueOf(deadline);
        return trigger(method, method, argStr, exchangeAddress, BigDecimalUtils.toBigDecimal(left.inputAmount).longValue());
    }

    /**
     * Exact-output token to TRX: trxNum times 10^6 is the wanted TRX, inputRight_Price gives the
     * token amount to spend, and that amount is approved and broadcast before the swap is built.
     */
    public GrpcAPI.TransactionExtention rightTokenToTrxSwapOutput(String trxNum){
        if (winValuesList.size() < 2) return null;
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.trxReserve = winValuesList.get(0);
        left.tokenReserve = winValuesList.get(1);
        SwapToken right = new SwapToken();
        right.isTRX = true;
        right.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(trxNum, 1000000));
        SwapValue swapValue = inputRight_Price(left, right);
        String method = swapValue.method;
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        approve(swapValue.value,exchangeAddress,tokenAddress);
        // Arguments are the wanted TRX, the token amount from pricing and the deadline; no call
        // value is sent.
        String argStr = right.inputAmount + "," +swapValue.value +","+ String.valueOf(deadline);
        Log.i("justswap_Log","argStr: " + argStr);
        return trigger(method, method, argStr, exchangeAddress, 0);
    }

    /**
     * Exact-input token to TRX; the token amount is scaled by 10^winDecimals, e.g. "2" with six
     * decimals becomes 2000000, and exactly that amount is approved first.
     */
    public GrpcAPI.TransactionExtention leftTokenToTrxSwapinput(String tokenNum){
        if (winValuesList.size() < 2) return null;
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.trxReserve = winValuesList.get(0);
        left.tokenReserve = winValuesList.get(1);
        left.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(tokenNum, Math.pow(10, Double.valueOf(winDecimals))));
        SwapToken right = new SwapToken();
        right.isTRX = true;
        SwapValue swapValue = inputLeft_Price(left, right);
        String method = swapValue.method;
        approve(left.inputAmount,exchangeAddress,tokenAddress);
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        // Arguments are the token input, the minimum TRX from pricing and the deadline.
        String argStr = left.inputAmount + "," + swapValue.value + "," + String.valueOf(deadline);
        Log.i("justswap_Log","argStr: " + argStr);
        return trigger(method, method, argStr, exchangeAddress, 0);
    }

    /**
     * Exact-output TRX to token: the wanted token amount is scaled by 10^winDecimals and
     * inputRight_Price gives the TRX to pay.
     */
    public GrpcAPI.TransactionExtention rightTRXToTokenSwapOutput(String tokenNum){
        if (winValuesList.size() < 2) return null;
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.isTRX = true;
        SwapToken right = new SwapToken();
        right.trxReserve = winValuesList.get(0);
        right.tokenReserve = winValuesList.get(1);
        right.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(tokenNum, Math.pow(10, Double.valueOf(winDecimals))));
        SwapValue swapValue = inputRight_Price(left, right);
        String method = swapValue.method;
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        String argStr = right.inputAmount + "," + String.valueOf(deadline);
        Log.i("justswap_Log","argStr: " + argStr);
        // The priced TRX amount is sent as the call value, so Long.valueOf needs it to be an
        // integer string.
        return trigger(method, method, argStr, exchangeAddress, Long.valueOf(swapValue.value));
    }

    /**
     * Exact-input token to token through this token's pool and then the WTRX pool; both reserve
     * lists must be complete, and the input amount is approved before the swap is built.
     */
    public GrpcAPI.TransactionExtention leftTokenToTokenSwapInput(String tokenNum){
        if (winValuesList.size() < 2) return null;
        if (wtrxValuesList.size() < 2) return null;
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.trxReserve = winValuesList.get(0);
        left.tokenReserve = winValuesList.get(1);
        left.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(tokenNum, Math.pow(10, Double.valueOf(winDecimals))));
        SwapToken right = new SwapToken();
        right.trxReserve = wtrxValuesList.get(0);
        right.tokenReserve = wtrxValuesList.get(1);
        SwapValue swapValue = inputLeft_Price(left, right);
        String method = swapValue.method;
        approve(left.inputAmount,exchangeAddress,tokenAddress);
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        // Arguments are the input, the minimum output, the constant 1, the deadline and the WTRX
        // token address.
        String argStr = left.inputAmount + "," + swapValue.value + "," + "1" + "," +  String.valueOf(deadline) + "," + WTRXtokenAddress;
        Log.i("justswap_Log","argStr: " + argStr);
        return trigger(method, method, argStr, exchangeAddress, 0);
    }

    /**
     * Exact-output token to token: the wanted amount is scaled by 10^wTRXDecimals,
     * inputRight_Price gives the token input, and that input is approved first.
     */
    public GrpcAPI.TransactionExtention rightTokenToTokenSwapOutput(String tokenNum){
        if (winValuesList.size() < 2) return null;
        if (wtrxValuesList.size() < 2) return null;
        long deadline = System.currentTimeMillis() / 1000 + 120;
        SwapToken left = new SwapToken();
        left.trxReserve = winValuesList.get(0);
        left.tokenReserve = winValuesList.get(1);
        SwapToken right = new SwapToken();
        right.trxReserve = wtrxValuesList.get(0);
        right.tokenReserve = wtrxValuesList.get(1);
        right.inputAmount = BigDecimalUtils.toString(BigDecimalUtils.mul_(tokenNum, Math.pow(10, Double.valueOf(wTRXDecimals))));
        SwapValue swapValue = inputRight_Price(left, right);
        String method = swapValue.method;
        approve(swapValue.value,exchangeAddress,tokenAddress);
        Log.i("justswap_Log","swapValue: " + swapValue.value);
        Log.i("justswap_Log","method: " + swapValue.method);
        // Arguments are the wanted output, the priced input, the constant -1, the deadline and the
        // WTRX token address.
        String argStr = right.inputAmount + "," + swapValue.value + "," + "-1" + "," +  String.valueOf(deadline) + "," + WTRXtokenAddress;
        Log.i("justswap_Log","argStr: " + argStr);
        return trigger(method, method, argStr, exchangeAddress, 0);
    }

    /**
     * Lets exchangeAddress spend num of the token at tokenAddress by signing and broadcasting
     * approve from the selected wallet at once. It depends on the password field already being
     * set, and every failure is only printed.
     */
    public void approve(String num, String exchangeAddress,String tokenAddress){
        final TriggerContractRequest triggerContractRequest = new TriggerContractRequest();

        String method = "approve(address,uint256)";
        triggerContractRequest.setMethodStr(method);
        String argStr = exchangeAddress + "," +num;
        triggerContractRequest.setArgsStr(argStr);
        triggerContractRequest.setContractAddrStr(tokenAddress);
        triggerContractRequest.setHex(false);
        // The owner is the selected wallet, so the allowance is granted from that account.
        triggerContractRequest.setOwer(StringTronUtil.decodeFromBase58Check(selectedWallet.getAddress()));
        triggerContractRequest.setTokenCallValue(0);
        try {
            GrpcAPI.TransactionExtention transactionExtention = TronAPI.triggerContract2(triggerContractRequest);
            if (transactionExtention.hasResult() && transactionExtention.hasTransaction() && transactionExtention.getTransaction() != null && !"".equals(transactionExtention.getTransaction())){
                try {
                    Protocol.Transaction transaction = transactionExtention.getTransaction();
                    Wallet wallet = WalletUtils.getWallet(selectedWallet.getWalletName(), password);
                    Protocol.Transaction signTransaction = TransactionUtils.sign(transaction, wallet.getECKey());
                    GrpcAPI.Return aReturn = TronAPI.broadcastTransaction2(signTransaction);

                    if (aReturn != null) {
                        Log.i("justswap_Log","approve,result:" + JsonFormat.printToString(aReturn));
                        Log.i("justswap_Log","approve,result:" + TransactionUtils.getTransactionHash(signTransaction));
                    } else {
                        Log.i("justswap_Log","approve,result: aReturn == null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (EncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a constant call and returns the decoded value under key index; any failure gives "".
     */
    public String triggerData(String methodStr, String returnMethodStr, String argStr, String contractAddress, int index) {
        return getParameterByIndex(triggerData(methodStr, returnMethodStr, argStr, contractAddress), index);
    }

    /**
     * Read-only contract call: the node runs the method without a transaction and the hex result
     * is decoded with the returnMethodStr signature. It returns null when the node returns nothing
     * or encoding fails.
     */
    public static TriggerData triggerData(String methodStr, String returnMethodStr, String argStr, String contractAddress) {
        final TriggerContractRequest triggerContractRequest = new TriggerContractRequest();

        triggerContractRequest.setMethodStr(methodStr);
        triggerContractRequest.setArgsStr(argStr);
        triggerContractRequest.setContractAddrStr(contractAddress);
        triggerContractRequest.setHex(false);
        // With no selected wallet the call is made without an owner address.
        if (selectedWallet != null)
            triggerContractRequest.setOwer(StringTronUtil.decodeFromBase58Check(selectedWallet.getAddress()));
        triggerContractRequest.setTokenCallValue(0);
        try {
            String constant = TronAPI.triggerCallConstant(triggerContractRequest);
            if (!StringTronUtil.isEmpty(constant)) {
                return TransactionDataUtils.getInstance().parserConstantDataByFun(ByteArray.fromHexString(constant), returnMethodStr);
            }
        } catch (EncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Turns decoded call data into the string under the given numeric key; null data or a parse
     * error gives "".
     */
    private String getParameterByIndex(TriggerData triggerData, int index) {
        String result = "";
        try {
            JSONObject jsonObject = getParameter(triggerData);
            if (jsonObject != null) {
                result = jsonObject.getString(String.valueOf(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the decoded parameter string with fastjson; it returns null for null data, an empty
     * parameter or unparsable text.
     */
    private JSONObject getParameter(TriggerData triggerData){
        JSONObject jsonObject = null;
        if (triggerData != null && !StringTronUtil.isEmpty(triggerData.getParameter())) {
            try {
                if (triggerData != null && !TextUtils.isEmpty(triggerData.getParameter())) {
                    jsonObject = JSONObject.parseObject(triggerData.getParameter());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Builds an unsigned state-changing contract call from the selected wallet, with callValue as
     * the TRX sent along. The caller must sign and broadcast it; an encoding failure returns null.
     */
    public GrpcAPI.TransactionExtention trigger(String methodStr, String returnMethodStr
            , String argStr, String contractAddress, long callValue) {


        final TriggerContractRequest triggerContractRequest = new TriggerContractRequest();

        triggerContractRequest.setMethodStr(methodStr);
        triggerContractRequest.setArgsStr(argStr);
        triggerContractRequest.setContractAddrStr(contractAddress);
        triggerContractRequest.setHex(false);
        triggerContractRequest.setCallValue(callValue);
        triggerContractRequest.setOwer(StringTronUtil.decodeFromBase58Check(selectedWallet.getAddress()));
        triggerContractRequest.setTokenCallValue(0);
        try {
            return TronAPI.triggerContract2(triggerContractRequest);
        } catch (EncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's address result is handled here; any other result goes to the base
        // class.
        if (resultCode == ChangeAddressActivity.RESULT_ADDRESS && null != data) {
            String result = data.getStringExtra("SCAN_RESULT");
            // The new address replaces the token before updateUI, which clears isInit until the
            // reload ends.
            tokenAddress = result;
            updateUI();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One side of a swap: the pool reserves as strings, an optional amount, and isTRX marking the
     * side that is plain TRX.
     */
    public static class SwapToken {
        public String trxReserve;
        public String tokenReserve;
        public String inputAmount;
        public String tokenAddress;
        public boolean isTRX = false;
    }

    /**
     * Pricing result: value is the computed amount as a string, method is the contract signature
     * to call.
     */
    public static class SwapValue {
        public String value;
        public String method;
    }

    /**
     * Prices an exact-input swap from the left side's inputAmount. The branch is chosen by which
     * side isTRX: TRX in uses the right pool, TRX out uses the left pool, otherwise two legs
     * through both pools. The 0.995 slippage factor is applied to the final amount only.
     */
    public static SwapValue inputLeft_Price(SwapToken left, SwapToken right) {
        SwapValue result = new SwapValue();
        String value;
        if (left.isTRX) {
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            builder.addInputReserve(right.trxReserve);
            builder.addOutputReserve(right.tokenReserve);
            builder.addInputAmount(left.inputAmount);
            builder.addSlippage(0.995);
            value = builder.calcTrxTokenOutputFromInput();
            result.method = "trxToTokenSwapInput(uint256,uint256)";
        } else if (right.isTRX) {
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            builder.addInputReserve(left.tokenReserve);
            builder.addOutputReserve(left.trxReserve);
            builder.addInputAmount(left.inputAmount);
            builder.addSlippage(0.995);
            value = builder.calcTrxTokenOutputFromInput();
            result.method = "tokenToTrxSwapInput(uint256,uint256,uint256)";
        } else {
            // token -> TRX on the left pool, then TRX -> token on the right pool
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            // The first leg has no slippage so the intermediate TRX amount feeds the second leg
            // unchanged.
            builder.addInputReserve(left.tokenReserve);
            builder.addOutputReserve(left.trxReserve);
            builder.addInputAmount(left.inputAmount);
            String trxValue = builder.calcTrxTokenOutputFromInput();

            CalcuateSwap.JUSTBuilder justBuilder = new CalcuateSwap.JUSTBuilder();
            justBuilder.addInputReserve(right.trxReserve);
            justBuilder.addOutputReserve(right.tokenReserve);
            justBuilder.addInputAmount(trxValue);
            justBuilder.addSlippage(0.995);
            value = justBuilder.calcTrxTokenOutputFromInput();
            result.method = "tokenToTokenSwapInput(uint256,uint256,uint256,uint256,address)";
        }
        result.value = value;
        return result;
    }

    /**
     * Prices an exact-output swap from the right side's inputAmount, which here holds the wanted
     * output; the result is the input needed. Branches follow the same isTRX choice as
     * inputLeft_Price.
     */
    public static SwapValue inputRight_Price(SwapToken left, SwapToken right) {
        SwapValue result = new SwapValue();
        String value;
        if (left.isTRX) {
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            builder.addInputReserve(right.trxReserve);
            builder.addOutputReserve(right.tokenReserve);
            builder.addInputAmount(right.inputAmount);
            builder.addSlippage(0.995);
            value = builder.calcTrxTokenInputFromOutput();
            result.method = "trxToTokenSwapOutput(uint256,uint256)";
        } else if (right.isTRX) {
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            builder.addInputReserve(left.trxReserve);
            builder.addOutputReserve(left.tokenReserve);
            builder.addInputAmount(right.inputAmount);
            builder.addSlippage(0.995);
            value = builder.calcTrxTokenInputFromOutput();
            result.method = "tokenToTrxSwapOutput(uint256,uint256,uint256)";
        } else {
            CalcuateSwap.JUSTBuilder builder = new CalcuateSwap.JUSTBuilder();
            builder.addInputReserve(right.trxReserve);
            builder.addOutputReserve(right.tokenReserve);
            builder.addInputAmount(right.inputAmount);
            builder.addSlippage(0.995);
            String trxValue = builder.calcTrxTokenInputFromOutput();

            CalcuateSwap.JUSTBuilder justBuilder = new CalcuateSwap.JUSTBuilder();
            justBuilder.addInputReserve(left.tokenReserve);
            justBuilder.addOutputReserve(left.trxReserve);
            justBuilder.addInputAmount(trxValue);
            value = justBuilder.calcTrxTokenInputFromOutput();
            result.method = "tokenToTokenSwapOutput(uint256,uint256,uint256,uint256,address)";
        }
        result.value = value;
        return result;
    }

}
