/*
 * Runs the two shielded token test screens against a node stub. The stub has shielded fee
 * parameters and one issued token, of which the public wallet holds 100. Each test sets the block
 * number and the token, saves a shielded wallet where needed, and starts a screen with the test's
 * own mnemonics and keys. It then clicks through mint, scan, transfer, spent check, burn and
 * account in a fixed order, waiting on token balances, block numbers, the scan status text, stored
 * notes and log lines. Notes from the newer screen are read back from ShieldTokenNoteTxController
 * by address; the older screen keeps its notes in its notes1 list.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.notedetail.NoteDetailActivity;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.core.ShieldedAPI;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.web3j.utils.Numeric;

import stubs.node.NodeServer;

/**
 * The shielded TRC10 test screens against the node replacement: mint, scan, transfer, spent check,
 * burn back, the account and the note list; the older screen's mint, transfer and burn; and the
 * checks of a missing selected shielded wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShieldTokenTestActivityTest {
    private static final String TOKEN = "1000016";
    private static final String OLD_TOKEN = "1000003";

    private NodeServer node;
    private Wallet publicWallet;
    private String mnemonic1;
    private String mnemonic2;

    @Before
    public void setUp() throws Exception {
        node = new NodeServer().start(0);
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        // A shielded transaction costs 100,000 units, and one that creates an account costs
        // 1,000,000; the balance asserts below subtract the former.
        node.setChainParameter("getShieldedTransactionFee", 100_000);
        node.setChainParameter("getShieldedTransactionCreateAccountFee", 1_000_000);
        // Fresh wallets are made for each run, so no keys are fixed in the test.
        publicWallet = new Wallet(true);
        mnemonic1 = new Wallet(true).getMnemonic();
        mnemonic2 = new Wallet(true).getMnemonic();
    }

    @After
    public void tearDown() {
        node.stop();
    }

    @Test
    public void mintTransferAndBurnNotes() throws Exception {
        shieldedToken(TOKEN, 2_820_001);
        ShieldWallet selected = select(new Wallet(I_TYPE.MNEMONIC, mnemonic1).getPrivateKey());
        // The wallet saved as shielded becomes the selected shielded wallet. Its key comes from
        // mnemonic1, the same as the screen's first wallet.
        WalletUtils.setSelectedShieldWallet("shielded");
        // The transfer's note for the second wallet is looked up at this shielded address.
        String second = ShieldedAPI.testPrivateKey(new Wallet(I_TYPE.MNEMONIC, mnemonic2).getPrivateKey()).getAddress();
        ShieldTokenTestActivity screen = open();

        click(screen, R.id.online_createshieldTransactiontz);
        // 100,000,000 less the 60,000,000 left means the mint took 40,000,000 from the public
        // wallet.
        waitFor(() -> balance(TOKEN) == 60_000_000);
        synchronized (node) { // the node answers nothing until the click is done
            click(screen, R.id.scanblock);
        }
        waitForScan(screen);
        List<ShieldTokenNoteTxBean> mine = notes(selected.getAddress());
        assertEquals(1, mine.size());
        // The 40,000,000 minted, less the 100,000 fee, gives the note's 39,900,000.
        assertEquals(39_900_000, mine.get(0).getValue());
        assertFalse(mine.get(0).getIs_spend());
        // The status text ends with the node's current block, so the scan reached the head.
        assertEquals("扫块完成:  -" + node.getBlockNumber() + "-", ((TextView) screen.findViewById(R.id.scantext)).getText().toString());

        long block = node.getBlockNumber();
        click(screen, R.id.online_createshieldTransactionzz);
        waitFor(() -> node.getBlockNumber() > block);
        // notes1 is not scanned again, so the same note is offered once more: the node refuses it
        click(screen, R.id.online_createshieldTransactionzz);
        // The node's refusal shows only as a log line, so the test waits on that line.
        waitFor(() -> logged("the note is already spent"));
        synchronized (node) {
            click(screen, R.id.scanisspendblock3);
        }
        // The spent check marks the first stored note as spent without a rescan.
        waitFor(() -> notes(selected.getAddress()).get(0).getIs_spend());
        scan(screen, R.id.scanblock2);
        // The 39,900,000 note, less the 100,000 fee, split into 20,000,000 for the second wallet
        // and 19,800,000 back to the first.
        assertEquals(20_000_000, notes(second).get(0).getValue());
        scan(screen, R.id.scanblock);
        mine = notes(selected.getAddress());
        assertEquals(2, mine.size());
        assertEquals(19_800_000, mine.get(1).getValue());
        assertFalse(mine.get(1).getIs_spend());

        long transferred = node.getBlockNumber();
        click(screen, R.id.online_createshieldTransactionzt);
        waitFor(() -> node.getBlockNumber() > transferred);
        // The burn returns the 19,800,000 note less its 100,000 fee: 60,000,000 + 19,700,000 =
        // 79,700,000.
        assertEquals(60_000_000 + 19_800_000 - 100_000, balance(TOKEN));
        click(screen, R.id.account);
        // The account query logs the token balance as JSON, keyed by the token id.
        waitFor(() -> logged("{\"" + TOKEN + "\":79700000}"));

        scan(screen, R.id.scanblock);
        // The detail screen's intent is captured and then built by hand, since the test doesn't
        // launch it.
        click(screen, R.id.gotonotedetail);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        // There are two lines, one for each of the first wallet's notes, and the burned 19,800,000
        // note is listed as spent.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.ll_notes)).getChildCount() == 2);
        String line = ((TextView) ((LinearLayout) detail.findViewById(R.id.ll_notes)).getChildAt(1)).getText().toString();
        assertTrue(line, line.startsWith("19800000\tspent\t"));
    }

    @Test
    public void olderScreenMintsTransfersAndBurns() throws Exception {
        shieldedToken(OLD_TOKEN, 3_000_001);
        Wallet key1 = new Wallet(true);
        // another shielded wallet is selected: the screen scans with its own wallets' keys
        select(new Wallet(true).getPrivateKey());
        // Selects the saved wallet by name as the ordinary selected wallet.
        WalletUtils.setSelectedWallet("shielded");
        ActivityController<ShieldTokenTestActivity2> controller = Robolectric.buildActivity(ShieldTokenTestActivity2.class);
        ShieldTokenTestActivity2 screen = controller.get();
        // On this screen, the first two fields receive hex private keys.
        screen.mnemonic = Numeric.toHexStringNoPrefix(key1.getPrivateKey());
        screen.mnemonic2 = Numeric.toHexStringNoPrefix(new Wallet(true).getPrivateKey());
        screen.mnemonic3 = publicWallet.getMnemonic();
        screen.privateKey = Numeric.toHexStringNoPrefix(publicWallet.getPrivateKey());
        controller.setup();
        waitFor(() -> "钱包初始化完成".equals(ShadowToast.getTextOfLatestToast()));

        click(screen, R.id.online_createshieldTransactiontz);
        waitFor(() -> balance(OLD_TOKEN) == 60_000_000);
        synchronized (node) { // the node answers nothing until the click is done
            click(screen, R.id.scanblock);
        }
        waitForScan(screen);
        // The same 40,000,000 mint less the 100,000 fee as on the newer screen.
        assertEquals(39_900_000, screen.notes1.get(0).getNote().getValue());
        long block = node.getBlockNumber();
        click(screen, R.id.online_createshieldTransactionzz);
        waitFor(() -> node.getBlockNumber() > block);
        // The older screen keeps its notes in memory, so it is rescanned to see the spend.
        scan(screen, R.id.scanblock);
        assertTrue(screen.notes1.get(0).getIsSpend());
        assertEquals(38_800_000, screen.notes1.get(1).getNote().getValue());
        long transferred = node.getBlockNumber();
        click(screen, R.id.online_createshieldTransactionzt);
        waitFor(() -> node.getBlockNumber() > transferred);
        // The burn returns the 38,800,000 note less its 100,000 fee.
        assertEquals(60_000_000 + 38_800_000 - 100_000, balance(OLD_TOKEN));
    }

    @Test
    public void withNoSelectedShieldedWalletItsActionsSaySoAndItsScanEnds() throws Exception {
        node.setBlockNumber(2_822_001); // three windows to scan
        ShieldTokenTestActivity screen = open();
        // Each of these three actions checks for a selected shielded wallet first, and shows a
        // toast instead of acting.
        click(screen, R.id.reset_start_blockNumber);
        assertEquals("当时选定的账号为空", ShadowToast.getTextOfLatestToast());
        // and so do the spent check and the transactions
        ShadowToast.reset();
        click(screen, R.id.scanisspendblock3);
        assertEquals("当时选定的账号为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(screen, R.id.gettranscations);
        assertEquals("当时选定的账号为空", ShadowToast.getTextOfLatestToast());
        // the scan of the selected wallet fails at its first window and stops there
        click(screen, R.id.scanblock3);
        waitFor(() -> !ShadowLog.getLogsForTag("ShieldedAPIScan").isEmpty());
        // A short pause lets any further window log before the count shows that the scan stopped
        // after one.
        Thread.sleep(300);
        assertEquals(1, ShadowLog.getLogsForTag("ShieldedAPIScan").size());
    }

    /** Starts the screen with the test's wallets in place of its placeholder keys. */
    private ShieldTokenTestActivity open() {
        // The screen is built without setup, so its fields are replaced before the lifecycle
        // starts.
        ActivityController<ShieldTokenTestActivity> controller = Robolectric.buildActivity(ShieldTokenTestActivity.class);
        ShieldTokenTestActivity screen = controller.get();
        screen.mnemonic = mnemonic1;
        screen.mnemonic2 = mnemonic2;
        screen.mnemonic3 = publicWallet.getMnemonic();
        screen.privateKey = Numeric.toHexStringNoPrefix(publicWallet.getPrivateKey());
        controller.setup();
        // Initialisation runs off the main thread and ends with this toast.
        waitFor(() -> "钱包初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** The node's shielded token, issued with precision 6; the public wallet holds 100 of it. */
    private void shieldedToken(String id, long blockNumber) {
        node.setBlockNumber(blockNumber);
        node.addAssetIssue(id, "ZEN", 6);
        node.setShieldedTokenId(id);
        node.setTokenBalance(address(publicWallet), id, 100_000_000);
    }

    /** Saves the shielded wallet of the key as "shielded". */
    private static ShieldWallet select(byte[] key) throws Exception {
        ShieldWallet wallet = ShieldedAPI.testPrivateKey(key);
        wallet.setWalletName("shielded");
        WalletUtils.saveWallet(wallet, "Aa123456");
        return wallet;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("ShieldedAPI").stream().anyMatch(log -> log.msg.contains(text));
    }

    private long balance(String token) {
        // An account with no entry for the token reads as 0.
        return node.getAccount(address(publicWallet)).getAssetV2OrDefault(token, 0);
    }

    private static List<ShieldTokenNoteTxBean> notes(String address) {
        return ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext()).searchAllByAddress(address);
    }

    private static byte[] address(Wallet wallet) {
        return StringTronUtil.decode58Check(wallet.getAddress());
    }

    /** Clicks a scan button and waits for the scan, which runs off the main thread. */
    private static void scan(android.app.Activity screen, int id) {
        click(screen, id);
        waitForScan(screen);
    }

    private static void waitForScan(android.app.Activity screen) {
        // A scan counts as done when the status text starts with its completion prefix. The text
        // does not say which scan finished, so scans are waited on one at a time.
        waitFor(() -> ((TextView) screen.findViewById(R.id.scantext)).getText().toString().startsWith("扫块完成"));
    }

    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
