/*
 * Checks two settings screens under Robolectric. For the QR multi-image screen, it checks that the
 * on/off choice is written through SpAPI and is shown again with the selected and unselected icons
 * when the screen is reopened. For the test progress screen, it checks that each tap on its button
 * adds 0.1 to the circular progress view.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.settings.unittest.TestCircularProgressActivity;
import com.velrarex.wallet.customview.CircularProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.velrarex.net.SpAPI;

@RunWith(RobolectricTestRunner.class)
public class QRMultiImageSelectActivityTest {

    /**
     * Reads which drawable resource the view's background was created from, so icons are compared
     * by resource id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void choiceIsStoredAndShownWhenReopened() {
        ActivityController<QRMultiImageSelectActivity> first = Robolectric.buildActivity(QRMultiImageSelectActivity.class).setup();
        // The setting starts off, and in that state the second row shows the selected icon.
        assertFalse(SpAPI.THIS.getQRMultiImageIsOpen());
        assertEquals(R.mipmap.chain_select, icon(first.get().findViewById(R.id.iv_select2)));

        first.get().findViewById(R.id.open_layout).performClick();
        assertTrue(SpAPI.THIS.getQRMultiImageIsOpen());
        // The first screen is destroyed completely, so the next one has to read the stored value
        // and can't keep its view state.
        first.pause().stop().destroy();

        QRMultiImageSelectActivity again = Robolectric.setupActivity(QRMultiImageSelectActivity.class);
        // With the setting on, the icons have swapped: the first row is selected and the second
        // unselected.
        assertEquals(R.mipmap.chain_select, icon(again.findViewById(R.id.iv_select1)));
        assertEquals(R.mipmap.chain_unselect, icon(again.findViewById(R.id.iv_select2)));

        again.findViewById(R.id.close_layout).performClick();
        // Idles the posted work before both the stored flag and the icon are checked.
        shadowOf(again.getMainLooper()).idle();
        assertFalse(SpAPI.THIS.getQRMultiImageIsOpen());
        assertEquals(R.mipmap.chain_select, icon(again.findViewById(R.id.iv_select2)));
    }

    @Test
    public void eachTapAddsTenPercent() {
        TestCircularProgressActivity activity = Robolectric.setupActivity(TestCircularProgressActivity.class);
        CircularProgressView progress = activity.findViewById(R.id.progress_bar);
        // Three taps at 0.1 each give 0.3, which is compared with a small tolerance for float
        // rounding.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.tv_btn).performClick();
        }
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0.3f, progress.getProgress(), 1e-5);
    }
}
