package org.velrarex.walletserver;

import org.velrarex.net.SpAPI;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Numeric;

import java.security.SecureRandom;

/**
 * A wallet: its secp256k1 key (from a 12-word BIP39 mnemonic on the path m/44'/195'/0'/0/0 or a
 * chosen one, or a private key), its base58check address, and what the app shows of it. Secrets are saved only
 * encrypted, by WalletUtils.
 */
public class Wallet implements Comparable<Wallet> {
    static final int HARDENED = Bip32ECKeyPair.HARDENED_BIT;

    private String walletName;
    private String address;
    /**
     * Transient fields are never written by Gson. The key and the mnemonic are saved only as
     * keyStore and encryptedMnemonic.
     */
    private transient byte[] privateKey;
    private transient String mnemonic;
    private String keyStore;
    private String encryptedMnemonic;
    private int createType;
    private long createTime;
    private int iconRes;
    /**
     * Only new Wallet objects start at -1; files written by Gson carry their own value.
     */
    private int color = -1;
    private boolean shieldedWallet;
    private boolean watchOnly;
    private boolean ledgerHDWallet;

    /** A new wallet from a fresh mnemonic when generate is true, else an empty one to fill in. */
    public Wallet(boolean generate) {
        if (generate) {
            // 16 bytes of entropy make a 12-word mnemonic.
            byte[] entropy = new byte[16];
            new SecureRandom().nextBytes(entropy);
            fromMnemonic(MnemonicUtils.generateMnemonic(entropy), new WalletPath(0, 0, 0));
        }
    }

    /** A wallet rebuilt from its mnemonic words or its private key in hex. */
    public Wallet(I_TYPE type, String secret) {
        if (type == I_TYPE.MNEMONIC) {
            fromMnemonic(secret.trim(), new WalletPath(0, 0, 0));
        } else {
            setKey(Numeric.hexStringToByteArray(secret.trim()));
        }
    }

    /** The key of the mnemonic on m/44'/195'/account'/change/index of the path. */
    public void fromMnemonic(String words, WalletPath path) {
        // The BIP39 passphrase is empty, so the same words always give the same seed.
        byte[] seed = MnemonicUtils.generateSeed(words, "");
        Bip32ECKeyPair master = Bip32ECKeyPair.generateKeyPair(seed);
        // The first three levels are hardened, while change and index are not, as BIP44 lays out.
        int[] derivation = {44 | HARDENED, 195 | HARDENED, path.account | HARDENED, path.change, path.index};
        // Padded to 32 bytes, because a key with a leading zero byte would otherwise come out
        // shorter.
        setKey(Numeric.toBytesPadded(Bip32ECKeyPair.deriveKeyPair(master, derivation).getPrivateKey(), 32));
        mnemonic = words;
    }

    void setKey(byte[] key) {
        privateKey = key;
        address = StringTronUtil.encode58Check(addressOf(ECKeyPair.create(key)));
    }

    /** 0x41 followed by the last 20 bytes of the Keccak-256 of the public key. */
    public static byte[] addressOf(ECKeyPair keyPair) {
        // The 64 bytes are X followed by Y of the public key, without a prefix byte.
        byte[] hash = Hash.sha3(Numeric.toBytesPadded(keyPair.getPublicKey(), 64));
        byte[] address = new byte[21];
        address[0] = 0x41;
        // Hash bytes 12..31 are its last 20 bytes.
        System.arraycopy(hash, 12, address, 1, 20);
        return address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isWatchOnly() {
        return watchOnly;
    }

    public void setWatchOnly(boolean watchOnly) {
        this.watchOnly = watchOnly;
    }

    public boolean isShieldedWallet() {
        return shieldedWallet;
    }

    public void setShieldedWallet(boolean shieldedWallet) {
        this.shieldedWallet = shieldedWallet;
    }

    public boolean isLedgerHDWallet() {
        return ledgerHDWallet;
    }

    /** Whether the user has backed this wallet up. */
    public boolean isBackUp() {
        return SpAPI.THIS.isBackUp(walletName);
    }

    /** The colour index of the card, -1 for none. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The keystore JSON, present once the wallet was saved or opened with its password. */
    public String getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    /** The mnemonic encrypted with the wallet password, null for a wallet without one. */
    public String getEncryptedMnemonic() {
        return encryptedMnemonic;
    }

    public void setEncryptedMnemonic(String encryptedMnemonic) {
        this.encryptedMnemonic = encryptedMnemonic;
    }

    /** Opens a saved wallet with its decrypted key; the address stays as saved. */
    public void setPrivateKey(byte[] privateKey) {
        // Unlike setKey, this leaves the address unchanged.
        this.privateKey = privateKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public ECKeyPair getECKey() {
        return privateKey == null ? null : ECKeyPair.create(privateKey);
    }

    /** The mnemonic words while the wallet is open, else null. */
    public String getMnemonic() {
        return mnemonic;
    }

    /** Oldest first. */
    @Override
    public int compareTo(Wallet o) {
        // Equal creation times compare as 0, so their relative order after sorting is not fixed.
        return Long.compare(createTime, o.createTime);
    }
}
