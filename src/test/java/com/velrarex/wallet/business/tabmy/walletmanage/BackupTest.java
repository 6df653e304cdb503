/*
 * Robolectric tests for the wallet backup screens: the mnemonic tip and verify steps, the password
 * lockout on the tip screen, keystore, private key, shielded keys and receive. Most tests save a
 * wallet under PW with wallet(), build an activity from an intent, tap views through click and
 * settle, then check started intents, toasts, the clipboard and the SpAPI backup flag. The
 * mnemonic helpers chain together: afterCreate builds the tip intent, openWords taps backup and
 * builds BackMnemonicActivity from the intent the tip started, and top, number and asked read the
 * newest verify step so pickRight can answer it. setUp gives every test the application context
 * and re-enables ButterKnife's static click guard.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import static com.velrarex.wallet.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.business.tabassets.receive.ReceiveActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.mnemonic.BackMnemonicActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.privkey.BackShieldPrivKeyActivity;
import com.velrarex.wallet.utils.PasswordInputUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.Wallet;
import org.web3j.utils.Numeric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Password every test wallet is saved under; tests that expect a refusal pass "Wrong123"
     * instead.
     */
    private static final String PW = "Aa123456";
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Application context used to build intents, read string resources and reach the
        // clipboard.
        app = RuntimeEnvironment.getApplication();
        // ButterKnife's click guard is a static flag that a posted job turns back on; a test of
        // another class that ended right after a click leaves it off.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so setBoolean takes a null target; setAccessible lets reflection
        // write it whatever its declared access.
        guard.setAccessible(true);
        guard.setBoolean(null, true);
    }

    /**
     * Saves a fresh wallet under PW and makes it the selected one, so screens that read the
     * selected wallet, such as ReceiveActivity, show it.
     */
    private static Wallet wallet(String name) throws Exception {
        Wallet w = new Wallet(true);
        w.setWalletName(name);
        WalletUtils.saveWallet(w, PW);
        WalletUtils.setSelectedWallet(name);
        return w;
    }

    /** Runs posted work and lets the clock pass a second (past the double-click guard). */
    private static void settle() {
        // Unlike idle(), idleFor also moves the scheduler clock forward, so delayed tasks that
        // fall within that second run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap, then the posted work (ButterKnife's click guard is enabled again by a posted job). */
    private static void click(View view) {
        view.performClick();
        // idle() runs only work already due at the current time, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for pool work, running the main looper meanwhile. */

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent CreateWalletThreeActivity starts the tip screen with. */
    private Intent afterCreate(String name, String mnemonic) {
        // Shield type 0 is the default here; the two-argument openWords replaces it with its own
        // value.
        return new Intent(app, BackWalletMnemonicActivity.class)
                .putExtra("type", "copy").putExtra("from", "type_create")
                .putExtra("wallet_data", name).putExtra("wallet_password", PW)
                .putExtra("wallet_extra", mnemonic).putExtra("wallet_shield_type", 0);
    }

    /** From the tip screen to the words: the screen that shows them. */
    private BackMnemonicActivity openWords(Wallet w) {
        return openWords(w, 0);
    }

    /**
     * Starts at the tip screen, taps backup, checks that the tip finishes and hands over to
     * BackMnemonicActivity, then builds that activity from the exact started intent so every extra
     * carries through.
     */
    private BackMnemonicActivity openWords(Wallet w, int shieldType) {
        BackWalletMnemonicActivity tip = Robolectric.buildActivity(BackWalletMnemonicActivity.class,
                afterCreate(w.getWalletName(), w.getMnemonic()).putExtra("wallet_shield_type", shieldType))
                .setup().get();
        click(tip.findViewById(R.id.backup));
        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(BackMnemonicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tip.isFinishing());
        BackMnemonicActivity host = Robolectric.buildActivity(BackMnemonicActivity.class, next).setup().get();
        // Lets the work the words screen posts on start run before the test looks at its dialogs
        // and views.
        settle();
        return host;
    }

    private static View top(BackMnemonicActivity host) {
        List<Fragment> fragments = host.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the step now on screen, so each new
        // verify step must be added after the ones before it.
        return fragments.get(fragments.size() - 1).getView();
    }

    private static String number(View step) {
        return ((TextView) step.findViewById(R.id.tv_number)).getText().toString();
    }

    /** The word the top verify step asks for: "#n" is word n. */
    private static String asked(View step, String[] words) {
        // The step label is 1-based: "#3" gives substring "3", index 2, so words[2], the third
        // word of the phrase.
        return words[Integer.parseInt(number(step).substring(1)) - 1];
    }

    /** Picks the asked word and taps next (trying each cell showing it, as a decoy may repeat it). */
    private static void pickRight(BackMnemonicActivity host, String[] words) {
        FragmentManager fm = host.getSupportFragmentManager();
        // Fragment count before answering; once it changes, the answer has been accepted and a new
        // step has been pushed.
        int steps = fm.getFragments().size();
        View step = top(host);
        String word = asked(step, words);
        RecyclerView rv = step.findViewById(R.id.rv_mnemonic);
        // Every verify step offers six candidate cells.
        assertEquals(6, rv.getChildCount());
        // The loop ends early once a step is added or the host finishes, so a cell that also shows
        // the word is not tapped after the right one has already been accepted.
        for (int i = 0; i < 6 && fm.getFragments().size() == steps && !host.isFinishing(); i++) {
            TextView cell = (TextView) rv.getChildAt(i);
            if (word.equals(cell.getText().toString())) {
                click(cell);
                click(step.findViewById(R.id.tv_next));
                // Moves the clock a second so the next tap in the loop is not dropped by the
                // double-click guard.
                settle();
            }
        }
    }

    @Test
    public void mnemonicBackupAfterCreatingAWallet() throws Exception {
        Wallet w = wallet("first");
        String[] words = w.getMnemonic().split(" ");
        BackMnemonicActivity host = openWords(w);
        // The screenshot warning comes first.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView shown = host.findViewById(R.id.rl_mnemonic);
        // The phrase has twelve words, and they must appear in the same order as in the wallet's
        // mnemonic.
        assertEquals(12, shown.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(words[i], ((TextView) shown.getChildAt(i).findViewById(R.id.tv_word)).getText().toString());
        }
        click(host.findViewById(R.id.rl_qrcode));
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode);
        // The QR dialog must hold a real bitmap, not just an empty drawable.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        ShadowDialog.getLatestDialog().dismiss();

        // Save starts the verification steps.
        click(host.findViewById(R.id.save));
        settle();
        String first = number(top(host));
        pickRight(host, words);
        // One correct answer is not enough: the wallet is marked as backed up only after the last
        // step.
        assertFalse(SpAPI.THIS.isBackUp("first"));
        // The second step asks for another word.
        assertNotEquals(first, number(top(host)));
        pickRight(host, words);

        assertTrue(SpAPI.THIS.isBackUp("first"));
        assertTrue(host.isFinishing());
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // Passing both steps finishes the screen, returns to MainTabActivity and shows the success
        // toast.
        assertEquals(app.getString(R.string.select_success), toast());
    }

    @Test
    public void aWrongWordIsRefused() throws Exception {
        Wallet w = wallet("second");
        String[] words = w.getMnemonic().split(" ");
        BackMnemonicActivity host = openWords(w);
        click(host.findViewById(R.id.save));
        settle();
        View step = top(host);
        String word = asked(step, words);
        RecyclerView rv = step.findViewById(R.id.rv_mnemonic);
        // Taps the first cell whose text differs from the asked word, so the answer is surely
        // wrong.
        for (int i = 0; i < 6; i++) {
            TextView cell = (TextView) rv.getChildAt(i);
            if (!word.equals(cell.getText().toString())) {
                click(cell);
                break;
            }
        }
        TextView next = step.findViewById(R.id.tv_next);
        click(next);
        assertEquals(app.getString(R.string.select_error), toast());
        // After a wrong answer the next button stays disabled until another cell is chosen.
        assertFalse(next.isEnabled());
        settle();
        // After settle the host still holds the two fragments it had after save, so the wrong
        // answer pushed no new step.
        assertEquals(2, host.getSupportFragmentManager().getFragments().size());
        assertFalse(SpAPI.THIS.isBackUp("second"));
    }

    @Test
    public void aNewShieldedWalletsBackupReturnsToTheShieldedMainTab() throws Exception {
        // Built as a ShieldWallet and saved without being selected; openWords is passed shield
        // type 1 in place of the default 0.
        Wallet w = new ShieldWallet(true);
        w.setWalletName("shielded");
        WalletUtils.saveWallet(w, PW);
        String[] words = w.getMnemonic().split(" ");
        BackMnemonicActivity host = openWords(w, 1);
        click(host.findViewById(R.id.save));
        settle();
        pickRight(host, words);
        pickRight(host, words);
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // With shield type 1 the main tab is started with shield_is_trc20 set to true.
        assertTrue(main.getBooleanExtra("shield_is_trc20", false));
    }

    @Test
    public void aPhraseThatCannotBeReadClosesTheScreenWithAnError() throws Exception {
        wallet("seventh");
        // Opened straight with a password that cannot decrypt the saved wallet, so no phrase can
        // be read.
        BackMnemonicActivity host = Robolectric.buildActivity(BackMnemonicActivity.class,
                new Intent(app, BackMnemonicActivity.class).putExtra("wallet_data", "seventh")
                        .putExtra("wallet_password", "Wrong123")).setup().get();
        // The result arrives only after the build call returns, so the test waits for the screen
        // to finish.
        waitFor(host::isFinishing);
        assertEquals("Error: couldn't generate recovery phrase", toast());
    }

    /**
     * The tip screen asks for the password in a dialog; this taps backup, types into the dialog
     * and confirms.
     */
    private void submitPassword(Activity tip, String password) {
        click(tip.findViewById(R.id.backup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(password);
        click(dialog.findViewById(R.id.tv_ok));
    }

    @Test
    public void theFifthPasswordIsRefusedWithoutDecrypting() throws Exception {
        wallet("third");
        // Opened from the main screen with no password extra, so each backup tap asks for one.
        Intent intent = new Intent(app, BackWalletMnemonicActivity.class)
                .putExtra("from", "type_main").putExtra("wallet_data", "third");
        BackWalletMnemonicActivity tip = Robolectric.buildActivity(BackWalletMnemonicActivity.class, intent).setup().get();
        for (int i = 0; i < 4; i++) {
            submitPassword(tip, "Wrong123");
        }
        // Waits until the four wrong attempts count as used up; before that, none of them showed a
        // toast.
        waitFor(() -> !PasswordInputUtils.canPwdInput(app, "third", 4));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Refused in the click itself, and even the right password is no longer tried.
        submitPassword(tip, "Wrong123");
        // The fifth attempt is refused at once with the lockout message.
        assertEquals(app.getString(R.string.password_input_error), toast());
        submitPassword(tip, PW);
        // Only two toasts in all, one for each refused attempt after the lockout; even the right
        // password got no further.
        assertEquals(2, ShadowToast.shownToastCount());
        // The short sleep and settle give any late work a chance to run before the test checks
        // that nothing started and the tip stayed open.
        Thread.sleep(300);
        settle();
        assertNull(shadowOf(tip).getNextStartedActivity());
        assertFalse(tip.isFinishing());
    }

    private Intent keystoreIntent(String name, String password) {
        return new Intent(app, BackKeystoreActivity.class)
                .putExtra("wallet_data", name).putExtra("wallet_password", password);
    }

    @Test
    public void keystoreBackupShowsTheKeystoreAndClosesOnAWrongPassword() throws Exception {
        Wallet w = wallet("fourth");
        BackKeystoreActivity screen = Robolectric.buildActivity(BackKeystoreActivity.class,
                keystoreIntent("fourth", PW)).setup().get();
        TextView keystore = screen.findViewById(R.id.tv_keystore);
        // The keystore text fills in after the screen is set up, so the test waits until it is not
        // empty.
        waitFor(() -> keystore.getText().length() > 0);
        // Decrypting the shown keystore with PW must give back the wallet's own private key bytes.
        assertArrayEquals(w.getPrivateKey(), WalletUtils.decryptKeystore(keystore.getText().toString(), PW));
        click(screen.findViewById(R.id.backup));
        assertTrue(SpAPI.THIS.isBackUp("fourth"));

        BackKeystoreActivity wrong = Robolectric.buildActivity(BackKeystoreActivity.class,
                keystoreIntent("fourth", "Wrong123")).setup().get();
        // With the wrong password the screen closes by itself, shows error_password and leaves the
        // keystore view empty.
        waitFor(wrong::isFinishing);
        settle();
        assertEquals(app.getString(R.string.error_password), toast());
        assertEquals(0, ((TextView) wrong.findViewById(R.id.tv_keystore)).getText().length());
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, so tests can prove the copy did not happen
        // before the warning was confirmed.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void privateKeyIsCopiedOnlyAfterTheWarning() throws Exception {
        Wallet w = wallet("fifth");
        // The screen is handed the key as hex without a 0x prefix, and it must show that same
        // text.
        String key = Numeric.toHexStringNoPrefix(w.getPrivateKey());
        BackPrivateKeyActivity screen = Robolectric.buildActivity(BackPrivateKeyActivity.class,
                new Intent(app, BackPrivateKeyActivity.class).putExtra("wallet_data", "fifth")
                        .putExtra("wallet_extra", key)).setup().get();
        assertEquals(key, ((TextView) screen.findViewById(R.id.tv_privatekey)).getText().toString());

        click(screen.findViewById(R.id.ll_copy));
        // The first copy tap only opens the warning; the clipboard stays empty until tv_ok is
        // tapped.
        assertNull(clipboard());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.warning_back_privatekey),
                ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        click(warning.findViewById(R.id.tv_ok));
        assertEquals(key, clipboard());
        // After the copy the label changes to already_copy.
        assertEquals(app.getString(R.string.already_copy), ((TextView) screen.findViewById(R.id.copy)).getText().toString());

        click(screen.findViewById(R.id.ll_qrcode));
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode)).getDrawable());
        // Tapping backup marks the wallet as backed up and closes the screen.
        click(screen.findViewById(R.id.backup));
        assertTrue(SpAPI.THIS.isBackUp("fifth"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shieldedKeysAreCopiedAfterTheWarningAndShownAsQr() {
        // No wallet is saved for this test: the screen gets every key and the address only as hex
        // extras in the intent.
        ShieldWallet s = new ShieldWallet(true);
        String ask = Numeric.toHexStringNoPrefix(s.getAsk());
        Intent intent = new Intent(app, BackShieldPrivKeyActivity.class)
                .putExtra("shield_sk", Numeric.toHexStringNoPrefix(s.getPrivateKey()))
                .putExtra("shield_ask", ask).putExtra("shield_nsk", Numeric.toHexStringNoPrefix(s.getNsk()))
                .putExtra("shield_ak", Numeric.toHexStringNoPrefix(s.getAk()))
                .putExtra("shield_nk", Numeric.toHexStringNoPrefix(s.getNk()))
                .putExtra("shield_ivk", Numeric.toHexStringNoPrefix(s.getIvk()))
                .putExtra("shield_ovk", Numeric.toHexStringNoPrefix(s.getOvk()))
                .putExtra("shield_address", s.getAddress());
        BackShieldPrivKeyActivity screen = Robolectric.buildActivity(BackShieldPrivKeyActivity.class, intent).setup().get();
        View others = screen.findViewById(R.id.ll_other_keys);
        // The extra keys stay hidden until view more is tapped.
        assertEquals(View.GONE, others.getVisibility());
        click(screen.findViewById(R.id.tv_view_more));
        assertEquals(View.VISIBLE, others.getVisibility());

        View askItem = screen.findViewById(R.id.back_ask);
        click(askItem.findViewById(R.id.tv_copy));
        assertNull(clipboard());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(ask, clipboard());
        // Only the row that was copied changes its label; the sk row still reads copy.
        assertEquals(app.getString(R.string.already_copy),
                ((TextView) askItem.findViewById(R.id.tv_copy)).getText().toString());
        assertEquals(app.getString(R.string.copy),
                ((TextView) screen.findViewById(R.id.back_sk).findViewById(R.id.tv_copy)).getText().toString());

        // Each key row has its own QR button; the address row's opens a dialog holding the code.
        click(screen.findViewById(R.id.back_addr).findViewById(R.id.tv_qr));
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode)).getDrawable());
        click(screen.findViewById(R.id.btn_done));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void receiveShowsTheSelectedAddressAndItsQr() throws Exception {
        Wallet w = wallet("sixth");
        // setupActivity starts the screen with no intent extras, so it must read the address from
        // the wallet wallet() selected.
        ReceiveActivity screen = Robolectric.setupActivity(ReceiveActivity.class);
        assertEquals(w.getAddress(), ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
    }
}
