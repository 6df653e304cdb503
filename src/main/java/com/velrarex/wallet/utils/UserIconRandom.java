/*
 * Picks one of the four avatar icons at random, using one Random shared by the enum singleton.
 */
package com.velrarex.wallet.utils;

import com.velrarex.wallet.R;

import java.util.Random;

/** Picks an avatar for a new wallet. */
public enum UserIconRandom {
    THIS;

    private static final int[] ICONS = {R.mipmap.user_icon_1, R.mipmap.user_icon_2, R.mipmap.user_icon_3,
            R.mipmap.user_icon_4};
    private final Random random = new Random();

    public int random() {
        // nextInt(4) yields an index from 0 to 3.
        return ICONS[random.nextInt(ICONS.length)];
    }
}
