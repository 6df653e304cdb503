/*
 * Hosts MarketFragmentTwo alone in a plain AppCompatActivity against a stub backend and checks its
 * sorting and its offline view. host adds the fragment with commitNow so its views exist on
 * return; tap clicks a header and drains the main looper so the re-sort has run. The static
 * TronConfig.hasNet flag is set online in setUp and tearDown, and the offline test turns it off
 * before the fragment loads. symbols is shared with MarketFragmentTest.
 */
package com.velrarex.wallet.business.tabmarket.home;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.config.TronConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The single-list market (MarketFragmentTwo), hosted by a plain activity: sorting, and offline. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTwoTest {
    private BackendServer backend;
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        // The flag is static and shared between tests, so each test starts online unless it turns
        // it off.
        TronConfig.hasNet = true;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
        TronConfig.hasNet = true;
    }

    /** The symbols of the list's rows, top to bottom. */
    static List<String> symbols(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            symbols.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_symbol)).getText().toString());
        }
        return symbols;
    }

    private View host() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MarketFragmentTwo()).commitNow();
        return controller.get().findViewById(android.R.id.content);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapPriceSortsThenReverses() throws Exception {
        View root = host();
        RecyclerView list = root.findViewById(R.id.rl_list);
        // The backend returns three tokens.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The first tap on price sorts one way (WTRX, USDC, USDT) and a second tap reverses it;
        // tapping change then sorts by change.
        tap(root, R.id.tv_price);
        assertEquals(Arrays.asList("WTRX", "USDC", "USDT"), symbols(list));
        tap(root, R.id.tv_price);
        assertEquals(Arrays.asList("USDT", "USDC", "WTRX"), symbols(list));
        tap(root, R.id.tv_change);
        assertEquals(Arrays.asList("USDC", "WTRX", "USDT"), symbols(list));
    }

    @Test
    public void offlineShowsNoNetAndNetChangeReloads() throws Exception {
        // Off before host() so the fragment starts in its no-network state.
        TronConfig.hasNet = false;
        View root = host();
        RecyclerView list = root.findViewById(R.id.rl_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_nonet).getVisibility());

        TronConfig.hasNet = true;
        // A "NET_CHANGE" event with true, after the flag is back on, makes the fragment load, hide
        // the no-network view and show the list.
        new RxManager().post("NET_CHANGE", true);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, root.findViewById(R.id.rl_nonet).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
