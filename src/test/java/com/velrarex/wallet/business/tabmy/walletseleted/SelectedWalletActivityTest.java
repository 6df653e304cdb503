/*
 * Drives the wallet-switching screen under Robolectric against a local backend replacement. setUp
 * stores three wallets with rising creation times, gives each a backend balance and selects the
 * first. Each test then builds the activity, waits for its list to fill and checks rows, selection
 * by tap, and a wallet added while the backend is down. The controller is kept in a field so
 * tearDown can take the activity down before the backend stops.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;


/** Switching wallets: created/imported tabs with balances from the backend, tap to select. */
@RunWith(RobolectricTestRunner.class)
public class SelectedWalletActivityTest {
    private BackendServer backend;
    private ActivityController<SelectedWalletActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        // Points the app's requests at this server, so it has to run before any activity is built.
        IRequest.setBaseUrl(backend.url());
        // Incremented before the balance is set, so alpha gets createTime 1 and 2500000 * 2 =
        // 5000000, beta 7500000 and gamma 10000000; the tests read these as 5TRX and 7.5TRX, a
        // million units per TRX.
        long time = 1;
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            Wallet wallet = new Wallet(true);
            wallet.setWalletName(name);
            wallet.setCreateTime(time++);
            WalletUtils.saveWallet(wallet, "Aa123456");
            backend.setBalance(wallet.getAddress(), 2500000L * time);
        }
        // Alpha starts selected, so tapping beta shows a real change of selection.
        WalletUtils.setSelectedWallet("alpha");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * A fixed 1080x1920 measure and layout makes the RecyclerView bind its rows; without a layout
     * pass findViewHolderForAdapterPosition returns null and itemView throws. Every call lays the
     * list out again, so rows added or rebound since are seen.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappingACreatedWalletSelectsItAndCloses() throws Exception {
        controller = Robolectric.buildActivity(SelectedWalletActivity.class).setup();
        SelectedWalletActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rc_list);
        // The rows and their balances arrive after setup(), so the test waits on them rather than
        // asserting at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Rows follow creation time, so position 1 is beta, whose 7500000 shows as 7.5TRX.
        TextView balance = row(list, 1).findViewById(R.id.user_blance);
        waitFor(() -> "7.5TRX".equals(balance.getText().toString()));
        assertEquals("beta", ((TextView) row(list, 1).findViewById(R.id.user_name)).getText().toString());

        // Nothing imported: the second tab shows its import button instead of a list.
        View imported = ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_content)).getChildAt(1);
        assertEquals(View.VISIBLE, imported.findViewById(R.id.rl_creat).getVisibility());
        assertEquals(View.GONE, imported.findViewById(R.id.rc_frame).getVisibility());

        row(list, 1).performClick();
        // Runs the work posted by the click so the new selection and the finish happen before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("beta", WalletUtils.getSelectedWallet().getWalletName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWalletWithNoBalanceYetShowsNoneNotAnotherWalletsBalance() throws Exception {
        controller = Robolectric.buildActivity(SelectedWalletActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rc_list);
        // Waiting for alpha's 5TRX on row 0 proves the balances have loaded before the backend
        // goes away.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && "5TRX".equals(((TextView) row(list, 0).findViewById(R.id.user_blance)).getText().toString()));

        // offline, an older wallet is added while the screen is away: it sorts first
        backend.stop();
        Wallet older = new Wallet(true);
        older.setWalletName("delta");
        // Create time 0 is below alpha's 1, which puts delta on row 0 ahead of the three others.
        older.setCreateTime(0);
        WalletUtils.saveWallet(older, "Aa123456");
        // Pausing and resuming makes the screen read the wallets again, so the list grows from
        // three rows to four.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("delta", ((TextView) row(list, 0).findViewById(R.id.user_name)).getText().toString());
        // Row 0 showed alpha's 5TRX before; with no balance fetched for delta it must show empty
        // text, not the value left over from that row.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.user_blance)).getText().toString());
    }
}
