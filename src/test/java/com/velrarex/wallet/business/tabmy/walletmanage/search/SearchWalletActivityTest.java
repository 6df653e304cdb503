/*
 * Robolectric tests of SearchWalletActivity, which filters the saved wallets by name or address.
 * setUp saves three private-key wallets with keys ending 1, 2 and 3, selects albert and builds the
 * activity. search types into the box and polls the adapter until it holds the expected number of
 * entries, then returns their names in adapter order. The tests check match ordering, selection by
 * tap, blank input, search by part of an address, and that a single character matches names only.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.SearchWalletAdapter;
import com.velrarex.wallet.bean.SearchWalletBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.Wallet;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Searching wallets by name or address. */
@RunWith(RobolectricTestRunner.class)
public class SearchWalletActivityTest {
    private ActivityController<SearchWalletActivity> controller;
    private SearchWalletActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        String key = "0000000000000000000000000000000000000000000000000000000000000001";
        for (String name : new String[]{"albert", "beta", "gamma"}) {
            Wallet wallet = new Wallet(I_TYPE.PRIVATE, key);
            // Adds one to the last hex character, so the keys end 1, 2 and 3.
            key = key.substring(0, 63) + (char) (key.charAt(63) + 1);
            wallet.setWalletName(name);
            WalletUtils.saveWallet(wallet, "Aa123456");
        }
        WalletUtils.setSelectedWallet("albert");
        controller = Robolectric.buildActivity(SearchWalletActivity.class).setup();
        activity = controller.get();
        results = activity.findViewById(R.id.rv_search_result);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private List<String> search(String text, int expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        SearchWalletAdapter adapter = (SearchWalletAdapter) results.getAdapter();
        // Polls for at most about five seconds (500 × 10 ms); if the count never matches, it
        // returns whatever names are there and the caller's assertions fail.
        for (int i = 0; i < 500 && adapter.getItemCount() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter.getData().stream().map(SearchWalletBean::getName).collect(Collectors.toList());
    }

    @Test
    public void bestMatchFirstAndTapSelects() throws Exception {
        // "be" matches both beta and albert (al-be-rt); beta comes first as the closer match.
        assertEquals(List.of("beta", "albert"), search("be", 2));
        assertEquals(View.VISIBLE, results.getVisibility());

        // The RecyclerView must be measured and laid out before it binds view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("beta", WalletUtils.getSelectedWallet().getWalletName());
        // Tapping an entry selects that wallet, sets RESULT_OK with its name in wallet_data, and
        // finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("beta", shadowOf(activity).getResultIntent().getStringExtra("wallet_data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whitespaceClearsAndOneCharacterSkipsAddresses() throws Exception {
        search("be", 2);
        // After blank input only visibility is checked: both the results list and the no-result
        // view are hidden.
        search("   ", 2);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_result_view).getVisibility());

        // A part of gamma's address finds it.
        String address = WalletUtils.getWallet("gamma").getAddress();
        // The first six characters of gamma's address are enough to find only gamma.
        assertEquals(List.of("gamma"), search(address.substring(0, 6), 1));
        // Every address starts with T; one character matches names only ("albert", "beta").
        List<String> names = search("T", 2);
        assertFalse(names.contains("gamma"));
        assertEquals(2, names.size());
    }
}
