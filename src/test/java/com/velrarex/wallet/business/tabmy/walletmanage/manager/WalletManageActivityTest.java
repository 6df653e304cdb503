/*
 * Robolectric tests of WalletManageActivity run against a local BackendServer stub that serves
 * balances and pending multi-sign entries. setUp points IRequest at the stub, saves three
 * private-key wallets with keys ending a1, a2 and a3 and balances of 2, 3 and 4 TRX, and selects
 * alpha. open builds the activity and waits until the 9 TRX total shows. The tests drive the card
 * stack with synthetic touches, watch the pending badge follow the stub's entries, check the
 * password dialog on the private key row, and check a zero total after balances are emptied.
 * tearDown destroys whatever controller is current, so every test must set one, as all four do
 * through open.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.walletmanage.BackPrivateKeyActivity;
import com.velrarex.wallet.customview.cardstackview.CardStackView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.Wallet;


/** Managing wallets on the card stack: select a card, the pending multi-sign count. */
@RunWith(RobolectricTestRunner.class)
public class WalletManageActivityTest {
    private BackendServer backend;
    private ActivityController<WalletManageActivity> controller;
    private WalletManageActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // Started before IRequest is pointed at it, so every request the activity makes reaches
        // this stub.
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        String key = "00000000000000000000000000000000000000000000000000000000000000a1";
        long time = 1;
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            Wallet wallet = new Wallet(I_TYPE.PRIVATE, key);
            // Adds one to the last hex character, so the keys end a1, a2 and a3; this only works
            // while the last character stays below '9'.
            key = key.substring(0, 63) + (char) (key.charAt(63) + 1);
            wallet.setWalletName(name);
            // Post-increment: alpha gets create time 1 and time is then 2, so alpha's balance is
            // 2,000,000, beta's 3,000,000 and gamma's 4,000,000.
            wallet.setCreateTime(time++);
            WalletUtils.saveWallet(wallet, "Aa123456");
            backend.setBalance(wallet.getAddress(), 1_000_000L * time);
        }
        WalletUtils.setSelectedWallet("alpha");
    }

    @After
    public void tearDown() {
        // Destroys the activity before stopping the server it talks to.
        controller.pause().stop().destroy();
        backend.stop();
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(WalletManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletManageActivity.class)
                        .putExtra("wallet_data", "alpha").putExtra("wallet_select", "wallet_select")).setup();
        activity = controller.get();
        // 2 + 3 + 4 gives a 9 TRX total; waiting for the leading "9" means the balances have
        // loaded.
        waitFor(() -> text(R.id.tv_total_assets_blance).startsWith("9"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, long down, float x, float y) {
        // Every event in a gesture shares the same down time so the view treats them as one
        // gesture; meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        // Lets the work each event posts run before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingToTheSecondCardAndTappingItSelectsIt() throws Exception {
        open();
        // The backend's balances (2 + 3 + 4 TRX) and the selected wallet on top.
        assertEquals("alpha", text(R.id.tv_name));
        CardStackView stack = activity.findViewById(R.id.cardview);

        long down = SystemClock.uptimeMillis();
        // Drags upward from y 300 to y 100 in steps of 20 px, which must bring beta's card to the
        // top.
        touch(stack, MotionEvent.ACTION_DOWN, down, 200, 300);
        for (int y = 280; y >= 100; y -= 20) {
            touch(stack, MotionEvent.ACTION_MOVE, down, 200, y);
        }
        touch(stack, MotionEvent.ACTION_UP, down, 200, 100);
        waitFor(() -> text(R.id.tv_name).equals("beta"));

        down = SystemClock.uptimeMillis();
        // A tap at (60, 60) on the card now on top selects beta and closes the screen.
        touch(stack, MotionEvent.ACTION_DOWN, down, 60, 60);
        touch(stack, MotionEvent.ACTION_UP, down, 60, 60);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("beta", WalletUtils.getSelectedWallet().getWalletName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingCountShowsWhatTheSocketPushes() throws Exception {
        String alpha = WalletUtils.getWallet("alpha").getAddress();
        // The badge counts only entries whose flag is false: tx1 counts, tx2 does not.
        backend.putMultiSign(alpha, "tx1", false);
        backend.putMultiSign(alpha, "tx2", true);
        open();
        TextView badge = activity.findViewById(R.id.deal_sign_count);
        waitFor(() -> badge.getText().toString().equals("1") && badge.getVisibility() == View.VISIBLE);

        // A new open entry raises the count to 2 without reopening the screen.
        backend.putMultiSign(alpha, "tx3", false);
        waitFor(() -> badge.getText().toString().equals("2"));
        backend.putMultiSign(alpha, "tx1", true);
        backend.putMultiSign(alpha, "tx3", true);
        // Once every entry is flagged true the count is zero and the badge is hidden.
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertNotEquals("", text(R.id.tv_name));
    }

    private void privateKeyWithPassword(String password) {
        // Tapping the row opens a password dialog; the password is typed and confirmed through the
        // dialog's own views.
        activity.findViewById(R.id.rl_privatekey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(password);
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privateKeyRowOpensTheBackupOnlyWithThePassword() throws Exception {
        open();
        privateKeyWithPassword("Wrong1234");
        String wrong = activity.getString(R.string.error_password);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows error_password and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        privateKeyWithPassword("Aa123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent backup = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackPrivateKeyActivity.class.getName(), backup.getComponent().getClassName());
        assertEquals("alpha", backup.getStringExtra("wallet_data"));
        // The right password starts BackPrivateKeyActivity with alpha's hex key, the first key
        // setUp saved.
        assertEquals("00000000000000000000000000000000000000000000000000000000000000a1",
                backup.getStringExtra("wallet_extra"));
    }

    @Test
    public void emptiedAccountsShowAZeroTotalOverTheCachedOne() throws Exception {
        open();
        // The first screen is destroyed before the balances are set to zero, so the next screen
        // must load fresh values.
        controller.pause().stop().destroy();
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            backend.setBalance(WalletUtils.getWallet(name).getAddress(), 0);
        }
        controller = Robolectric.buildActivity(WalletManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletManageActivity.class)).setup();
        activity = controller.get();
        waitFor(() -> !text(R.id.tv_total_assets_blance).isEmpty());
        // The new screen shows 0 TRX and not the 9 TRX total loaded before.
        assertEquals("0 TRX", text(R.id.tv_total_assets_blance));
    }
}
