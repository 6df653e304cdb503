/*
 * Checks the uninstall helper screen, which exports every saved wallet to the clipboard under a
 * password and imports them back. The main test saves two password wallets and one watch-only
 * wallet, then exports. It deletes the wallet files as a reinstall would, imports from the
 * clipboard, and compares names, addresses and watch-only flags, plus one private key. The other
 * tests check that a wallet the password can't open fails the export, that clipboard text that is
 * no export fails the import, and the screen's own password and empty-clipboard checks.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.importwallet.ImportWalletModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

@RunWith(RobolectricTestRunner.class)
public class UnInstallHelperActivityTest {
    private static final String PASSWORD = "Abcdefg1";

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps each wallet name to its address joined with its watch-only flag, so comparing two maps
     * checks names, addresses and kinds at once.
     */
    private static Map<String, String> addresses() {
        Map<String, String> addresses = new HashMap<>();
        for (String name : WalletUtils.getWalletNames()) {
            addresses.put(name, WalletUtils.getWallet(name).getAddress() + WalletUtils.getWallet(name).isWatchOnly());
        }
        return addresses;
    }

    @Before
    public void context() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // ButterKnife ignores clicks until its post runs; a post left by an earlier test is dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void exportThenImportGivesTheSameWallets() throws Exception {
        Wallet first = new Wallet(true);
        first.setWalletName("first");
        WalletUtils.saveWallet(first, PASSWORD);
        Wallet second = new Wallet(true);
        second.setWalletName("second");
        WalletUtils.saveWallet(second, PASSWORD);
        // A watch-only wallet, saved by its address alone, must also survive the round trip.
        new ImportWalletModel().saveWalletWithObserve("watched", new Wallet(true).getAddress());
        Map<String, String> before = addresses();
        // There are three wallets: two with keys and one watch-only.
        assertEquals(3, before.size());

        UnInstallHelperActivity activity = Robolectric.setupActivity(UnInstallHelperActivity.class);
        View root = activity.getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.et_password)).setText(PASSWORD);
        // Exports using the password that every saved wallet shares.
        click(root, R.id.bt_1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The export runs off the main thread. The loop polls up to 3000 times, 20 ms apart (about
        // 60 s), and idles the looper each time so the posted clipboard write can run.
        for (int i = 0; i < 3000 && !clipboard.hasPrimaryClip(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(clipboard.hasPrimaryClip());
        // the keys are marked sensitive, so the system shows them nowhere
        assertTrue(clipboard.getPrimaryClip().getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));

        // As after a reinstall: no wallets, the clipboard kept.
        for (File f : new File(activity.getFilesDir(), "wallets").listFiles()) {
            // Each file must really be deleted, or the import would find the wallets still there
            // and prove nothing.
            assertTrue(f.delete());
        }
        click(root, R.id.bt_2);
        // The import ends by posting the restart (System.exit) to the screen's handler: wait for
        // that post, and drop it.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        // Polls for up to about 60 s for the post, without idling, so the restart never runs.
        for (int i = 0; i < 3000 && !handler.hasMessagesOrCallbacks(); i++) {
            Thread.sleep(20);
        }
        assertTrue(handler.hasMessagesOrCallbacks());
        // Dropping every message and callback on the handler stops the System.exit from ending the
        // test JVM.
        handler.removeCallbacksAndMessages(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, addresses());
        // The password still opens the restored key, and it matches the key saved before the
        // export.
        assertArrayEquals(second.getPrivateKey(), WalletUtils.getWallet("second", PASSWORD).getPrivateKey());
    }

    @Test
    public void aWalletThePasswordDoesNotOpenOrATextThatIsNoExportIsTold() throws Exception {
        Wallet first = new Wallet(true);
        first.setWalletName("first");
        WalletUtils.saveWallet(first, PASSWORD);
        Wallet other = new Wallet(true);
        other.setWalletName("other");
        // This wallet is saved with a different password, so the export's password can't open it.
        WalletUtils.saveWallet(other, "Other1234");
        UnInstallHelperActivity activity = Robolectric.setupActivity(UnInstallHelperActivity.class);
        View root = activity.getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.et_password)).setText(PASSWORD);
        click(root, R.id.bt_1);
        // The toast names the wallet that failed.
        waitFor(() -> "导出失败: other".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A failed export writes nothing to the clipboard.
        assertFalse(clipboard.hasPrimaryClip());

        // Plain text that is not an export.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hello"));
        click(root, R.id.bt_2);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导入失败"));
        // The failed import leaves the two saved wallets as they were.
        assertEquals(2, WalletUtils.getWalletNames().size());
    }

    @Test
    public void itsOwnChecksStay() {
        UnInstallHelperActivity activity = Robolectric.setupActivity(UnInstallHelperActivity.class);
        View root = activity.getWindow().getDecorView();
        click(root, R.id.bt_1);
        // With no password entered, the first check shows its toast.
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) root.findViewById(R.id.et_password)).setText("abcdefgh");
        click(root, R.id.bt_1);
        assertEquals("正确输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) root.findViewById(R.id.et_password)).setText(PASSWORD);
        click(root, R.id.bt_2);
        // With an empty clipboard, the import refuses before it does anything.
        assertEquals("粘贴板为空", ShadowToast.getTextOfLatestToast());
    }
}
