/*
 * Robolectric tests for AddAssetsActivity, run against a local BackendServer stub. Each test
 * starts with a saved and selected wallet, three added tokens with balances on the backend, and
 * the asset guide flag already set. `open` then starts the screen and waits until the first
 * fragment's list holds the expected number of rows. The tests cover four things: removing a token
 * through the confirmation popup (checked on screen, on the backend and in the local database),
 * the new-assets tip that leads to NewAssetsActivity, search from a fresh wallet, and sorting by
 * value that is kept for the next visit. `setUp` must run before `open`, and `tearDown` destroys
 * whatever controller `open` last stored.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.db.AssetsHomeDataDaoManager;
import com.velrarex.wallet.config.GuideConstant;
import com.velrarex.wallet.customview.ConfirmRemovePopupView;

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
import java.util.List;

/** The newer asset screen: the displayed tokens, removing one after a confirmation, sorting. */
@RunWith(RobolectricTestRunner.class)
public class AddAssetsActivityTest {
    /**
     * Used as a token id with addTokens and setTokenBalance, alongside the numeric ids of the
     * other two tokens.
     */
    private static final String USDT = "THXnVfYBJdhehBoWGWi4vavFNWKAUhk8Nj";
    private BackendServer backend;
    private Wallet wallet;
    /**
     * The wallet's address decoded from base58check to hex; the backend stub files the wallet's
     * tokens and balances under this key.
     */
    private String hex;
    /**
     * Assigned by each call to open, which replaces the previous controller. tearDown destroys
     * only the last one, so a test that reopens the screen must first destroy the earlier
     * controller itself.
     */
    private ActivityController<AddAssetsActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the stub take any free port, and url() then gives the base address that the
        // app's requests use.
        backend = BackendServer.start(0);
        IRequest.setBaseUrl(backend.url());
        wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        // The wallet is saved and then selected by name, so the screen loads tokens for this
        // wallet's address.
        WalletUtils.saveWallet(wallet, "Aa123456");
        WalletUtils.setSelectedWallet("alpha");
        hex = Hex.toHexString(StringTronUtil.decode58Check(wallet.getAddress()));
        // Displayed: USDT (10 x 1), SEED (1000 x 0.001), BMB (5 x 4). The guide was seen before.
        backend.addTokens(hex, USDT, "1000001", "1000002");
        backend.setTokenBalance(hex, USDT, 10);
        backend.setTokenBalance(hex, "1000001", 1000);
        backend.setTokenBalance(hex, "1000002", 5);
        // commit() writes synchronously, so the guide flag is stored before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("assets", Context.MODE_PRIVATE).edit()
                .putBoolean(GuideConstant.Asset_Guide, true).commit();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * The list is given an exact 1080x3000 size and laid out, so RecyclerView binds view holders
     * that findViewHolderForAdapterPosition can return; without a layout pass it returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
    }

    /**
     * Reads tv_name for every adapter position, in display order; a position without a bound
     * holder would throw NullPointerException.
     */
    private static List<String> names(RecyclerView list) {
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * The rows count includes the TRX row, so the three seeded tokens give 4, and one more added
     * token gives 5.
     */
    private RecyclerView open(int rows) throws InterruptedException {
        controller = Robolectric.buildActivity(AddAssetsActivity.class).setup();
        AddAssetsActivity activity = controller.get();
        // The list lives in the view of the first of two fragments, which does not exist until
        // both fragments are attached.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rc_list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Looks only at direct children of the content view; a null result means the popup is no
     * longer attached.
     */
    private static ConfirmRemovePopupView popup(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ConfirmRemovePopupView) {
                return (ConfirmRemovePopupView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void removeADisplayedTokenAfterTheConfirmation() throws Exception {
        RecyclerView list = open(4);
        // With TRX first, the added tokens appear here by name, B, S, T.
        assertEquals(Arrays.asList("TRX", "Bamboo", "SeedToken", "Tether USD"), names(list));
        AddAssetsActivity activity = controller.get();

        // Position 2 is SeedToken, token id "1000001"; tapping its remove icon attaches the
        // confirmation popup to the content view.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_remove).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ConfirmRemovePopupView confirm = popup(content);
        confirm.findViewById(R.id.confirm).performClick();
        // Runs the tasks posted by the confirm click, including the popup's removal, before the
        // test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, popup(content));

        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("TRX", "Bamboo", "Tether USD"), names(list));
        assertFalse(backend.addedTokens(hex).contains("1000001"));
        List<String> stored = new ArrayList<>();
        for (TokenBean t : AssetsHomeDataDaoManager.getAddAssetsHomeData(activity, wallet.getAddress()).getToken()) {
            stored.add(t.getName());
        }
        // The stored order is the order the ids were passed to addTokens (USDT before "1000002"),
        // not the display order, with the removed token gone.
        assertEquals(Arrays.asList("TRX", "Tether USD", "Bamboo"), stored);
    }

    @Test
    public void newAssetsTipOpensTheNewAssets() throws Exception {
        open(4);
        AddAssetsActivity activity = controller.get();
        TextView tip = activity.findViewById(R.id.v_new_assets_count);
        // The unadded-token count arrives asynchronously, so the test waits until the tip is shown
        // before reading it.
        waitFor(() -> tip.isShown());
        assertEquals("4 new assets", tip.getText().toString());
        activity.findViewById(R.id.ll_new_assets_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAssetsActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the started intent, so the test builds the new screen from that
        // intent itself.
        ActivityController<NewAssetsActivity> newAssets = Robolectric.buildActivity(NewAssetsActivity.class, intent).setup();
        RecyclerView list = newAssets.get().findViewById(R.id.rc_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.assets_name);
        assertEquals("USD Coin", first.getText().toString());
        // Switching on the first row, USD Coin, adds it; the wait below checks that the backend
        // recorded the id.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_switch).performClick();
        newAssets.get().finish();
        newAssets.pause().stop().destroy();
        waitFor(() -> backend.addedTokens(hex).contains("TBYMg4pzqUVKeBDFcaUfUc61PGY8mTjfE8"));

        // Seen once, they are new no more.
        controller.pause().stop().destroy();
        // The count is taken before reopening, so the wait below needs a fresh request to the
        // unadded endpoint and not an earlier one.
        int asked = backend.served("/api/wallet/assets/unadded");
        open(5);
        waitFor(() -> backend.served("/api/wallet/assets/unadded") > asked);
        // A hidden view cannot be waited for, so an extra 300 ms lets the fresh answer be applied
        // before the check.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(controller.get().findViewById(R.id.ll_new_assets_info).isShown());
    }

    @Test
    public void searchFindsTheUnaddedTokensOfAFreshWallet() throws Exception {
        open(4);
        AddAssetsActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.v_new_assets_count).isShown());
        // The search field opens SearchAssetsActivity rather than taking input here, so the test
        // takes the next started intent.
        activity.findViewById(R.id.et_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SearchAssetsActivity> search =
                Robolectric.buildActivity(SearchAssetsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        RecyclerView result = search.get().findViewById(R.id.rv_assets_result);
        ((EditText) search.get().findViewById(R.id.et_search)).setText("usd");
        // The adapter is null until results arrive, so the test checks for null before counting
        // items.
        waitFor(() -> result.getAdapter() != null && result.getAdapter().getItemCount() > 0);
        layout(result);
        assertEquals(1, result.getAdapter().getItemCount());
        TextView name = result.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.assets_name);
        assertEquals("USD Coin", name.getText().toString());
        search.pause().stop().destroy();
    }

    @Test
    public void sortByValue() throws Exception {
        RecyclerView list = open(4);
        AddAssetsActivity activity = controller.get();
        activity.findViewById(R.id.ll_sort_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows the sort options in a PopupWindow, which the application shadow returns
        // as the latest popup.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_sort_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sort.isShowing());
        // By value: Bamboo 5 x 4 = 20, Tether USD 10 x 1 = 10, SeedToken 1000 x 0.001 = 1, highest
        // first after TRX.
        assertEquals(Arrays.asList("TRX", "Bamboo", "Tether USD", "SeedToken"), names(list));
        assertEquals("By value", ((TextView) activity.findViewById(R.id.tv_sort_type)).getText().toString());
        controller.pause().stop().destroy();

        // The choice stays for the next visit.
        list = open(4);
        // The same order on a fresh screen shows the sort choice was stored, not only held in the
        // destroyed activity.
        assertEquals(Arrays.asList("TRX", "Bamboo", "Tether USD", "SeedToken"), names(list));
    }
}
