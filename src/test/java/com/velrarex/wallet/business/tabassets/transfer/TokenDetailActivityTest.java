/*
 * Robolectric tests of TokenDetailActivity using both a NodeServer stub and a BackendServer stub,
 * with the backend told the node's address. `alpha` creates and selects a wallet and funds OTHER.
 * `transfer` signs and broadcasts TRX transfers straight to the node, and the screen is started
 * through TokenDetailActivity.start. The class's own `waitFor` repeatedly idles and lays out the
 * whole window until the tab lists, read through `tab` (all, sent, received), reach the expected
 * rows. The tests cover per-tab rows and amounts, a received row that only opens its detail once
 * enough blocks follow it, answers arriving before the first layout, and the layout of a row that
 * becomes the middle one after a reload posted as "TOKEN_DETAIL".
 */
package com.velrarex.wallet.business.tabassets.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.TransferFragmentAdapter;
import com.velrarex.wallet.adapter.token.TRXAdapter;
import com.velrarex.wallet.bean.token.TokenBean;

import java.math.BigInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.BalanceContract;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.web3j.crypto.ECKeyPair;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubs.node.NodeServer;

/** A token's detail: the selected wallet's TRX transfers on the node, by tab, and a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class TokenDetailActivityTest {
    /**
     * One TRX in base units; transfer amounts are passed in these units.
     */
    private static final long TRX = 1_000_000L;
    // another account, which sends the selected wallet TRX
    private static final ECKeyPair OTHER_KEY = ECKeyPair.create(BigInteger.valueOf(777));
    /**
     * Derived from a fixed key, so OTHER is the same address on every run and can sign its own
     * transfers.
     */
    private static final byte[] OTHER = Wallet.addressOf(OTHER_KEY);

    private NodeServer node;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        node = new NodeServer().start(0);
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        backend = BackendServer.start(0);
        // The backend stub is given the same node the app broadcasts to, so transfers sent there
        // can appear in the screen's history.
        backend.setNode("127.0.0.1:" + node.getPort());
        IRequest.setBaseUrl(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        node.stop();
    }

    @Test
    public void receivedAndSentTrxByTabAndARowsDetail() throws Exception {
        Wallet wallet = alpha();
        byte[] mine = StringTronUtil.decode58Check(wallet.getAddress());
        transfer(OTHER_KEY, OTHER, mine, 5 * TRX);
        // The selected wallet starts empty (alpha funds only OTHER), so this send succeeds only
        // because the 5 TRX above arrived first.
        transfer(wallet.getECKey(), mine, OTHER, 2 * TRX);

        Activity caller = Robolectric.setupActivity(Activity.class);
        TokenBean trx = new TokenBean();
        // Set directly to 5 received minus 2 sent, and displayed as "3 TRX".
        trx.balance = 3;
        TokenDetailActivity.start(caller, trx, 0.5);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TokenDetailActivity detail = Robolectric.buildActivity(TokenDetailActivity.class, intent).setup().get();
        RecyclerView page = detail.findViewById(R.id.rv_token_detail);
        waitFor(detail, () -> tab(page, 0).getChildCount() == 2);
        assertEquals("3 TRX", ((TextView) detail.findViewById(R.id.tv_balance)).getText().toString());
        // The send, broadcast second, is row 0 and the receipt row 1 in the all tab.
        assertEquals("- 2", count(tab(page, 0), 0));
        assertEquals("+ 5", count(tab(page, 0), 1));
        assertEquals(1, tab(page, 1).getChildCount());
        assertEquals("- 2", count(tab(page, 1), 0));
        assertEquals(1, tab(page, 2).getChildCount());
        assertEquals("+ 5", count(tab(page, 2), 0));

        // not final yet (fewer than 19 blocks on top): a tap only says so
        tab(page, 2).getChildAt(0).performClick();
        idle();
        // A tap on the unconfirmed row only shows transaction_confirm and starts no activity.
        assertEquals(detail.getString(R.string.transaction_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // 19 blocks later, reloaded, the received row opens its detail
        node.setBlockNumber(node.getBlockNumber() + 19);
        // Posting "TOKEN_DETAIL" makes the screen reload; the wait ends once the received row's
        // pending label is hidden.
        new RxManager().post("TOKEN_DETAIL", "");
        waitFor(detail, () -> "".equals(pending(tab(page, 2))));
        tab(page, 2).getChildAt(0).performClick();
        idle();
        Intent open = shadowOf(detail).getNextStartedActivity();
        Activity tx = Robolectric.buildActivity(TransactionDetailActivity.class, open).setup().get();
        assertEquals("+ 5 TRX", ((TextView) tx.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(StringTronUtil.encode58Check(OTHER), ((TextView) tx.findViewById(R.id.tv_from)).getText().toString());
        assertEquals(wallet.getAddress(), ((TextView) tx.findViewById(R.id.tv_to)).getText().toString());
        // A transaction hash is 32 bytes, shown as 64 hex characters.
        assertEquals(64, ((TextView) tx.findViewById(R.id.tv_hash)).getText().length());
    }

    @Test
    public void transfersThatComeBeforeTheFirstLayoutAreListed() throws Exception {
        Wallet wallet = alpha();
        transfer(OTHER_KEY, OTHER, StringTronUtil.decode58Check(wallet.getAddress()), 5 * TRX);

        // With the IO scheduler made immediate, requests complete on the calling thread, so their
        // answers land before the screen is first laid out; reset() in finally restores the
        // default for later tests.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        try {
            Activity caller = Robolectric.setupActivity(Activity.class);
            TokenDetailActivity.start(caller, new TokenBean());
            ActivityController<TokenDetailActivity> screen = Robolectric.buildActivity(TokenDetailActivity.class,
                    shadowOf(caller).getNextStartedActivity()).create().start().resume();
            idle(); // the answers are in before the screen is first laid out
            TokenDetailActivity detail = screen.visible().get();
            RecyclerView page = detail.findViewById(R.id.rv_token_detail);
            // One transfer gives one row in the all tab, and the received tab must list it too.
            waitFor(detail, () -> tab(page, 0).getChildCount() == 1);
            assertEquals("+ 5", count(tab(page, 2), 0));
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** The selected wallet "alpha"; OTHER has TRX to send it. */
    private Wallet alpha() throws Exception {
        Wallet wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
        WalletUtils.setSelectedWallet("alpha");
        // Only OTHER is funded, with 100 TRX; the selected wallet receives TRX only through
        // transfer.
        node.setBalance(OTHER, 100 * TRX);
        return wallet;
    }

    /**
     * Builds a single TransferContract transaction, signs it with key and broadcasts it to the
     * node, failing the test unless the node accepts it.
     */
    private void transfer(ECKeyPair key, byte[] from, byte[] to, long sun) {
        BalanceContract.TransferContract c = BalanceContract.TransferContract.newBuilder()
                .setOwnerAddress(ByteString.copyFrom(from)).setToAddress(ByteString.copyFrom(to)).setAmount(sun).build();
        Protocol.Transaction tx = Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                .addContract(Protocol.Transaction.Contract.newBuilder()
                        .setType(Protocol.Transaction.Contract.ContractType.TransferContract).setParameter(Any.pack(c)))
                .setTimestamp(System.currentTimeMillis())).build();
        assertTrue(TronAPI.broadcastTransaction2(TransactionUtils.sign(tx, key)).getResult());
    }

    /** The list of a tab: 0 all, 1 sent, 2 received. */
    private static RecyclerView tab(RecyclerView page, int index) {
        // Reaches the tab's list through the ViewPager adapter inside TRXAdapter; before the
        // fragments have views this throws, which waitFor treats as not ready yet.
        TRXAdapter adapter = (TRXAdapter) page.getAdapter();
        View view = ((TransferFragmentAdapter) adapter.getVp().getAdapter()).getItem(index).getView();
        return view.findViewById(R.id.rc_list);
    }

    private static String count(RecyclerView list, int row) {
        // Reads the laid-out child, not an adapter position, so row matches the data index only
        // while every row is on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_count)).getText().toString();
    }

    /** The row's pending label, or "" when it is not shown. */
    private static String pending(RecyclerView list) {
        // Looks only at the first row of the list.
        View label = list.getChildAt(0).findViewById(R.id.ll_pending);
        return label.getVisibility() == View.VISIBLE
                ? ((TextView) label.findViewById(R.id.tv_pending)).getText().toString() : "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out until the condition holds (the lists fill as the answers arrive). */
    static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper, a fixed 1080x1920 layout, a check and a 10
        // ms sleep; the final assert evaluates the condition once more, so a RuntimeException
        // there still fails the test.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500; i++) {
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views not there yet
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aRowThatBecomesAMiddleRowIsCentredNotTopAligned() throws Exception {
        Wallet wallet = alpha();
        byte[] mine = StringTronUtil.decode58Check(wallet.getAddress());
        transfer(OTHER_KEY, OTHER, mine, 5 * TRX);
        // Two receipts give two rows; the later 4 TRX one becomes a middle row once a third
        // transfer is listed.
        transfer(OTHER_KEY, OTHER, mine, 4 * TRX);
        Activity caller = Robolectric.setupActivity(Activity.class);
        TokenDetailActivity.start(caller, new TokenBean(), 0.5);
        TokenDetailActivity detail = Robolectric.buildActivity(TokenDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView page = detail.findViewById(R.id.rv_token_detail);
        waitFor(detail, () -> tab(page, 0).getChildCount() == 2);

        // a third transfer, reloaded: the former last row is now the middle one
        transfer(OTHER_KEY, OTHER, mine, 3 * TRX);
        new RxManager().post("TOKEN_DETAIL", "");
        waitFor(detail, () -> tab(page, 0).getChildCount() == 3);
        // After the reload, child 1 is the middle of three rows, and its rl_inner must carry no
        // ALIGN_PARENT_TOP rule; getRule returns 0 when the rule is unset.
        RelativeLayout.LayoutParams middle = (RelativeLayout.LayoutParams)
                tab(page, 0).getChildAt(1).findViewById(R.id.rl_inner).getLayoutParams();
        assertEquals(0, middle.getRule(RelativeLayout.ALIGN_PARENT_TOP));
    }
}
