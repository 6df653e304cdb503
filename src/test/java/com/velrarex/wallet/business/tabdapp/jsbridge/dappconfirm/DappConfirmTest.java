/*
 * Runs the DApp signing sheet end to end against a stub node and a stub backend. Each test saves
 * and selects a wallet, builds a signed-request detail (usually a TRX transfer from the wallet's
 * address to a fixed receiver), and opens DappConfirmNewActivity the way a DApp request starts it
 * from a caller activity. The tests read the sheet's header, detail and data tabs, approve info
 * and warnings, then confirm with the password or close it and check the result code and the
 * node's balances and block count. setUp only creates the wallet; every test must call select
 * before open so the sheet finds a selected wallet.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappDetailParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappMetadataParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.TransactionBean;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content.DappConfirmNewActivity;
import com.velrarex.wallet.customview.ErrorView;
import com.velrarex.wallet.utils.UIUtils;

import java.math.BigInteger;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.BalanceContract;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.TriggerData;
import org.velrarex.walletserver.Wallet;
import org.web3j.crypto.ECKeyPair;

import stubs.node.NodeServer;

/** A DApp asks the selected wallet to sign: the confirm sheet, its approve info, confirm and cancel. */
@RunWith(RobolectricTestRunner.class)
public class DappConfirmTest {
    /**
     * One TRX in its smallest unit, so 3 TRX is 3,000,000 in the transaction and on the node.
     */
    private static final long TRX = 1_000_000L;
    private static final String PASSWORD = "Aa123456";
    /**
     * Numeric contract-type codes from the protocol enum, passed to DappDetailParam to say which
     * kind of request the sheet shows.
     */
    private static final int TRANSFER = Protocol.Transaction.Contract.ContractType.TransferContract.getNumber();
    private static final int TRIGGER = Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber();

    private NodeServer node;
    private BackendServer backend;
    /**
     * A plain activity used only to start the sheet, so its next started intent can be picked up.
     */
    private Activity caller;
    private Wallet wallet;
    /**
     * Built from a fixed private key so the receiver address is the same on every run.
     */
    private final byte[] receiver = Wallet.addressOf(ECKeyPair.create(BigInteger.valueOf(777)));

    @Before
    public void setUp() throws Exception {
        caller = Robolectric.setupActivity(Activity.class);
        node = new NodeServer().start(0);
        // The node address and backend URL are process-wide settings, so they are set before any
        // screen is opened.
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        wallet = new Wallet(true);
        wallet.setWalletName("alpha");
    }

    @After
    public void tearDown() {
        node.stop();
        backend.stop();
    }

