/*
 * Runs the token swap screen under Robolectric against a local node stub. The stub holds two
 * tokens, a factory that maps each token to its exchange, and a balance reader. setUp creates and
 * selects a fresh wallet holding 100 TRX, registers the contracts, and funds the token's exchange
 * with 1,000 TRX and 2,000 tokens, so the swap price follows from those reserves. One test buys
 * tokens with 10 TRX, checks the balances on both sides, and checks the screen after the token is
 * picked again. The other checks that acting before the token data loads is refused.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.proposals.ChangeAddressActivity;

import java.math.BigInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

import stubs.node.Contracts;
import stubs.node.NodeServer;

/** The JustSwap test screen against the node replacement's token, factory, exchanges and balance reader. */
@RunWith(RobolectricTestRunner.class)
public class JustSwapActivityTest {
    /**
     * Amounts are in the node's smallest unit, 1,000,000 per TRX, and the tokens here also use 6
     * places.
     */
    private static final long TRX = 1_000_000L;
    private static final String PASSWORD = "Swap12345";
    // the addresses the screen names; the token's exchange is the one the factory gives
    private static final byte[] WIN = address("TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7");
    private static final byte[] WTRX = address("TNUC9Qb1rRpS5CbWLmNMxXBjyFoydXjWFR");
    private static final byte[] WTRX_EXCHANGE = address("TTnSHzUoho1CU6zFYVzVSCKq8EX8ZddkVv");
    private static final byte[] FACTORY = address("TXk8rQSAvPvBBNtqSoY6nCfsXWCSSpTVQF");
    private static final byte[] VALUES = address("THgDb8WqH6qsWaze838m4Y154fZNTvQp22");
    private static final byte[] WIN_EXCHANGE = address("TYN6Wh11maRfzgG7n5B6nM5VW1jfGs9chu");

    private NodeServer node;
    private byte[] wallet;

    @Before
    public void setUp() throws Exception {
        node = new NodeServer().start(0);
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        Wallet w = new Wallet(true);
        w.setWalletName("swapper");
        WalletUtils.saveWallet(w, PASSWORD);
        WalletUtils.setSelectedWallet("swapper");
        // The node stub keys accounts by raw address bytes, so the base58 address is decoded.
        wallet = StringTronUtil.decode58Check(w.getAddress());
        node.setBalance(wallet, 100 * TRX);

        Contracts contracts = node.contracts();
        contracts.addToken(WIN, "WINK", 6);
        contracts.addToken(WTRX, "Wrapped TRX", 6);
        contracts.addFactory(FACTORY);
        contracts.addExchange(FACTORY, WIN, WIN_EXCHANGE);
        contracts.addExchange(FACTORY, WTRX, WTRX_EXCHANGE);
        contracts.addBalanceReader(VALUES);
        // These reserves, 1,000 TRX and 2,000 tokens, set the price that the buy test works out.
        node.setBalance(WIN_EXCHANGE, 1_000 * TRX);
        contracts.mint(WIN, WIN_EXCHANGE, BigInteger.valueOf(2_000 * TRX));
    }

    @After
    public void tearDown() {
        node.stop();
    }

    @Test
    public void buyTokensWithTrx() {
        JustSwapActivity screen = Robolectric.setupActivity(JustSwapActivity.class);
        // The token name comes from the node asynchronously, so the test waits for it before it
        // reads the balances.
        waitFor(() -> "WINK".equals(text(screen, R.id.tv_token_name)));
        assertEquals("100", text(screen, R.id.tv_trx));
        assertEquals("0", text(screen, R.id.tv_token));

        click(screen, R.id.btn_buy);
        // Buying first opens the confirm panel, where the amount and the password are entered.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_confirm).getVisibility());
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("10");
        ((EditText) screen.findViewById(R.id.et_password)).setText(PASSWORD);
        synchronized (node) { // the node answers nothing until the click is done
            click(screen, R.id.bt_send);
        }
        // One new block means the swap transaction was accepted and applied.
        waitFor(() -> node.getBlockNumber() == 1);

        // 10 TRX into 1,000 TRX / 2,000 WINK: 10 * 2000 / 1010 = 19.801980 WINK (6 places) comes out;
        // the least the screen accepts is that times 0.995 = 19.702970
        assertTrue(ShadowLog.getLogsForTag("justswap_Log").stream().anyMatch(l -> l.msg.equals("swapValue: 19702970")));
        // In 6-place units this is 10,000,000 * 2,000,000,000 / 1,010,000,000 = 19,801,980.19,
        // rounded down to 19,801,980.
        long bought = 19_801_980;
        // 100 TRX less the 10 sent leaves exactly 90, so no TRX beyond the swap amount was taken.
        assertEquals(90 * TRX, node.getAccount(wallet).getBalance());
        assertEquals(1_010 * TRX, node.getAccount(WIN_EXCHANGE).getBalance());
        assertEquals(BigInteger.valueOf(bought), node.contracts().balanceOf(WIN, wallet));
        // The tokens bought leave the exchange's 2,000-token reserve one for one.
        assertEquals(BigInteger.valueOf(2_000 * TRX - bought), node.contracts().balanceOf(WIN, WIN_EXCHANGE));

        // picking the token again reloads the screen's balances
        click(screen, R.id.confirm);
        // The confirm button starts the address picker for a result. Its intent is reused to build
        // the picker activity.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ChangeAddressActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.et_address)).setText(StringTronUtil.encode58Check(WIN));
        click(picker, R.id.bt_confirm);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the swap screen by hand, which triggers the
        // reload.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 19.80198 is the 19,801,980 bought, shown with its trailing zero dropped.
        waitFor(() -> "19.80198".equals(text(screen, R.id.tv_token)));
        // 90 shows that the reload also refreshed the TRX balance.
        assertEquals("90", text(screen, R.id.tv_trx));
    }

    @Test
    public void actingBeforeTheTokenLoadsShowsTheToast() {
        JustSwapActivity screen;
        synchronized (node) { // the node answers nothing until the click is done
            // Creating the screen and clicking inside the same locked block makes the click come
            // before any token data arrives.
            screen = Robolectric.setupActivity(JustSwapActivity.class);
            click(screen, R.id.btn_buy);
        }
        // The refusal toast shows and the confirm panel stays hidden.
        assertEquals("未初始化", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_confirm).getVisibility());

        // Once the data has loaded, the same click opens the panel, so the refusal depended only
        // on the load state.
        waitFor(() -> "WINK".equals(text(screen, R.id.tv_token_name)));
        click(screen, R.id.btn_buy);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_confirm).getVisibility());
    }

    private static byte[] address(String base58) {
        return StringTronUtil.decode58Check(base58);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
