/*
 * Drives the wallet-creation screens under Robolectric, moving from one activity to the next by
 * reading the intent each screen starts and building the next screen from that intent. The helpers
 * share the main looper. click performs a view's click and then runs the due main-thread tasks.
 * started polls for the next intent, because creation work runs on pool threads and posts its
 * navigation back to the main thread. Each test checks the final state: the selected wallet, the
 * stored address and the mnemonic decrypted with the password. Tests that feed bad input check
 * that no screen starts and no wallet is stored.
 */
package com.velrarex.wallet.business.create.creatwallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.Wait;
import com.velrarex.wallet.business.addwallet.AddWalletActivity;
import com.velrarex.wallet.business.create.creatimport.TronWalletActivity;
import com.velrarex.wallet.business.importwallet.ImportWalletActivity;
import com.velrarex.wallet.business.tabassets.vote.util.BaseTextWatcher;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.business.tabmy.walletmanage.BackWalletMnemonicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.net.CipherException;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/** Creating a wallet through the app's screens, and the checks those screens make. */
@RunWith(RobolectricTestRunner.class)
public class CreateWalletTest {

    /** The intent the screen starts next, waiting for background work (pool threads) to post it. */
    private static Intent started(Activity from) throws InterruptedException {
        // The 20 s deadline bounds the poll. Each round idles the main looper before checking, so
        // that a task posted by a pool thread runs and can start the activity. For example, a
        // start posted after 300 ms is found on roughly the sixteenth 20 ms round.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Failing here names the screen that started nothing, instead of returning null for the
        // caller to call getComponent on.
        throw new AssertionError("no screen started by " + from);
    }

