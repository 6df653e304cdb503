/*
 * Runs the shielded TRC20 test screen against two stubs. The node stub has one shielded contract
 * and one token. The backend stub serves note updates over a websocket and is pointed at that node
 * and contract. Each test saves wallets, replaces the screen's placeholder mnemonics and key
 * before setup, and then clicks buttons in order. Because the work runs off the main thread, it
 * waits on node balances, block numbers, the screen's note list and ShieldedAPI log lines.
 * whileTheNodeWaits holds the node's lock, so the node answers nothing while the clicks run, which
 * shows that they return without blocking on it.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrarex.stubs.backend.BackendServer;
import com.google.protobuf.ByteString;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;

import java.math.BigInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.api.GrpcAPI;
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
 * The shielded TRC20 (TRX) test screen against the node replacement and the backend's note
 * websocket: mint, scan, transfer, scan again, the account, and a burn to the fixed address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShieldTRXTestActivityTest {
    /**
     * Balances are read at these addresses: the shielded contract, the token it wraps, and the
     * address the burn pays to.
     */
    private static final String SHIELDED = "TWukE3P7LDPgaHX9GcphGZfsikoqzuxbey";
    private static final String TRC20 = "TFUD8x3iAZ9dF7NDCGBtSjznemEomE5rP9";
    private static final String BURN_TO = "TEDapYSVvAZ3aYH7w8N9tMEEFKaNKUD5Bp";

    private NodeServer node;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        node = new NodeServer().start(0);
        TronAPI.setNodeAddress("127.0.0.1:" + node.getPort());
        node.addShieldedTRC20Contract(StringTronUtil.decode58Check(SHIELDED), 10);
        node.contracts().addToken(StringTronUtil.decode58Check(TRC20), "USDT", 6);
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        // The backend tells the app which node and which shielded contract to use, so the two
        // stubs must agree on both.
        backend.setShieldedContracts("127.0.0.1:" + node.getPort(), SHIELDED);
    }

    @After
    public void tearDown() {
        backend.stop();
        node.stop();
    }

    @Test
    public void mintTransferAndBurnShieldedTrx() throws Exception {
        Wallet publicWallet = new Wallet(true);
        byte[] owner = StringTronUtil.decode58Check(publicWallet.getAddress());
        // The owner gets TRX here and 5,000,000 token units below, and the mint draws on those.
        node.setBalance(owner, 100_000_000);
        node.contracts().mint(StringTronUtil.decode58Check(TRC20), owner, BigInteger.valueOf(5_000_000));
        String mnemonic = new Wallet(true).getMnemonic();
        // The selected shielded wallet comes from the same mnemonic as the screen's first wallet,
        // so its scan finds the minted note.
        ShieldWallet selected = ShieldedAPI.testPrivateKey(new Wallet(I_TYPE.MNEMONIC, mnemonic).getPrivateKey());
        selected.setWalletName("shielded");
        WalletUtils.saveWallet(selected, "Aa123456");
        WalletUtils.setSelectedShieldWallet("shielded");

        // The activity is built without setup, so the fields below are in place before its
        // lifecycle starts.
        ActivityController<ShieldTRXTestActivity> controller = Robolectric.buildActivity(ShieldTRXTestActivity.class);
        ShieldTRXTestActivity screen = controller.get();
        screen.mnemonic = mnemonic;
        screen.mnemonic2 = new Wallet(true).getMnemonic();
        screen.mnemonic3 = publicWallet.getMnemonic();
        screen.privateKey = Numeric.toHexStringNoPrefix(publicWallet.getPrivateKey());
        // the socket opens and the screen asks the node for its head block
        whileTheNodeWaits(() -> {
            controller.setup();
            waitFor(() -> logged("webSocket  open"));
            shadowOf(Looper.getMainLooper()).idle();
        });
        // Initialisation is complete once the ready toast shows and the head-block request has
        // logged its end.
        waitFor(() -> "钱包初始化完成".equals(ShadowToast.getTextOfLatestToast()) && logged("mIsGetEnd  set TRUE"));

        click(screen, R.id.online_createshieldTransactiontz);
        // The mint moves 2,000,000 units into the shielded contract.
        waitFor(() -> balance(SHIELDED) == 2_000_000);
        click(screen, R.id.scanblock);
        waitFor(() -> screen.notesBeans1.size() == 1);
        // The scanned note carries the value 200,000 and names the shielded contract as its
        // address.
        assertEquals(200_000, screen.notesBeans1.get(0).getValue());
        assertEquals(SHIELDED, screen.notesBeans1.get(0).getShieledAddress());

        // This is the block number before the transfer; a higher one means the transfer was
        // applied.
        long block = node.getBlockNumber();
        click(screen, R.id.online_createshieldTransactionzz);
        waitFor(() -> node.getBlockNumber() > block);
        // The test waits for a second end log before it scans again.
        waitFor(() -> count("mIsGetEnd  set TRUE") == 2);
        click(screen, R.id.scanblock);
        waitFor(() -> screen.notesBeans1.size() == 2);
        // The transfer spent the first note and left a new unspent note of 130,000.
        assertTrue(screen.notesBeans1.get(0).getIsSpent());
        assertEquals(130_000, screen.notesBeans1.get(1).getValue());
        assertFalse(screen.notesBeans1.get(1).getIsSpent());

        click(screen, R.id.account);
        // The account button's result is checked only through its log line.
        waitFor(() -> logged("blance:5000000"));

        click(screen, R.id.online_createshieldTransactionzt);
        // The burn pays 700,000 to BURN_TO, and the contract's balance drops by the same amount.
        waitFor(() -> balance(BURN_TO) == 700_000);
        assertEquals(2_000_000 - 700_000, balance(SHIELDED));
    }

    @Test
    public void theNotesAreCheckedOffTheMainThreadAndAScanGoesOutWithNoShieldedWalletSelected() throws Exception {
        Wallet publicWallet = new Wallet(true);
        node.setBalance(StringTronUtil.decode58Check(publicWallet.getAddress()), 100_000_000);
        ActivityController<ShieldTRXTestActivity> controller = Robolectric.buildActivity(ShieldTRXTestActivity.class);
        ShieldTRXTestActivity screen = controller.get();
        screen.mnemonic = new Wallet(true).getMnemonic();
        screen.mnemonic2 = new Wallet(true).getMnemonic();
        screen.mnemonic3 = publicWallet.getMnemonic();
        screen.privateKey = Numeric.toHexStringNoPrefix(publicWallet.getPrivateKey());
        // No shielded wallet is saved or selected in this test, so the screen starts with none.
        controller.setup();
        // The scan request sent at start is logged even though no shielded wallet is selected.
        waitFor(() -> "钱包初始化完成".equals(ShadowToast.getTextOfLatestToast()) && logged("startScanNotes  start send"));
        String address = ShieldedAPI.testPrivateKey(new Wallet(I_TYPE.MNEMONIC, screen.mnemonic).getPrivateKey()).getAddress();
        // Stores one note transaction for the first mnemonic's shielded address, so the two clicks
        // below have a stored note to act on.
        ShieldTokenNoteTxController.getInstance(AppContextUtil.getContext()).insertOrReplace(new ShieldTokenNoteTxBean(address,
                GrpcAPI.DecryptNotesMarked.NoteTx.newBuilder().setTxid(ByteString.copyFrom(new byte[32])).build()));
        // Both clicks must return while the node is silent, which shows that their node calls run
        // off the main thread.
        whileTheNodeWaits(() -> {
            click(screen, R.id.gettranscations);
            click(screen, R.id.scanisspendblock3);
        });

        // the opening request had no selected wallet to ask for, so the scan of wallet 1 goes out
        click(screen, R.id.online_createshieldTransactiontz);
        waitFor(() -> balance(SHIELDED) == 2_000_000);
        click(screen, R.id.scanblock);
        waitFor(() -> screen.notesBeans1.size() == 1);
    }

    /** Runs the clicks while the node answers nothing: they return long before its 15 s deadline. */
    private void whileTheNodeWaits(Runnable clicks) {
        // The 8 s bound is below the node's deadline, so a click that blocked until the node timed
        // out fails the assert.
        long start = System.currentTimeMillis();
        // Synchronising on the node object is what holds back its answers.
        synchronized (node) {
            clicks.run();
        }
        assertTrue(System.currentTimeMillis() - start < 8_000);
    }

    private long balance(String address) {
        return node.getAccount(StringTronUtil.decode58Check(address)).getBalance();
    }

    private static boolean logged(String text) {
        return count(text) > 0;
    }

    private static long count(String text) {
        // Counts the messages under the ShieldedAPI tag that contain the text, so repeated events
        // can be told apart.
        return ShadowLog.getLogsForTag("ShieldedAPI").stream().filter(log -> log.msg.contains(text)).count();
    }

    private static void click(ShieldTRXTestActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
