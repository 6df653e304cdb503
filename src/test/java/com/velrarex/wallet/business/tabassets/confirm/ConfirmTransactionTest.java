/*
 * Robolectric tests of the transaction confirmation screens against a local NodeServer stub,
 * signed with a freshly saved and selected wallet. Each test builds a protobuf transaction and
 * starts a screen through the app's own start method via `open`, which captures the intent sent by
 * `caller` and builds the activity from it. `signAndSend` then presses bt_go, types the password
 * and presses bt_send, and the test checks the node's account state. The cases are: a reward
 * withdrawal and the cooldown it records, a freeze for energy, unparsable transaction bytes, a
 * transaction owned by another account, and a NoWithdrawActivity destroyed before a later
 * broadcast event.
 */
package com.velrarex.wallet.business.tabassets.confirm;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.core.ConfirmTransactionNewActivity;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.BaseParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.FreezeUnFreezeParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.TransactionBean;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.WithDrawBlacneParam;
import com.velrarex.wallet.business.tabassets.voteconfirm.NoWithdrawActivity;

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
import org.velrarex.walletserver.Wallet;

import stubs.node.NodeServer;

/** Confirming a reward withdrawal and a freeze, signed with the selected wallet, on the node replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTransactionTest {
    /**
     * Amounts on the node are in base units, and one TRX is 1,000,000 of them.
     */
    private static final long TRX = 1_000_000L;
    private static final String PASSWORD = "Aa123456";

    private NodeServer node;
    private byte[] address;
    /**
     * A bare activity used only as the starting context; open reads the intents it sends from its
     * shadow.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        caller = Robolectric.setupActivity(Activity.class);
        node = new NodeServer().start(0);
        // Points the app's node calls at the stub on loopback, at whatever port it was given.
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        Wallet wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, PASSWORD);
        WalletUtils.setSelectedWallet("alpha");
        // The node stub keys accounts by raw address bytes, so the base58check address is decoded
        // once here.
        address = StringTronUtil.decode58Check(wallet.getAddress());
    }

    @After
    public void tearDown() {
        node.stop();
    }

    @Test
    public void withdrawTheRewardOnceADay() {
        // 12,500,000 base units is 12.5 TRX, matching the 12.5 passed in param and the "12.5\tTRX"
        // shown.
        node.setAllowance(address, 12_500_000);
        Protocol.Transaction tx = transaction(Protocol.Transaction.Contract.ContractType.WithdrawBalanceContract,
                BalanceContract.WithdrawBalanceContract.newBuilder().setOwnerAddress(ByteString.copyFrom(address)).build());
        String owner = StringTronUtil.encode58Check(address);

        Activity host = open(() -> ConfirmTransactionNewActivity.start(caller, param(tx, owner)));
        waitFor(() -> host.findViewById(R.id.bt_go) != null);
        assertEquals("12.5\tTRX", text(host, R.id.tv_real_money));
        assertEquals(owner, text(host, R.id.tv_address));
        assertTrue(text(host, R.id.tv_cost).endsWith(" Bandwidth"));
        signAndSend(host, PASSWORD);

        // The whole allowance moves to the balance, 0 + 12,500,000, leaving the allowance at 0.
        assertEquals(12_500_000, node.getAccount(address).getBalance());
        assertEquals(0, node.getAccount(address).getAllowance());

        // the broadcast started the cooldown; the next try within 24 h is refused
        waitFor(() -> context().getSharedPreferences("sp_withdraw", 0).getString("last_reward_time", "").contains(owner));
        Activity again = open(() -> NoWithdrawActivity.start(caller, new WithDrawBlacneParam(null, true, 0, owner)));
        Button go = again.findViewById(R.id.bt_go);
        // During the cooldown the button is disabled and shows vote_donot_confirm instead of a
        // confirm label.
        assertFalse(go.isEnabled());
        assertEquals(context().getString(R.string.vote_donot_confirm), go.getText().toString());
        assertTrue(text(again, R.id.tv_reward_time).startsWith("Next withdrawal: "));
    }

    @Test
    public void freezeForEnergy() {
        // 250 TRX before freezing, so freezing 100 leaves the 150 asserted below.
        node.setBalance(address, 250 * TRX);
        Protocol.Transaction tx = transaction(Protocol.Transaction.Contract.ContractType.FreezeBalanceContract,
                BalanceContract.FreezeBalanceContract.newBuilder().setOwnerAddress(ByteString.copyFrom(address))
                        .setFrozenBalance(100 * TRX).setFrozenDuration(3)
                        .setResource(BalanceContract.ResourceCode.ENERGY).build());

        // The screen receives only the serialized transaction bytes, wrapped in a TransactionBean.
        Activity host = open(() -> ConfirmTransactionNewActivity.start(caller,
                new FreezeUnFreezeParam(new TransactionBean(Collections.singletonList(tx.toByteArray())), true, 2)));
        waitFor(() -> host.findViewById(R.id.bt_go) != null);
        // The freeze screen prints amount and unit without a space, unlike the withdrawal's
        // tab-separated amount.
        assertEquals("100TRX", text(host, R.id.tv_amount));
        assertEquals("Energy", text(host, R.id.tv_resource_type));
        assertEquals(StringTronUtil.encode58Check(address), text(host, R.id.receive_new_address));
        signAndSend(host, PASSWORD);

        Protocol.Account account = node.getAccount(address);
        assertEquals(100 * TRX, account.getFrozenForEnergy());
        assertEquals(150 * TRX, account.getBalance());
        // The energy limit comes from a separate account-resource query to the node, after the
        // freeze.
        assertEquals(3000, TronAPI.getAccountRes(address).getEnergyLimit());
    }

    @Test
    public void unreadableTransactionShowsParserError() {
        // Three arbitrary bytes do not parse as a Transaction; the screen still opens and reports
        // the parse failure in a toast.
        Activity host = open(() -> ConfirmTransactionNewActivity.start(caller,
                new FreezeUnFreezeParam(new TransactionBean(Collections.singletonList(new byte[]{1, 2, 3})), true, 2)));
        waitFor(() -> host.findViewById(R.id.bt_go) != null);
        assertEquals(context().getString(R.string.parsererror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nodeRejectsASignatureNotTheOwners() {
        // a transfer from another account, signed by the selected wallet: the node refuses it
        byte[] other = Wallet.addressOf(org.web3j.crypto.ECKeyPair.create(java.math.BigInteger.valueOf(424242)));
        node.setBalance(other, 10 * TRX);
        Protocol.Transaction tx = transaction(Protocol.Transaction.Contract.ContractType.WithdrawBalanceContract,
                BalanceContract.WithdrawBalanceContract.newBuilder().setOwnerAddress(ByteString.copyFrom(other)).build());
        node.setAllowance(other, 5 * TRX);

        Activity host = open(() -> ConfirmTransactionNewActivity.start(caller,
                new WithDrawBlacneParam(new TransactionBean(Collections.singletonList(tx.toByteArray())), false, 5,
                        StringTronUtil.encode58Check(other))));
        waitFor(() -> host.findViewById(R.id.bt_go) != null);
        // The steps of signAndSend are repeated by hand because that helper expects success and a
        // finishing screen.
        host.findViewById(R.id.bt_go).performClick();
        idle();
        ((EditText) host.findViewById(R.id.et_password)).setText(PASSWORD);
        host.findViewById(R.id.bt_send).performClick();
        waitFor(() -> "signature is not the owner's".equals(ShadowToast.getTextOfLatestToast()));

        // On rejection nothing changes: the screen stays open, the balance and allowance are
        // untouched, and no block is added.
        assertFalse(host.isFinishing());
        assertEquals(10 * TRX, node.getAccount(other).getBalance());
        assertEquals(5 * TRX, node.getAccount(other).getAllowance());
        assertEquals(0, node.getBlockNumber());
    }

    @Test
    public void aClosedWithdrawScreenStartsNoCooldown() throws Exception {
        String to = StringTronUtil.encode58Check(address);
        // The screen is started and then fully destroyed, so it is gone before the broadcast event
        // is posted.
        NoWithdrawActivity.start(caller, new WithDrawBlacneParam(null, true, 0, to));
        Robolectric.buildActivity(NoWithdrawActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().pause().stop().destroy();

        // a reward withdrawal broadcast later, as ConfirmTransactionNewActivity posts it
        new RxManager().post("BroadcastSuccess", "WITHDRAW_TYPE");
        // The 300 ms pause and idle give any remaining subscriber time to run; the key must still
        // be absent, so getString returns its default.
        Thread.sleep(300);
        idle();
        assertEquals("", context().getSharedPreferences("sp_withdraw", 0).getString("last_reward_time", ""));
    }

    /**
     * On a fresh stub one successful broadcast makes exactly one block, so block number 1 confirms
     * that a single transaction went through.
     */
    private void signAndSend(Activity host, String password) {
        host.findViewById(R.id.bt_go).performClick();
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_password).getVisibility());
        ((EditText) host.findViewById(R.id.et_password)).setText(password);
        host.findViewById(R.id.bt_send).performClick();
        waitFor(host::isFinishing);
        assertEquals(context().getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, node.getBlockNumber());
    }

    private static WithDrawBlacneParam param(Protocol.Transaction tx, String owner) {
        // The 12.5 here is what the withdrawal screen displays; the node's allowance is set
        // separately by the test.
        return new WithDrawBlacneParam(new TransactionBean(Collections.singletonList(tx.toByteArray())), true, 12.5, owner);
    }

    /**
     * Builds an unsigned transaction with one contract packed in Any and the current time; the app
     * signs it on send.
     */
    private static Protocol.Transaction transaction(Protocol.Transaction.Contract.ContractType type, Message contract) {
        return Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                .addContract(Protocol.Transaction.Contract.newBuilder().setType(type).setParameter(Any.pack(contract)))
                .setTimestamp(System.currentTimeMillis())).build();
    }

    /** Runs what the app does to start a screen, then starts the screen from the intent it sent. */
    private Activity open(Runnable start) {
        // The Runnable calls the app's start method, which only sends an intent from caller; the
        // screen is built from that intent afterwards.
        start.run();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) classOf(intent);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the main-looper tasks queued during setup, such as parsing, before the test reads
        // views.
        idle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component that cannot be loaded fails the test instead of surfacing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
