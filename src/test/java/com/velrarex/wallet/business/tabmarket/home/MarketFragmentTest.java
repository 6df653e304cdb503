/*
 * Checks the market tab of MainTabActivity against a stub backend: the list fragments tagged
 * "tag10" and "tag20", the search screen, a tab reset, offline start-up and recreation. setUp
 * points the app at the backend and saves wallet "alpha"; open builds the main screen and drains
 * the main looper so the tab fragments are attached. Lists are read with symbols from
 * MarketFragmentTwoTest, which lays the list out first. tearDown restores the static
 * TronConfig.hasNet flag so later tests start online whatever this one left.
 */
package com.velrarex.wallet.business.tabmarket.home;

import static com.velrarex.wallet.business.tabmarket.home.MarketFragmentTwoTest.symbols;
import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.business.tabmarket.search.SearchActivity;
import com.velrarex.wallet.config.TronConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

import java.util.Arrays;

/** The market tab of the main screen: its two lists, the search, a wallet switch, and offline. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {
    private BackendServer backend;
    private ActivityController<MainTabActivity> controller;
    /**
     * Read from the Robolectric application so tests can set the active network through its
     * shadow.
     */
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Wallet wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
    }

    @After
    public void tearDown() {
        // Every test calls open, so the controller is always set here.
        controller.pause().stop().destroy();
        backend.stop();
        TronConfig.hasNet = true;
    }

    private MainTabActivity open() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Drains the main looper so the fragment transactions run and findFragmentByTag can find
        // the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Finds the list inside the tab fragment with the given tag.
     */
    private static RecyclerView list(MainTabActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rc_list);
    }

    @Test
    public void marketTabListsTokensAndSearchNarrows() throws Exception {
        MainTabActivity activity = open();
        RecyclerView bancor = list(activity, "tag10");
        // The first tab lists two tokens from the backend, the second tab three.
        waitFor(() -> bancor.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("SEED", "BMB"), symbols(bancor));

        ((ViewGroup) activity.findViewById(R.id.xTablayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView market = list(activity, "tag20");
        waitFor(() -> market.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("USDT", "USDC", "WTRX"), symbols(market));

        activity.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        RecyclerView found = search.findViewById(R.id.rc_list);
        // Search starts with all five tokens: the second tab's three, then the first tab's two.
        assertEquals(Arrays.asList("USDT", "USDC", "WTRX", "SEED", "BMB"), symbols(found));
        ((EditText) search.findViewById(R.id.et_search)).setText("usd");
        // Filtering runs as the text changes: "usd" keeps USDT and USDC, so the match is not
        // case-sensitive.
        assertEquals(Arrays.asList("USDT", "USDC"), symbols(found));

        // A wallet switch starts the tabs again.
        FragmentManager manager = activity.getSupportFragmentManager();
        MarketFragment before = (MarketFragment) manager.getFragments().get(0);
        // A "RESET_TAB" event replaces the fragment at index 0 with a new one, which loads its
        // list again.
        new RxManager().post("RESET_TAB", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, manager.getFragments().get(0));
        RecyclerView again = list(activity, "tag10");
        waitFor(() -> again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void offlineShowsNoNetworkAndNetChangeReloads() throws Exception {
        // With no active network the first tab shows the empty view and loads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainTabActivity activity = open();
        RecyclerView bancor = list(activity, "tag10");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(0, bancor.getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast after a connected Wi-Fi network is set makes the tab load and
        // hide the empty view.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> bancor.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsOneListPerTab() throws Exception {
        ((ViewGroup) open().findViewById(R.id.xTablayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation there are exactly two TRCFragment instances, one per tab, not a
        // restored set plus a new set.
        MainTabActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TRCFragment).count());
        ((ViewGroup) activity.findViewById(R.id.xTablayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab still loads its three tokens after the recreate.
        RecyclerView market = list(activity, "tag20");
        waitFor(() -> market.getAdapter().getItemCount() == 3);
    }
}
