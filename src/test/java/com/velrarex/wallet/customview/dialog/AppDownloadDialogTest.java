/*
 * Tests the app-update dialog against a local backend serving one fixed file. Each dialog gets an
 * expected MD5 and a Base64 SHA256withRSA signature, and the public key the app checks with is
 * passed through a system property from a key pair made per test. The tests follow downloads
 * through the dialog's two URLs and then look for the install intent, a security alert laid over
 * the activity content, or the settings screen when installs are not allowed. Helpers compute the
 * true digest and signature and poll the main looper until a condition holds.
 */
package com.velrarex.wallet.customview.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.update.UpdateOutput;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.config.AppConstant;
import com.velrarex.wallet.customview.ConfirmCustomPopupView;
import com.velrarex.wallet.utils.ApkCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/** Updating the app: download from the backend, check MD5 and signature, then install or warn. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadDialogTest {
    /**
     * The served file; the digest, the signatures and the final byte comparison all use these
     * bytes.
     */
    private static final byte[] APK = "new version of the app".getBytes(StandardCharsets.UTF_8);
    private BackendServer backend;
    private Activity activity;
    private ShadowActivity shadow;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        backend.putFile("app.apk", APK);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        // Set before any dialog exists and cleared in tearDown, so the key does not reach other
        // tests.
        System.setProperty(ApkCheck.PUBLIC_KEY_KEY, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        // Installs are allowed by default; the permission test turns this off.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ApkCheck.PUBLIC_KEY_KEY);
    }

    /**
     * Fills only the two check values the dialog compares the download with.
     */
    private AppDownloadDialog dialog(String md5, String rsa) {
        UpdateOutput.DataBean data = new UpdateOutput.DataBean();
        data.internal_apk_md5 = md5;
        data.internal_apk_rsa = rsa;
        return new AppDownloadDialog(activity, data);
    }

    private String sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger(1, ...) reads the digest as positive and %032x pads with zeros, so a digest
        // beginning with byte 0x0a gives "0a..." and always 32 hex digits, not a shorter string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Polls up to 1000 times 10 ms, about ten seconds, idling the main looper each round so UI
     * work posted by the download runs; the last assert fails the test if the condition never
     * held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A popup is looked for among the direct children of the activity's content view; null means
     * none is showing.
     */
    private ConfirmCustomPopupView alert() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ConfirmCustomPopupView) {
                return (ConfirmCustomPopupView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void servedApkIsInstalledOnlyWhenMd5AndSignatureMatch() throws Exception {
        // The first line fails; switching lines fetches the file from the second and installs it.
        AppDownloadDialog good = dialog(md5(APK), sign(APK));
        good.show(backend.fileUrl("missing.apk"), backend.fileUrl("app.apk"), true);
        View buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn);
        // The button row appears once the download from the first URL fails.
        await(() -> buttons.getVisibility() == View.VISIBLE);
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals(activity.getString(R.string.upgrade_fail_desc), desc.getText().toString());
        // Switching line makes the dialog fetch the second URL, which serves the real file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch_line).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.velrarex.wallet.fileprovider", install.getData().getAuthority());
        // The installer must be given exactly the served bytes, written to the app's fixed APK
        // path.
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(AppConstant.APK_FILE_PATH + AppConstant.APK_FILE_NAME)));
        assertFalse(good.isShowing());
        assertNull(alert());

        // A wrong MD5, then a signature over other bytes: the security alert instead of the installer.
        dialog("0".repeat(32), sign(APK)).show(backend.fileUrl("app.apk"), "", true);
        // The digest does not match, so the alert is shown and no install intent is started.
        await(() -> alert() != null);
        assertEquals(activity.getString(R.string.security_alert),
                ((TextView) alert().findViewById(R.id.tv_title)).getText().toString());
        // Closing removes the popup from the content view.
        alert().findViewById(R.id.iv_close).performClick();
        assertNull(alert());

        dialog(md5(APK), sign("other".getBytes(StandardCharsets.UTF_8))).show(backend.fileUrl("app.apk"), "", true);
        await(() -> alert() != null);
        // Confirming opens a web page; the assert after it shows that no installer was started as
        // well.
        alert().findViewById(R.id.tv_confirm).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(CommonWebActivityV3.class.getName(), web.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        // Three fetches of app.apk: after the line switch, with the wrong digest and with the
        // wrong signature; the missing.apk attempt is counted under its own path.
        assertEquals(3, backend.served("/download/app.apk"));
    }

    @Test
    public void missingInstallPermissionOpensSettingsAndEmptyUrlCloses() {
        // With installs not allowed, show asks for the unknown-sources settings screen and shows a
        // toast instead of downloading, and the dialog stays open.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        AppDownloadDialog dialog = dialog("", "");
        dialog.show(backend.fileUrl("app.apk"), "", true);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.velrarex.wallet", settings.intent.getDataString());
        assertEquals(activity.getString(R.string.permission_unknown_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // An empty first URL closes the dialog at once even though the second URL is valid;
        // together with the call above, nothing was downloaded.
        dialog.show("", backend.fileUrl("app.apk"), true);
        assertFalse(dialog.isShowing());
        assertEquals(0, backend.served("/download/app.apk"));
    }
}
