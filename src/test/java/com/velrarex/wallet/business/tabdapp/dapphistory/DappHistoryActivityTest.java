/*
 * Checks the DApp history screen against a stub backend that holds history per wallet address.
 * setUp starts the backend and saves and selects wallet "alpha"; open waits for the first page and
 * for the Edit button to be shown or hidden. The tests tick rows in edit mode and delete them on
 * the server, check when delete and Edit are allowed, and follow a tapped entry through account
 * selection into the web page. Rows are tapped through view holders, so each tap first forces a
 * layout.
 */
package com.velrarex.wallet.business.tabdapp.dapphistory;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivity;
import com.velrarex.wallet.business.tabdapp.SelectedAccountActivity;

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

import java.util.Arrays;
import java.util.Collections;

/** DApp history (page, open, edit, delete) and opening a DApp with the selected wallet. */
@RunWith(RobolectricTestRunner.class)
public class DappHistoryActivityTest {
    /**
     * Started per test, with a free port chosen by passing 0.
     */
    private BackendServer backend;
    private Wallet wallet;
    /**
     * Kept so tearDown can end the activity's lifecycle; null when a test never opened the screen.
     */
    private ActivityController<DappHistoryActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
        WalletUtils.setSelectedWallet("alpha");
    }

    @After
    public void tearDown() {
        // Only torn down when a test opened the screen; deleteNeedsATickAndEditNeedsHistory
        // replaces it with a second controller, and that one is the controller ended here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Opens the history and waits for its first page. */
    private DappHistoryActivity open(int expected) throws InterruptedException {
        controller = Robolectric.buildActivity(DappHistoryActivity.class).setup();
        DappHistoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == expected
                && activity.findViewById(R.id.ll_common_right).getVisibility() == (expected > 0 ? View.VISIBLE : View.GONE));
        layout(list);
        return activity;
    }

    /**
     * Lays the list out at 1080×1600 so view holders exist for its rows; without this
     * findViewHolderForAdapterPosition can return null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
    }

    /**
     * Lays out again before each tap, since an earlier tap or data change can leave rows without
     * holders.
     */
    private static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void selectTwoAndDeleteLeavesOne() throws Exception {
        // Added in the order Lend, Swap, Game; after positions 0 and 1 are deleted only Lend is
        // left, so Lend was shown at position 2, not in the order the entries were added.
        backend.addDappHistory(wallet.getAddress(), "Lend", "https://lend.example", "");
        backend.addDappHistory(wallet.getAddress(), "Swap", "https://swap.example", "");
        backend.addDappHistory(wallet.getAddress(), "Game", "https://game.example", "");
        DappHistoryActivity activity = open(3);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // The right header text switches the list into edit mode and shows the edit bar.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_edit).getVisibility());
        tapRow(list, 0);
        tapRow(list, 1);
        TextView delete = activity.findViewById(R.id.btn_del);
        // The delete button's label counts ticked rows: two taps give "Delete(2)".
        assertEquals("Delete(2)", delete.getText().toString());
        delete.performClick();

        // Deletion goes through the backend, so the test waits for the server's list before
        // checking the adapter.
        waitFor(() -> backend.dappHistoryNames(wallet.getAddress()).size() == 1);
        assertEquals(Collections.singletonList("Lend"), backend.dappHistoryNames(wallet.getAddress()));
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("Lend", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deleteNeedsATickAndEditNeedsHistory() throws Exception {
        backend.addDappHistory(wallet.getAddress(), "Swap", "https://swap.example", "");
        DappHistoryActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView delete = activity.findViewById(R.id.btn_del);
        activity.findViewById(R.id.tv_right).performClick();
        // In edit mode delete stays disabled until at least one row is ticked; a second tap on the
        // same row unticks it and disables delete again.
        assertFalse(delete.isEnabled());
        tapRow(list, 0);
        assertTrue(delete.isEnabled());
        tapRow(list, 0);
        assertFalse(delete.isEnabled());
        // The first screen is ended before wallet "beta" is selected, so the next open loads
        // beta's empty history.
        controller.pause().stop().destroy();

        // Another wallet with no history: the Edit button stays hidden.
        Wallet empty = new Wallet(true);
        empty.setWalletName("beta");
        WalletUtils.saveWallet(empty, "Aa123456");
        WalletUtils.setSelectedWallet("beta");
        // open(0) already waits for the Edit area to be GONE; the assertion reads it from the new
        // controller's activity.
        open(0);
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_common_right).getVisibility());
    }

    @Test
    public void tappedEntryOpensWithSelectedWalletAndScheme() throws Exception {
        backend.addDappHistory(wallet.getAddress(), "Swap", "swap.example/pool", "");
        DappHistoryActivity activity = open(1);
        tapRow(activity.findViewById(R.id.recycler_view), 0);

        // Tapping an entry first opens the account picker, not the web page.
        Intent toAccount = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedAccountActivity.class.getName(), toAccount.getComponent().getClassName());
        SelectedAccountActivity account = Robolectric.buildActivity(SelectedAccountActivity.class, toAccount).setup().get();
        Intent toWeb = shadowOf(account).getNextStartedActivity();
        // The account picker starts the web page with the selected wallet "alpha" and finishes
        // itself.
        assertTrue(account.isFinishing());
        assertEquals(CommonWebActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals(Arrays.asList("http://swap.example/pool", "alpha"),
                Arrays.asList(toWeb.getStringExtra(CommonWebActivity.URL), toWeb.getStringExtra(CommonWebActivity.WALLET_NAME)));

        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, toWeb).setup().get();
        // The WebView loads the URL with the scheme added.
        assertEquals("http://swap.example/pool", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
