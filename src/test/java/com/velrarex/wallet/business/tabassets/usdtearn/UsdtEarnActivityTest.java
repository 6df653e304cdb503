/*
 * Drives the USDT earnings screen against a local stub backend and checks what its list and logo
 * page show. Each test sets the backend's base URL, opens the activity with a USDT token bean and
 * a price of 2.0, then polls with waitFor until the list has settled. The first test also follows
 * the header's right button into the logo page and closes it. The second test points the app at a
 * socket that accepts and drops the connection, so the request fails and the list falls back to
 * its empty row.
 */
package com.velrarex.wallet.business.tabassets.usdtearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.usdt.UsdtDetailActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/** The selected wallet's USDT earnings from the backend, the logo page, and a failed request. */
@RunWith(RobolectricTestRunner.class)
public class UsdtEarnActivityTest {
    /**
     * The wallet saved and selected in setUp; its address is the key the backend earnings are
     * stored under.
     */
    private Wallet wallet;
    private TokenBean usdt;

    /**
     * Runs before each test, so every test starts with the same saved, selected wallet "alpha" and
     * a fresh USDT bean.
     */
    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
        WalletUtils.setSelectedWallet("alpha");
        usdt = new TokenBean();
        // Precision 6 means raw amounts are divided by 1,000,000, so "1500000" shows as 1.5.
        usdt.type = 2;
        usdt.shortName = "USDT";
        usdt.precision = 6;
    }

    /**
     * Starts the screen with the token and a price of 2.0 in the intent; setup() takes the
     * activity through create, start and resume, which sends the earnings request.
     */
    private UsdtEarnActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsdtEarnActivity.class)
                .putExtra("TRC", usdt).putExtra("PriceUsdOrCny", 2.0);
        return Robolectric.buildActivity(UsdtEarnActivity.class, intent).setup().get();
    }

    @Test
    public void earningsListAndLogoPage() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            IRequest.setBaseUrl(backend.url());
            // The logo URL is on the stub server, so the logo page can load it.
            usdt.logoUrl = backend.url() + "logo/usdt.png";
            // The backend stores earnings by the address's raw bytes in hex, so the Base58Check
            // address is decoded before hex-encoding.
            String hex = Hex.toHexString(StringTronUtil.decode58Check(wallet.getAddress()));
            // Two earnings one day apart (86,400,000 ms): 1,500,000 and 250,000 raw units, which
            // are 1.5 and 0.25 USDT.
            backend.addUsdtEarning(hex, 1_600_000_000_000L, "1500000");
            backend.addUsdtEarning(hex, 1_600_086_400_000L, "250000");
            UsdtEarnActivity activity = open();
            RecyclerView list = activity.findViewById(R.id.rl_earn_record);
            // Three items: the header row at position 0 and one row per earning.
            waitFor(activity, () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
            // Total 1.5 + 0.25 = 1.75, and the value line is 1.75 × the price 2.0 = 3.5.
            assertEquals("1.75", text(list.getChildAt(0), R.id.tv_total_earn));
            assertEquals("≈ $3.5", text(list.getChildAt(0), R.id.tv_total_value));
            assertEquals("+ 1.5", text(list.getChildAt(1), R.id.tv_earn_amount));
            assertEquals("+ 0.25", text(list.getChildAt(2), R.id.tv_earn_amount));

            activity.findViewById(R.id.tv_common_right).performClick();
            // The right header button starts the logo page with the token's logo URL as the "url"
            // extra.
            Intent logo = shadowOf(activity).getNextStartedActivity();
            assertEquals(usdt.logoUrl, logo.getStringExtra("url"));
            UsdtDetailActivity detail = Robolectric.buildActivity(UsdtDetailActivity.class, logo).setup().get();
            SimpleDraweeView image = detail.findViewById(R.id.sd_usdt);
            // A non-null controller shows the image view was given something to load.
            assertNotNull(image.getController());
            detail.findViewById(R.id.ll_back).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
            assertTrue(detail.isFinishing());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            backend.stop();
        }
    }

    @Test
    public void failedRequestShowsTheEmptyState() throws Exception {
        // a server that drops the request without an answer
        ServerSocket dead = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The base URL points at the listening socket so the request connects there and gets no
        // answer.
        IRequest.setBaseUrl("http://127.0.0.1:" + dead.getLocalPort() + "/");
        UsdtEarnActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rl_earn_record);
        boolean[] answered = {false};
        // Registered before the connection is dropped, so the adapter's change after the failure
        // is not missed.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        // accept() blocks until the activity's request connects; closing it at once ends the
        // exchange with no response.
        dead.accept().close();
        dead.close();
        // Two children: the header and the empty-state row.
        waitFor(activity, () -> answered[0] && list.getChildCount() == 2);
        assertEquals(activity.getString(R.string.no_data), text(list.getChildAt(1), R.id.tv_earn_empty));
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, running queued main-looper work
     * and forcing a 1080×1920 layout each round so RecyclerView children exist for getChildAt.
     * Fails with "timed out" if the condition is still false after the loop.
     */
    private static void waitFor(UsdtEarnActivity activity, BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
