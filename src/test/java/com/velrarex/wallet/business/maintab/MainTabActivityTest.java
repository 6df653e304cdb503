/*
 * Checks the launcher's routing. With no stored wallet, MainTabActivity starts TronWalletActivity
 * and finishes. Once a wallet is saved, it starts nothing and stays open.
 */
package com.velrarex.wallet.business.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrarex.wallet.business.create.creatimport.TronWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/** The launcher's first-run route. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void withoutAWalletTheUserCreatesOrImportsOneFirst() throws Exception {
        MainTabActivity first = Robolectric.setupActivity(MainTabActivity.class);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(TronWalletActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The second launch differs from the first only by the saved wallet, so that wallet alone
        // decides the route.
        Wallet wallet = new Wallet(true);
        wallet.setWalletName("alpha");
        WalletUtils.saveWallet(wallet, "Aa123456");
        MainTabActivity again = Robolectric.setupActivity(MainTabActivity.class);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
