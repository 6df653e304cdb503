/*
 * Builds the push-message activity with a message holding a title and URL in its intent, then
 * checks that it starts the web page activity with that URL in the "url" extra and finishes
 * itself.
 */
package com.velrarex.wallet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.bean.MessageBean;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a push message. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiReceiveActivityTest {

    @Test
    public void pushMessageWithUrlOpensItsPage() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        MessageBean message = new MessageBean();
        message.title = "News";
        message.url = "https://news.example.org/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeTuiReceiveActivity.class)
                .putExtra("message", message);
        // setup() runs create, start and resume, so the forwarding has to happen during setup,
        // with no tap.
        GeTuiReceiveActivity activity = Robolectric.buildActivity(GeTuiReceiveActivity.class, intent).setup().get();

        // Returns the first intent the activity started and takes it off the queue.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivityV3.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example.org/1", opened.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }
}