    @Test
    public void transferOf3TrxIsShownThenMovedOnConfirm() throws Exception {
        select(wallet);
        // 10 TRX before the transfer; after confirming 3, the node holds 7 for the owner and 3 for
        // the receiver.
        node.setBalance(owner(), 10 * TRX);
        Activity host = open(transfer(3));

        assertEquals("Transfer 3 TRX", text(host, R.id.tv_header_info));
        assertEquals("From: " + wallet.getAddress(), text(host, R.id.tv_detail_from));
        assertEquals("To: " + StringTronUtil.encode58Check(receiver), text(host, R.id.tv_detail_to));
        // The balance line is filled in from the node after the sheet opens, so it is polled.
        waitFor(() -> text(host, R.id.tv_detail_resource).startsWith("Balance 10 TRX"));
        ((ViewGroup) host.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        idle();
        assertTrue(host.findViewById(R.id.tv_metadata).isShown());
        assertFalse(host.findViewById(R.id.tv_detail_from).isShown());
        assertTrue(text(host, R.id.tv_metadata).contains("TransferContract"));
        String data = text(host, R.id.tv_metadata);
        // The data view prints the amount as the raw value 3 × 1,000,000 = 3000000.
        assertTrue(data, data.contains("\"amount\": \"3000000\"") && data.contains("\"toAddress\": \""));

        ((EditText) host.findViewById(R.id.et_password)).setText(PASSWORD);
        host.findViewById(R.id.bt_confirm).performClick();
        // Confirm signs with the password and broadcasts; the sheet finishes with RESULT_OK once
        // the node has taken the transfer.
        waitFor(host::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(3 * TRX, node.getAccount(receiver).getBalance());
        assertEquals(7 * TRX, node.getAccount(owner()).getBalance());
    }

    @Test
    public void approvalShowsTheSpenderAndTheApproveTips() throws Exception {
        select(wallet);
        // Another fixed key gives a stable spender address; the node marks it as a contract and
        // the backend registers a project name for it.
        byte[] spender = Wallet.addressOf(ECKeyPair.create(BigInteger.valueOf(4242)));
        String spender58 = StringTronUtil.encode58Check(spender);
        node.setContract(spender);
        backend.putProject(spender58, "SunSwap");
        TokenBean usdt = new TokenBean();
        usdt.shortName = "USDT";
        usdt.contractAddress = StringTronUtil.encode58Check(receiver);
        // The ordered JSONObject keeps keys "0" then "1", the spender and the amount 1,000,000, in
        // that order in the trigger data.
        JSONObject parameters = new JSONObject(true);
        parameters.put("0", spender58);
        parameters.put("1", "1000000");

        // Passes TRIGGER with the USDT bean and the trigger data, which makes the sheet show the
        // approve section.
        Activity host = open(new DappDetailParam(bytes(transaction(3)), true, TRIGGER, 1, null, wallet.getAddress(),
                usdt.contractAddress, usdt, new TriggerData(parameters.toJSONString())));
        // The approve section appears after the spender's project name comes back from the
        // backend.
        waitFor(() -> host.findViewById(R.id.approve_layout).getVisibility() == View.VISIBLE);

        String info = text(host, R.id.approve_info);
        assertTrue(info, info.startsWith("Allow SunSwap"));
        // The info line names the project and shows the spender's address in its shortened form.
        assertTrue(info, info.contains(StringTronUtil.indentAddress(spender58)));
        assertEquals("USDT", text(host, R.id.dapp_approve_token_name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_approve_tips).getVisibility());
        assertEquals(host.getString(R.string.dapp_approve_risk_project, host.getString(R.string.dapp_approve_tips_token)),
                text(host, R.id.tv_approve_tips));
        TextView confirm = host.findViewById(R.id.bt_confirm);
        assertEquals("Approve", confirm.getText().toString());
        // Approve stays disabled until the risk box is ticked.
        assertFalse(confirm.isEnabled());
        ((CheckBox) host.findViewById(R.id.cb_approve_tips)).setChecked(true);
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void cancellingBroadcastsNothing() throws Exception {
        select(wallet);
        node.setBalance(owner(), 10 * TRX);
        Activity host = open(transfer(3));
        ((EditText) host.findViewById(R.id.et_password)).setText(PASSWORD);

        // Closing the sheet before confirming finishes it with RESULT_CANCELED.
        host.findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        // Block number 0 and the unchanged 10 TRX show nothing reached the node.
        assertEquals(0, node.getBlockNumber());
        assertEquals(10 * TRX, node.getAccount(owner()).getBalance());
    }

    /** The sheet's own checks: an unknown contract type leaves the header unbound but keeps the tabs. */
    @Test
    public void unknownContractTypeIsCaught() throws Exception {
        select(wallet);
        // Type 99 matches neither TRANSFER nor TRIGGER.
        Activity host = open(new DappDetailParam(bytes(transaction(3)), true, 99, -1, "3", wallet.getAddress(),
                StringTronUtil.encode58Check(receiver), null, null));

        assertEquals("", text(host, R.id.tv_header_info));
        Fragment sheet = ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_dapp_confirm);
        // Both tab fragments, tagged "0" and "1", are still added inside the sheet fragment.
        assertNotNull(sheet.getChildFragmentManager().findFragmentByTag("0"));
        assertNotNull(sheet.getChildFragmentManager().findFragmentByTag("1"));
        assertEquals("From: " + wallet.getAddress(), text(host, R.id.tv_detail_from));
    }

    /** ...and a Ledger wallet gets a warning banner above the sheet. */
    @Test
    public void ledgerWalletGetsAWarningBanner() throws Exception {
        // The Ledger flag is set by reflection on the private field before select saves the
        // wallet, so the stored wallet carries it.
        java.lang.reflect.Field ledger = Wallet.class.getDeclaredField("ledgerHDWallet");
        ledger.setAccessible(true);
        ledger.setBoolean(wallet, true);
        select(wallet);
        Activity host = open(transfer(3));

        View sheet = host.findViewById(R.id.root);
        RelativeLayout root = (RelativeLayout) sheet.getParent();
        // The banner is the first child of the RelativeLayout that holds the sheet, and its first
        // child is the warning view.
        ViewGroup banner = (ViewGroup) root.getChildAt(0);
        ErrorView warning = (ErrorView) banner.getChildAt(0);
        assertEquals(host.getString(R.string.confirm_ledger_open_warning), warning.getText().toString());
        assertEquals(View.VISIBLE, warning.getVisibility());
        // The sheet is pushed down by 40 dp to make room for the banner.
        assertEquals(UIUtils.dip2px(40), ((RelativeLayout.LayoutParams) sheet.getLayoutParams()).topMargin);
    }

    /**
     * Saves the wallet with the test password and makes it the selected one; the confirm sheet
     * signs with the selected wallet.
     */
    private void select(Wallet w) throws Exception {
        WalletUtils.saveWallet(w, PASSWORD);
        WalletUtils.setSelectedWallet(w.getWalletName());
    }

    /**
     * The wallet address as raw bytes, decoded from Base58Check, as the transaction and node use
     * it.
     */
    private byte[] owner() {
        return StringTronUtil.decode58Check(wallet.getAddress());
    }

    /**
     * A transfer request of the given TRX to the receiver, with the amount also passed as text.
     */
    private DappDetailParam transfer(long trx) {
        return new DappDetailParam(bytes(transaction(trx)), true, TRANSFER, -1, String.valueOf(trx),
                wallet.getAddress(), StringTronUtil.encode58Check(receiver), null, null);
    }

    /**
     * A one-contract TransferContract transaction from owner to receiver for trx × 1,000,000,
     * stamped with the current time.
     */
    private Protocol.Transaction transaction(long trx) {
        BalanceContract.TransferContract contract = BalanceContract.TransferContract.newBuilder()
                .setOwnerAddress(ByteString.copyFrom(owner())).setToAddress(ByteString.copyFrom(receiver))
                .setAmount(trx * TRX).build();
        return Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                .addContract(Protocol.Transaction.Contract.newBuilder()
                        .setType(Protocol.Transaction.Contract.ContractType.TransferContract)
                        .setParameter(Any.pack(contract)))
                .setTimestamp(System.currentTimeMillis())).build();
    }

    /**
     * Wraps the serialized transaction as the only entry of a TransactionBean.
     */
    private static TransactionBean bytes(Protocol.Transaction tx) {
        return new TransactionBean(Collections.singletonList(tx.toByteArray()));
    }

    /** Starts the sheet as a DApp request does, with the transaction as its detail and its data. */
    private Activity open(DappDetailParam detail) {
        DappConfirmNewActivity.start(caller, detail, new DappMetadataParam(detail.getTransactionBean(), true));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity host = Robolectric.buildActivity(DappConfirmNewActivity.class, intent).setup().get();
        waitFor(() -> host.findViewById(R.id.tv_detail_from) != null);
        return host;
    }

    /**
     * Reads the text of the TextView with the given id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs all work queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
