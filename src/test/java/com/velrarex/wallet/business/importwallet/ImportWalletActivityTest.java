/*
 * Imports a wallet through ImportWalletActivity, either from a mnemonic or from a private key, and
 * completes the import on ImportWalletThreeActivity. The imported wallet must match one the test
 * generated and saved itself. Views are reached through each window's decor view. click drains the
 * main looper, and waitFor covers work that lands later. Before each test, ButterKnife's static
 * click gate is reopened, because every click closes it until its posted reset runs.
 */
package com.velrarex.wallet.business.importwallet;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

@RunWith(RobolectricTestRunner.class)
public class ImportWalletActivityTest {
    /**
     * The same password is typed twice on step three and used afterwards to decrypt the stored
     * wallets.
     */
    private static final String PASSWORD = "Abcdefg1";

    /** A click, then the posted work (ButterKnife takes clicks again only after its post runs). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Built from a plain intent with no extras.
     */
    private static ImportWalletActivity openImport() {
        Context context = RuntimeEnvironment.getApplication();
        // As SelectedWalletAdapter and TronWalletActivity open it.
        return Robolectric.buildActivity(ImportWalletActivity.class,
                new Intent(context, ImportWalletActivity.class)).setup().get();
    }

    /** Step 3 as the previous step started it: name, password twice, import. */
    private static void finishImport(Intent next, String name) throws InterruptedException {
        // Fills in the name and the password twice, then waits for the screen to finish. The main
        // tab must then start, with the new name selected.
        assertEquals(ImportWalletThreeActivity.class.getName(), next.getComponent().getClassName());
        ImportWalletThreeActivity three = Robolectric.buildActivity(ImportWalletThreeActivity.class, next).setup().get();
        View root = three.getWindow().getDecorView();
        type(root, R.id.et_name, name);
        type(root, R.id.et_password, PASSWORD);
        type(root, R.id.et_confirm_password, PASSWORD);
        click(root, R.id.bt_import);
        waitFor(three::isFinishing);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(three).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, SpAPI.THIS.getSelectedWallet());
    }

    @Before
    public void context() {
        // Runs before every test, so each test's first click is taken even if the previous test's
        // reset post never ran.
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        // ButterKnife ignores clicks until its post runs; a post left by an earlier test is dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void mnemonicGivesTheSameWallet() throws Exception {
        Wallet original = new Wallet(true);
        original.setWalletName("first");
        WalletUtils.saveWallet(original, PASSWORD);
        String words = WalletUtils.mnemonic("first", PASSWORD);

        ImportWalletActivity activity = openImport();
        View root = activity.getWindow().getDecorView();
        // The words are upper-cased, padded with a leading space and a trailing newline, and
        // joined by double spaces. For example "w1 w2" becomes " W1  W2\n". The screen must
        // normalise this back to the stored words.
        type(root, R.id.et_content, " " + words.toUpperCase().replace(" ", "  ") + "\n");
        click(root, R.id.bt_next);
        ListView addresses = root.findViewById(R.id.lv_address);
        // The address list becomes visible only once derivation is done, so it is polled. Its
        // first item must be the original address, and clicking that item starts step three.
        waitFor(() -> addresses.getVisibility() == View.VISIBLE);
        assertEquals(original.getAddress(), addresses.getAdapter().getItem(0));
        addresses.performItemClick(null, 0, 0);

        finishImport(shadowOf(activity).getNextStartedActivity(), "again");
        assertEquals(original.getAddress(), WalletUtils.getWallet("again").getAddress());
        // The words stored under the new name must equal the original mnemonic.
        assertEquals(words, WalletUtils.mnemonic("again", PASSWORD));
    }

    @Test
    public void privateKeyGivesTheSameWallet() throws Exception {
        Wallet original = new Wallet(true);
        ImportWalletActivity activity = openImport();
        View root = activity.getWindow().getDecorView();
        // The private-key tab takes the key as hex. The next intent is read right after the click,
        // so this route must start step three within the click's main-looper drain.
        click(root, R.id.tv_private_key);
        type(root, R.id.et_content, ByteArray.toHexString(original.getPrivateKey()));
        click(root, R.id.bt_next);

        finishImport(shadowOf(activity).getNextStartedActivity(), "bykey");
        assertEquals(original.getAddress(), WalletUtils.getWallet("bykey").getAddress());
        // Decrypting the imported wallet with the password must give back the same key bytes.
        assertArrayEquals(original.getPrivateKey(), WalletUtils.getWallet("bykey", PASSWORD).getPrivateKey());
    }

    @Test
    public void badInputIsRefused() throws Exception {
        ImportWalletActivity activity = openImport();
        View root = activity.getWindow().getDecorView();
        TextView error = root.findViewById(R.id.tv_error);
        // Known words, wrong checksum.
        type(root, R.id.et_content, "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon");
        click(root, R.id.bt_next);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.mnemonic_error), error.getText().toString());

        click(root, R.id.tv_keystore);
        // Keystore JSON with an empty crypto object must be refused with keystore_error, and no
        // next screen may start.
        type(root, R.id.et_content, "{\"crypto\":{}}");
        type(root, R.id.et_keystore_password, PASSWORD);
        click(root, R.id.bt_next);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.keystore_error), error.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
