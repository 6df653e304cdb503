/*
 * Tests the older add-assets host screen, its two tab fragments and its search screen against a
 * local BackendServer. The tests read the server's request counters and its per-address sets of
 * added tokens. setUp points IRequest at the server, makes RxJava's IO scheduler immediate, saves
 * and selects wallet alpha, and keeps the hex of its decoded address for the server lookups.
 * tearDown restores the network flag, the Rx hooks and the server. Switched tokens are only sent
 * and stored once a screen stops, so each test checks the server set and the local database after
 * stopping.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.addassets.searchresult.AddAssetsSearchResultActivity2;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.db.dao.DaoUtils;

import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The older add-assets screens: switch tokens on in both tabs and in the search, save on leaving. */
@RunWith(RobolectricTestRunner.class)
public class AddAssetsSearchActivity2Test {
    /**
     * This key and WTRX make up, with "1000001", the added set expected after the first test's
     * three flips.
     */
    private static final String USDT = "THXnVfYBJdhehBoWGWi4vavFNWKAUhk8Nj";
    private static final String WTRX = "TYgxPujNVp45tzUWTyaQqZ2wpJdjcx5xfK";
    private BackendServer backend;
    private Wallet wallet;
    /**
     * The key that backend.addedTokens is queried with, so it must be derived from the same wallet
     * that is selected.
     */
    private String hex;
    private ActivityController<AddAssetsSearchActivity2> controller;
    private ActivityController<AddAssetsSearchResultActivity2> searchController;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // Requests run in the order the screen makes them, so each answer lands in that order.
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.immediate());
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
        WalletUtils.setSelectedWallet("alpha");
        hex = Hex.toHexString(StringTronUtil.decode58Check(wallet.getAddress()));
    }

    @After
    public void tearDown() {
        // hasNet is static, and the offline test sets it to false. Restoring it here keeps later
        // tests online.
        TronConfig.hasNet = true;
        rx.plugins.RxJavaHooks.reset();
        backend.stop();
    }

    /**
     * A fixed 1080×4000 measure and layout gives the list room to lay out every row the tests
     * touch. findViewHolderForAdapterPosition finds only rows that are laid out.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.assets_name)).getText().toString();
    }

    /**
     * Clicks the row's switch, then runs the posted work so the row's new state is in place before
     * the next step.
     */
    static void flip(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fragment 0 is the recommended ("hot") tab and fragment 1 the displayed tab. The tests rely
     * on this order.
     */
    private RecyclerView tabList(int tab) {
        Fragment fragment = controller.get().getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.rc_list);
    }

    /** Opens the screen and lets the recommended tab's two loads (create and resume) arrive. */
    private AddAssetsSearchActivity2 open() throws InterruptedException {
        // Waits for both fragments and for two hits on the top-assets endpoint (one from create,
        // one from resume). The extra 300 ms, idled through waitFor, lets work posted after the
        // second answer land before the lists are read.
        controller = Robolectric.buildActivity(AddAssetsSearchActivity2.class).setup();
        layout(controller.get().getWindow().getDecorView());
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2
                && backend.served("/api/wallet/assets/top") == 2);
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        return controller.get();
    }

    /**
     * Keeps only rows for this wallet's address. A type 1 row contributes its id (for example
     * "1000001") and any other row its contractAddress, matching the keys the server records.
     */
    private Set<String> addedInDb() {
        Set<String> keys = new HashSet<>();
        for (TokenBean t : DaoUtils.getInstance(RuntimeEnvironment.getApplication()).QueryAll(TokenBean.class)) {
            if (wallet.getAddress().equals(t.address)) {
                keys.add(t.type == 1 ? t.id : t.contractAddress);
            }
        }
        return keys;
    }

    @Test
    public void switchedTokensAreAddedOnLeaving() throws Exception {
        open();
        RecyclerView hot = tabList(0);
        // The hot tab must list exactly three tokens in server order. Rows 0 and 2 are switched
        // on.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Tether USD", "USD Coin", "SeedToken"), Arrays.asList(name(hot, 0), name(hot, 1), name(hot, 2)));
        flip(hot, 0);
        flip(hot, 2);

        // The displayed tab: TRX, then the unadded tokens.
        RecyclerView added = tabList(1);
        // The displayed tab holds 8 rows, with TRX first. Row 4, Wrapped TRX, is switched as well.
        waitFor(() -> added.getAdapter().getItemCount() == 8);
        assertEquals("TRX", name(added, 0));
        assertEquals("Wrapped TRX", name(added, 4));
        flip(added, 4);

        // Stopping the screen triggers the save. The expected three keys must then reach both the
        // server and the database.
        controller.pause().stop();
        Set<String> expected = new HashSet<>(Arrays.asList(USDT, "1000001", WTRX));
        waitFor(() -> backend.addedTokens(hex).equals(expected) && addedInDb().equals(expected));
        controller.destroy();
    }

    @Test
    public void offlineTheSwitchedTokensStayLocal() throws Exception {
        open();
        RecyclerView hot = tabList(0);
        RecyclerView added = tabList(1);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3
                && added.getAdapter().getItemCount() == 8);
        // The network flag is cleared only after both lists have loaded, so only the flips happen
        // offline. A single idle after stopping must be enough for both keys to reach the database
        // while the server records none.
        TronConfig.hasNet = false;
        flip(hot, 1);
        flip(added, 5);

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("TBYMg4pzqUVKeBDFcaUfUc61PGY8mTjfE8", "1000002")), addedInDb());
        assertTrue(backend.addedTokens(hex).isEmpty());
        controller.destroy();
    }

    /** Opens the search from the host screen, once its displayed tab has stored the unadded tokens. */
    private AddAssetsSearchResultActivity2 openSearch() throws InterruptedException {
        // The search screen must be opened only after the displayed tab holds its 8 rows.
        AddAssetsSearchActivity2 host = open();
        RecyclerView added = tabList(1);
        waitFor(() -> added.getAdapter().getItemCount() == 8);
        host.findViewById(R.id.et_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddAssetsSearchResultActivity2.class.getName(), intent.getComponent().getClassName());
        searchController = Robolectric.buildActivity(AddAssetsSearchResultActivity2.class, intent).setup();
        return searchController.get();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(list, i));
        }
        return names;
    }

    @Test
    public void searchShowsOnlyMatchingTokensAndSavesTheSwitchedOne() throws Exception {
        AddAssetsSearchResultActivity2 search = openSearch();
        RecyclerView result = search.findViewById(R.id.rv_assets_result);
        ((EditText) search.findViewById(R.id.et_search)).setText("usd");
        waitFor(() -> result.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Tether USD", "USD Coin"), names(result));
        row(result, 0).findViewById(R.id.assets_name).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TokenDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Tether USD", detail.<TokenBean>getParcelableExtra("TRC").getName());
        flip(result, 1);

        search.finish();
        searchController.pause().stop();
        waitFor(() -> backend.addedTokens(hex).contains("TBYMg4pzqUVKeBDFcaUfUc61PGY8mTjfE8"));
        assertEquals(1, backend.addedTokens(hex).size());
    }

    @Test
    public void spacesRestoreTheTopListAndAQuoteIsSearched() throws Exception {
        AddAssetsSearchResultActivity2 search = openSearch();
        RecyclerView result = search.findViewById(R.id.rv_assets_result);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("usd");
        waitFor(() -> result.getAdapter().getItemCount() == 2);

        // A query of only spaces empties the results, shows the top list and hides the no-result
        // view without a server call. A query containing an apostrophe is still searched and must
        // find "Bob's Gold".
        key.setText("   ");
        assertEquals(0, result.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_top_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_noresult).getVisibility());

        key.setText("b's");
        waitFor(() -> result.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Bob's Gold"), names(result));
    }
}
