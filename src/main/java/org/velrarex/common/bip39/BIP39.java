package org.velrarex.common.bip39;

import org.web3j.crypto.MnemonicUtils;

/** The BIP39 English word list. */
public class BIP39 {
    /**
     * The list has 2048 words in BIP39 order, and a word's index is its mnemonic value.
     */
    public static String[] english = MnemonicUtils.getWords().toArray(new String[0]);
}
