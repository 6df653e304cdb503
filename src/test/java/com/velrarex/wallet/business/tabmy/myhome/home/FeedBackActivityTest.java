/*
 * Drives the feedback screen under Robolectric against a local backend stub. setUp points the
 * request layer at the stub before it builds the activity, so every submit goes there. fill writes
 * the email, title and body fields, and submit clicks OK and then drains the main looper. One test
 * checks that a good form reaches the backend's feedback list, shows the thanks toast and finishes
 * the screen. The other checks that a malformed email or an empty form is refused with a toast,
 * and that nothing is sent.
 */
package com.velrarex.wallet.business.tabmy.myhome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.velrarex.stubs.backend.BackendServer;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sending feedback and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private BackendServer backend;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        // This is set before the activity is built, so the screen's requests go to the stub and
        // not to the default base URL.
        IRequest.setBaseUrl(backend.url());
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void fill(String email, String title, String body) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_innertitle)).setText(body);
    }

    private void submit() {
        activity.findViewById(R.id.ok).performClick();
        // Idling runs the work the click posted to the main thread, so its toasts and finish calls
        // are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackReachesTheBackendAndClosesTheScreen() throws Exception {
        fill("me@example.org", "Crash", "It stops on start");
        submit();
        // The request finishes off the main thread. The loop polls up to 500 times, 10 ms apart
        // (about 5 s), and idles the looper each time so the posted success handling can run and
        // finish the activity.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Index 0 is the one feedback expected, because setUp starts a new backend for each test.
        Map<String, String> stored = backend.feedback().get(0);
        assertEquals("me@example.org", stored.get("email"));
        assertEquals("Crash", stored.get("title"));
        assertEquals("It stops on start", stored.get("content"));
        assertEquals(activity.getString(R.string.feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedEmailAndEmptyFormAreRefused() {
        Button ok = activity.findViewById(R.id.ok);
        fill("", "t", "");
        // Only the title is filled here, yet the button is already enabled.
        assertTrue(ok.isEnabled());
        fill("not-an-email", "t", "b");
        submit();
        assertEquals(activity.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());

        fill("", "", "");
        assertFalse(ok.isEnabled());
        // The button is disabled here, so the test calls the click handler directly to reach its
        // empty-form check.
        activity.onViewClicked(ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.et_null), ShadowToast.getTextOfLatestToast());
        // Neither refusal sent anything to the backend or closed the screen.
        assertTrue(backend.feedback().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
