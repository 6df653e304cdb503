package com.velrarex.wallet.utils;

import com.velrarex.wallet.R;

import org.velrarex.walletserver.Wallet;

import java.util.ArrayList;

/**
 * The five card backgrounds of the wallet lists; wallets take them in turn in list order.
 */
public enum ColorUtils {
    THIS;

    private static final int[] BACKGROUNDS = {R.drawable.wallet_bg_0, R.drawable.wallet_bg_1,
            R.drawable.wallet_bg_2, R.drawable.wallet_bg_3, R.drawable.wallet_bg_4};

    /** Gives each wallet of the (sorted) list the colour of its place, 0..4 in turn. */
    public void assigned(ArrayList<Wallet> wallets) {
        for (int i = 0; i < wallets.size(); i++) {
            // i % 5 cycles through the colours, so the sixth wallet (index 5) gets colour 0 again.
            wallets.get(i).setColor(i % BACKGROUNDS.length);
        }
    }

    /** The background drawable of a colour index 0..4. */
    public int get(int walletColor) {
        // An index outside 0..4 throws ArrayIndexOutOfBoundsException. Stored colours must come
        // from assigned.
        return BACKGROUNDS[walletColor];
    }
}