    /**
     * The intent's target class is compared with the expected screen before building, so a wrong
     * route fails as a class mismatch. setup takes the screen through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs whatever the handler posted, so error text or a disabled button
     * is already visible to the next assertion.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The error text is looked up under the view with id eet_name. A hidden error gives null,
     * which never equals an expected message string.
     */
    private static String error(Activity screen) {
        TextView error = screen.findViewById(R.id.eet_name).findViewById(R.id.eet_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /**
     * Stores a new Wallet built with true under the given name, using the password the tests type.
     * A later name check then finds that name taken.
     */
    private static void saveWallet(String name) throws Exception {
        Wallet wallet = new Wallet(true);
        wallet.setWalletName(name);
        WalletUtils.saveWallet(wallet, "Aa123456");
    }

    /**
     * Walks through the chooser, the add screen, step one (name), step two (password) and step
     * three (confirmation). The backup screen's extras must then carry the name, the password and
     * the mnemonic.
     */
    @Test
    public void createWalletThroughTheThreeSteps() throws Exception {
        TronWalletActivity chooser = Robolectric.setupActivity(TronWalletActivity.class);
        click(chooser, R.id.rl_creat);
        // Not on the Nile test network: the type chooser is skipped.
        AddWalletActivity add = open(AddWalletActivity.class, started(chooser));
        click(add, R.id.rl_mm);

        CreateWalletOneActivity one = open(CreateWalletOneActivity.class, started(add));
        type(one, R.id.et_name, "alpha");
        click(one, R.id.creat);

        CreateWalletTwoActivity two = open(CreateWalletTwoActivity.class, started(one));
        type(two, R.id.et_password, "Aa123456");
        click(two, R.id.creat);

        CreateWalletThreeActivity three = open(CreateWalletThreeActivity.class, started(two));
        type(three, R.id.et_password, "Aa123456");
        click(three, R.id.creat);

        // Step three hands over to the mnemonic backup screen and finishes itself. Shield type 0
        // is the plain wallet, against 1 in the Nile test below.
        Intent backup = started(three);
        assertEquals(BackWalletMnemonicActivity.class.getName(), backup.getComponent().getClassName());
        assertEquals("type_create", backup.getStringExtra("from"));
        assertEquals("alpha", backup.getStringExtra("wallet_data"));
        assertEquals("Aa123456", backup.getStringExtra("wallet_password"));
        assertEquals(0, backup.getIntExtra("wallet_shield_type", -1));
        assertTrue(three.isFinishing());

        assertEquals("alpha", SpAPI.THIS.getSelectedWallet());
        String address = WalletUtils.getWallet("alpha").getAddress();
        // The address must be 34 characters, start with T, and give a non-null result from
        // decode58Check.
        assertEquals(34, address.length());
        assertTrue(address.startsWith("T"));
        assertNotNull(StringTronUtil.decode58Check(address));

        // The mnemonic is read back by decrypting with the password. It must have 12 words and
        // match the backup extra. A wallet rebuilt from those words must have the same address. A
        // password with one extra character must throw CipherException.
        String words = WalletUtils.mnemonic("alpha", "Aa123456");
        assertEquals(12, words.split(" ").length);
        assertEquals(words, backup.getStringExtra("wallet_extra"));
        assertEquals(address, new Wallet(I_TYPE.MNEMONIC, words).getAddress());
        assertThrows(CipherException.class, () -> WalletUtils.mnemonic("alpha", "Aa1234567"));
    }

    /**
     * The "test" flag is written with commit before the chooser is built, so the write is on disk
     * when the chooser reads it. The chooser then routes to the type option screen with
     * wallet_action 10.
     */
    @Test
    public void onTheNileNetworkTheTypeIsChosenFirst() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("wallet_sp", Context.MODE_PRIVATE)
                .edit().putBoolean("test", true).commit();
        TronWalletActivity chooser = Robolectric.setupActivity(TronWalletActivity.class);
        click(chooser, R.id.rl_creat);
        Intent intent = started(chooser);
        assertEquals(10, intent.getIntExtra("wallet_action", 0));
        WalletTypeOptionActivity options = open(WalletTypeOptionActivity.class, intent);

        // Only the suffix of the loaded URL is checked, so the host part can change without
        // breaking the test.
        click(options, R.id.learn_more);
        CommonWebActivityV3 web = open(CommonWebActivityV3.class, started(options));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/about-shielded-transaction"));

        // The shielded option passes shield type 1 and isNile true on to the add screen, and
        // closes the option screen.
        click(options, R.id.create_opt_shield);
        Intent add = started(options);
        assertEquals(AddWalletActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("wallet_shield_type", 0));
        assertTrue(add.getBooleanExtra("isNile", false));
        assertTrue(options.isFinishing());
    }

    /**
     * Both the chooser's import row and the add screen's private-key card lead straight to
     * ImportWalletActivity.
     */
    @Test
    public void importIsOneTapAway() throws Exception {
        TronWalletActivity chooser = Robolectric.setupActivity(TronWalletActivity.class);
        click(chooser, R.id.rl_import);
        assertEquals(ImportWalletActivity.class.getName(), started(chooser).getComponent().getClassName());
        AddWalletActivity add = Robolectric.setupActivity(AddWalletActivity.class);
        click(add, R.id.cd_pk);
        assertEquals(ImportWalletActivity.class.getName(), started(add).getComponent().getClassName());
    }

    /**
     * The single-screen flow takes the name, the password and the confirmation together. It must
     * end at the same backup screen, with the wallet selected and the mnemonic re-deriving the
     * stored address.
     */
    @Test
    public void olderOneScreenFlow() throws Exception {
        CreatTrxActivity screen = Robolectric.setupActivity(CreatTrxActivity.class);
        type(screen, R.id.et_name, "beta");
        type(screen, R.id.et_password, "Aa123456");
        type(screen, R.id.et_confirm_password, "Aa123456");
        click(screen, R.id.creat);

        Intent backup = started(screen);
        assertEquals(BackWalletMnemonicActivity.class.getName(), backup.getComponent().getClassName());
        assertEquals("beta", backup.getStringExtra("wallet_data"));
        assertEquals("beta", SpAPI.THIS.getSelectedWallet());
        String words = WalletUtils.mnemonic("beta", "Aa123456");
        assertEquals(WalletUtils.getWallet("beta").getAddress(), new Wallet(I_TYPE.MNEMONIC, words).getAddress());
        assertTrue(screen.isFinishing());
    }

    /**
     * Each step is built from the extras its predecessor would send, so each refusal is checked on
     * its own screen.
     */
    @Test
    public void screensRefuseBadInput() throws Exception {
        saveWallet("alpha");
        CreateWalletOneActivity one = Robolectric.setupActivity(CreateWalletOneActivity.class);
        // A name made only of spaces leaves the button disabled. The click is still made and must
        // show error_name3.
        type(one, R.id.et_name, "   ");
        assertFalse(one.findViewById(R.id.creat).isEnabled());
        click(one, R.id.creat);
        assertEquals(one.getString(R.string.error_name3), error(one));
        // A name that is already saved gets error_existwallet, and nothing starts.
        type(one, R.id.et_name, "alpha");
        click(one, R.id.creat);
        assertEquals(one.getString(R.string.error_existwallet), error(one));
        assertNull(shadowOf(one).getNextStartedActivity());

        Intent named = new Intent(RuntimeEnvironment.getApplication(), CreateWalletTwoActivity.class)
                .putExtra("name", "gamma");
        CreateWalletTwoActivity two = Robolectric.buildActivity(CreateWalletTwoActivity.class, named).setup().get();
        // The password "abcdefgh" (8 lowercase letters) ticks cb_one and cb_three but not cb_two
        // or cb_four, so the click shows password_rule_error.
        type(two, R.id.et_password, "abcdefgh");
        assertTrue(((CheckBox) two.findViewById(R.id.cb_one)).isChecked());
        assertFalse(((CheckBox) two.findViewById(R.id.cb_two)).isChecked());
        assertTrue(((CheckBox) two.findViewById(R.id.cb_three)).isChecked());
        assertFalse(((CheckBox) two.findViewById(R.id.cb_four)).isChecked());
        click(two, R.id.creat);
        assertEquals(two.getString(R.string.password_rule_error), error(two));
        assertNull(shadowOf(two).getNextStartedActivity());

        // Copying named keeps the extra "name" = gamma. The typed confirmation Aa123457 differs
        // from Aa123456 only in its last character, which gives no_same, and no wallet gamma is
        // stored.
        Intent withPassword = new Intent(named).setClass(RuntimeEnvironment.getApplication(),
                CreateWalletThreeActivity.class).putExtra("password", "Aa123456");
        CreateWalletThreeActivity three = Robolectric.buildActivity(CreateWalletThreeActivity.class, withPassword)
                .setup().get();
        type(three, R.id.et_password, "Aa123457");
        click(three, R.id.creat);
        assertEquals(three.getString(R.string.no_same), error(three));
        assertNull(shadowOf(three).getNextStartedActivity());
        assertFalse(WalletUtils.existWallet("gamma"));
    }

    @Test
    public void aNameTakenMeanwhileIsNotCreatedOverAndALongNameIsCutOnce() throws Exception {
        // alpha is saved before step three receives the name alpha, so creation fails with the
        // creat_failed toast and leaves the screen open.
        saveWallet("alpha");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateWalletThreeActivity.class)
                .putExtra("name", "alpha").putExtra("password", "Aa123456");
        CreateWalletThreeActivity three = Robolectric.buildActivity(CreateWalletThreeActivity.class, intent)
                .setup().get();
        type(three, R.id.et_password, "Aa123456");
        click(three, R.id.creat);
        String failed = three.getString(R.string.creat_failed);
        Wait.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting clears the latest toast, so the second wait can only pass on a new toast from
        // the retry that the right button starts.
        ShadowToast.reset();
        three.onRightButtonClick();
        Wait.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(three).getNextStartedActivity());
        assertFalse(three.isFinishing());

        // A 30-character name is cut to its first 14 characters, "abcdefghijklmn". The counting
        // watcher allows at most 3 text changes, so the cut does not keep re-triggering itself.
        CreateWalletOneActivity one = Robolectric.setupActivity(CreateWalletOneActivity.class);
        EditText name = one.findViewById(R.id.et_name);
        int[] edits = {0};
        name.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                edits[0]++;
            }
        });
        name.setText("abcdefghijklmnopqrstuvwxyz0123");
        assertEquals("abcdefghijklmn", name.getText().toString());
        assertTrue(edits[0] <= 3);
    }
}
