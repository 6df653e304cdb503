/*
 * Stores each wallet as a JSON file in the app's private files directory, named by the hex of the
 * wallet name, and opens it again with the password. Saving first checks the name, the password
 * and that the name is unused. It then turns the private key into a version 3 scrypt keystore and
 * the mnemonic into a PBKDF2/AES-GCM blob before writing. The plain key and mnemonic are transient
 * fields of Wallet, so Gson leaves them out of the file. Listing reads every file in the
 * directory, skips unreadable ones and sorts them by creation time, and the selection,
 * cached-account and QR helpers all share the same wallet lookup.
 */
package org.velrarex.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrarex.tron_base.frame.utils.AppContextUtil;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.DuplicateNameException;
import org.velrarex.walletserver.InvalidNameException;
import org.velrarex.walletserver.InvalidPasswordException;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.bouncycastle.crypto.generators.SCrypt;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wallets saved on the device, one file each under files/wallets: the key as an encrypted
 * keystore, the mnemonic encrypted with the same password, and the wallet's details. Ordinary and
 * shielded wallets have separate selections.
 */
public class WalletUtils {
    /**
     * One Gson instance serves every read and write; by default it skips Wallet's transient key
     * and mnemonic fields.
     */
    private static final Gson GSON = new Gson();
    /**
     * These are the scrypt cost, block size and parallelism for new keystores. decryptKeystore
     * reads them back from each keystore's kdfparams, so changing them leaves older files
     * readable.
     */
    private static final int SCRYPT_N = 4096;
    private static final int SCRYPT_R = 8;
    private static final int SCRYPT_P = 6;
    /**
     * PBKDF2 iteration count for the mnemonic key. Unlike the scrypt parameters it is not stored
     * with the data, so changing it makes every saved mnemonic fail to decrypt.
     */
    private static final int PBKDF2_ROUNDS = 10000;

    /**
     * Called on every file access, so the directory is created when absent. The result of mkdirs
     * is ignored because an existing directory also returns false.
     */
    private static File dir() {
        File dir = new File(AppContextUtil.getContext().getFilesDir(), "wallets");
        dir.mkdirs();
        return dir;
    }

    /**
     * Hex-encoding the name's UTF-8 bytes gives a distinct, valid file name for any character,
     * including ones the file system refuses; for example "ab" becomes 6162.json.
     */
    private static File file(String name) {
        return new File(dir(), Numeric.toHexStringNoPrefix(name.getBytes(StandardCharsets.UTF_8)) + ".json");
    }

    /**
     * A file that does not parse as a wallet is left out rather than failing the whole list, and a
     * null from listFiles yields an empty list.
     */
    private static List<Wallet> all() {
        List<Wallet> wallets = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                Wallet wallet = read(f);
                if (wallet != null) {
                    wallets.add(wallet);
                }
            }
        }
        // Sorts by Wallet.compareTo, that is by creation time with the oldest first; the name
        // lists below keep this order.
        Collections.sort(wallets);
        return wallets;
    }

    private static Wallet read(File f) {
        try {
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Parses once as a plain Wallet to read the shielded flag, then again as ShieldWallet
            // so its viewing-key fields are filled. An empty file makes Gson return null, and the
            // resulting NullPointerException is caught as a RuntimeException.
            Wallet wallet = GSON.fromJson(json, Wallet.class);
            return wallet.isShieldedWallet() ? GSON.fromJson(json, ShieldWallet.class) : wallet;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Overwrites any file of the same name; saveWallet calls existWallet first to prevent that.
     */
    private static void write(Wallet wallet) throws IOException {
        Files.write(file(wallet.getWalletName()).toPath(), GSON.toJson(wallet).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks only that the file exists; its contents are not read or parsed.
     */
    public static boolean existWallet(String name) {
        return name != null && file(name).exists();
    }

    /** The wallet's saved details, without its secrets; null when there is none of that name. */
    public static Wallet getWallet(String name) {
        return name == null ? null : read(file(name));
    }

    /** The wallet opened with its password: its key is decrypted from the keystore. */
    public static Wallet getWallet(String name, String password) throws CipherException, IOException {
        // A missing wallet raises IOException. Any decryption failure, including a MAC mismatch
        // from a wrong password or malformed keystore JSON, becomes CipherException, so callers
        // can tell the two cases apart.
        Wallet wallet = getWallet(name);
        if (wallet == null) {
            throw new IOException("no wallet " + name);
        }
        try {
            // Only the key is restored; the mnemonic stays encrypted and is read separately
            // through mnemonic(). On a ShieldWallet this override also rederives the shielded keys
            // and the address.
            wallet.setPrivateKey(decryptKeystore(wallet.getKeyStore(), password));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new CipherException(e);
        }
        return wallet;
    }

    /**
     * Saves a new wallet under its name, encrypted with the password; a watch-only wallet has no
     * key and needs none.
     */
    public static void saveWallet(Wallet wallet, String password)
            throws InvalidPasswordException, InvalidNameException, DuplicateNameException, CipherException {
        // The checks run in this order (name rule, then password, then duplicate) before any
        // scrypt work is spent.
        String name = wallet.getWalletName();
        if (!StringTronUtil.validataLegalString2(name)) {
            throw new InvalidNameException(name);
        }
        // A watch-only wallet passes with any password, even null, since it has no key to encrypt.
        if (!wallet.isWatchOnly() && (password == null || password.isEmpty())) {
            throw new InvalidPasswordException();
        }
        if (existWallet(name)) {
            throw new DuplicateNameException(name);
        }
        try {
            if (!wallet.isWatchOnly()) {
                // The private key must be non-null here; the new keystore replaces any keystore
                // already on the object.
                wallet.setKeyStore(keystore(wallet.getPrivateKey(), wallet.getAddress(), password));
            }
            // A wallet built from words also gets its mnemonic sealed with the separate
            // PBKDF2/AES-GCM scheme, under the same password.
            if (wallet.getMnemonic() != null) {
                wallet.setEncryptedMnemonic(encrypt(wallet.getMnemonic(), password));
            }
            write(wallet);
        } catch (GeneralSecurityException | IOException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Reads only whether an encrypted mnemonic is stored, so no password is needed.
     */
    public static boolean hasMnemonic(String walletName) {
        Wallet wallet = getWallet(walletName);
        return wallet != null && wallet.getEncryptedMnemonic() != null;
    }

    /** The wallet's mnemonic words; a wrong password raises CipherException. */
    public static String mnemonic(String walletName, String password) throws CipherException, IOException {
        // Returns null when the wallet was imported without words. A wrong password fails the GCM
        // tag check inside decrypt and surfaces as CipherException.
        Wallet wallet = getWallet(walletName);
        if (wallet == null) {
            throw new IOException("no wallet " + walletName);
        }
        if (wallet.getEncryptedMnemonic() == null) {
            return null;
        }
        try {
            return decrypt(wallet.getEncryptedMnemonic(), password);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }

    public static Set<String> getWalletNames() {
        // The LinkedHashSet keeps the creation-time order from all() and drops a repeated name.
        Set<String> names = new LinkedHashSet<>();
        for (Wallet wallet : all()) {
            names.add(wallet.getWalletName());
        }
        return names;
    }

    public static List<String> getPublicWalletNames() {
        List<String> names = new ArrayList<>();
        for (Wallet wallet : all()) {
            if (!wallet.isShieldedWallet()) {
                names.add(wallet.getWalletName());
            }
        }
        return names;
    }

    public static List<String> getShieldWalletNames() {
        List<String> names = new ArrayList<>();
        for (Wallet wallet : all()) {
            if (wallet.isShieldedWallet()) {
                names.add(wallet.getWalletName());
            }
        }
        return names;
    }

    /**
     * Stores only the name; getSelectedWallet reads the wallet file again on each call.
     */
    public static void setSelectedWallet(String name) {
        SpAPI.THIS.setSelectedWallet(name);
    }

    public static void setSelectedShieldWallet(String name) {
        SpAPI.THIS.setSelectedShieldWallet(name);
    }

    public static Wallet getSelectedWallet() {
        // A selection whose file is gone, or no selection at all, yields null.
        return getWallet(SpAPI.THIS.getSelectedWallet());
    }

    /** The selected wallet when it is an ordinary one, else null. */
    public static Wallet getSelectedPublicWallet() {
        Wallet wallet = getSelectedWallet();
        return wallet != null && !wallet.isShieldedWallet() ? wallet : null;
    }

    public static ShieldWallet getSelectedShieldWallet() {
        // The shielded selection is kept apart from the ordinary one. A name that points to a
        // non-shielded wallet, or to no file, gives null.
        Wallet wallet = getWallet(SpAPI.THIS.getSelectedShieldWallet());
        return wallet instanceof ShieldWallet ? (ShieldWallet) wallet : null;
    }

    /** The transaction as text, headed by its id, for logs. */
    public static String printTransaction(Protocol.Transaction transaction) {
        // The id is computed by TransactionUtils from the transaction itself; the rest is the
        // protobuf's own text form.
        return "txid: " + org.velrarex.common.utils.TransactionUtils.getTransactionHash(transaction) + "\n" + transaction;
    }

    /** The wallet's account as last read from the node, kept on the device; null when there is none. */
    public static Protocol.Account getAccount(Context context, String walletName) {
        try {
            // The wallet is looked up only to find its address, which is the key in the "account"
            // preferences. Unparseable stored bytes give null instead of an exception.
            byte[] saved = saved(context, "account", walletName);
            return saved == null ? null : Protocol.Account.parseFrom(saved);
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /** Keeps an account read from the node, by its address. */
    public static void saveAccount(Context context, Protocol.Account account) {
        // The entry is keyed by the base58check form of the account's address, matching the wallet
        // address that saved() looks up, and the value is the protobuf bytes in Base64. apply()
        // writes in the background.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString(StringTronUtil.encode58Check(account.getAddress().toByteArray()),
                        Base64.getEncoder().encodeToString(account.toByteArray())).apply();
    }

    /** The wallet's resources as last read from the node (BandwidthUtils keeps them); null when none. */
    public static GrpcAPI.AccountResourceMessage getAccountRes(Context context, String walletName) {
        try {
            // Uses the same lookup as getAccount, but against the "account_res" preferences.
            byte[] saved = saved(context, "account_res", walletName);
            return saved == null ? null : GrpcAPI.AccountResourceMessage.parseFrom(saved);
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Maps wallet name to address, then to the Base64 string, then to bytes. A missing wallet or a
     * missing entry gives null.
     */
    private static byte[] saved(Context context, String preferences, String walletName) {
        Wallet wallet = getWallet(walletName);
        String saved = wallet == null ? null
                : context.getSharedPreferences(preferences, Context.MODE_PRIVATE).getString(wallet.getAddress(), null);
        return saved == null ? null : Base64.getDecoder().decode(saved);
    }

    /** A QR code of the text, black on white, with the logo in its centre when one is given. */
    public static Bitmap strToQR(String text, int width, int height, Bitmap logo) {
        try {
            // UTF-8 lets non-ASCII text encode, and the margin hint sets a quiet zone one module
            // wide.
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixel array is row-major: pixel (x, y) goes to y * width + x, so in a 200-wide
            // code (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap built from a pixel array is immutable, so a mutable copy is needed
                // before a Canvas can draw on it.
                Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Centres the logo; a 40-pixel logo on a 200-pixel code starts at 80 on each axis.
                new Canvas(withLogo).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
                return withLogo;
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * A version 3 keystore of the key: scrypt-derived key, AES-128-CTR, and a MAC of Keccak-256 over
     * the derived key's second half and the ciphertext.
     */
    private static String keystore(byte[] privateKey, String address, String password) throws GeneralSecurityException {
        // A fresh random salt and IV on every call mean that saving the same key twice gives
        // different keystores.
        byte[] salt = new byte[32];
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        // The 32-byte derived key is split in two: bytes 0 to 15 are the AES-128 key and bytes 16
        // to 31 feed the MAC.
        byte[] derived = SCrypt.generate(password.getBytes(StandardCharsets.UTF_8), salt, SCRYPT_N, SCRYPT_R, SCRYPT_P, 32);
        byte[] cipherText = aesCtr(Cipher.ENCRYPT_MODE, derived, iv, privateKey);
        // decryptKeystore reads these property names back exactly, so they must not change.
        JsonObject kdf = new JsonObject();
        kdf.addProperty("dklen", 32);
        kdf.addProperty("n", SCRYPT_N);
        kdf.addProperty("p", SCRYPT_P);
        kdf.addProperty("r", SCRYPT_R);
        kdf.addProperty("salt", Numeric.toHexStringNoPrefix(salt));
        JsonObject params = new JsonObject();
        params.addProperty("iv", Numeric.toHexStringNoPrefix(iv));
        JsonObject crypto = new JsonObject();
        crypto.addProperty("cipher", "aes-128-ctr");
        crypto.addProperty("ciphertext", Numeric.toHexStringNoPrefix(cipherText));
        crypto.add("cipherparams", params);
        crypto.addProperty("kdf", "scrypt");
        crypto.add("kdfparams", kdf);
        crypto.addProperty("mac", Numeric.toHexStringNoPrefix(mac(derived, cipherText)));
        JsonObject json = new JsonObject();
        json.addProperty("address", address);
        json.add("crypto", crypto);
        // A random id that decryptKeystore never reads.
        json.addProperty("id", UUID.randomUUID().toString());
        json.addProperty("version", 3);
        return json.toString();
    }

    /** The key of a version 3 keystore; a wrong password fails the MAC. */
    public static byte[] decryptKeystore(String keystore, String password) throws GeneralSecurityException {
        // The scrypt parameters come from the keystore itself, so keystores written with other
        // costs still open.
        JsonObject crypto = JsonParser.parseString(keystore).getAsJsonObject().getAsJsonObject("crypto");
        JsonObject kdf = crypto.getAsJsonObject("kdfparams");
        byte[] derived = SCrypt.generate(password.getBytes(StandardCharsets.UTF_8),
                Numeric.hexStringToByteArray(kdf.get("salt").getAsString()), kdf.get("n").getAsInt(),
                kdf.get("r").getAsInt(), kdf.get("p").getAsInt(), kdf.get("dklen").getAsInt());
        byte[] cipherText = Numeric.hexStringToByteArray(crypto.get("ciphertext").getAsString());
        // CTR mode has no integrity of its own, so this MAC comparison is the only password check.
        // It runs before decryption, so a wrong password never yields a wrong key.
        if (!java.util.Arrays.equals(mac(derived, cipherText), Numeric.hexStringToByteArray(crypto.get("mac").getAsString()))) {
            throw new GeneralSecurityException("wrong password");
        }
        byte[] iv = Numeric.hexStringToByteArray(crypto.getAsJsonObject("cipherparams").get("iv").getAsString());
        // CTR is symmetric, so decryption is the same AES call in the other mode.
        return aesCtr(Cipher.DECRYPT_MODE, derived, iv, cipherText);
    }

    private static byte[] mac(byte[] derived, byte[] cipherText) {
        // Builds derived[16..31] followed by the ciphertext. copyOfRange pads past the end with
        // zeros, which the ciphertext then overwrites; a 32-byte key gives 48 bytes to hash.
        byte[] data = java.util.Arrays.copyOfRange(derived, 16, 32 + cipherText.length);
        System.arraycopy(cipherText, 0, data, 16, cipherText.length);
        return Hash.sha3(data);
    }

    private static byte[] aesCtr(int mode, byte[] derived, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // Only the first 16 derived bytes form the key, hence AES-128; with NoPadding the output
        // length equals the input length.
        cipher.init(mode, new SecretKeySpec(derived, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static SecretKeySpec key(String password, byte[] salt) throws GeneralSecurityException {
        // The 256-bit PBKDF2 output is used directly as an AES-256 key.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ROUNDS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /** salt(16) || iv(12) || AES-GCM ciphertext, in Base64. */
    private static String encrypt(String text, String password) throws GeneralSecurityException {
        // Each call draws a new salt and a new 12-byte GCM IV, so the key and IV pair differs
        // every time.
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        // GCM appends its 16-byte tag to the ciphertext. A 100-byte mnemonic gives 116 sealed
        // bytes, 144 bytes in all and 192 Base64 characters.
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[28 + sealed.length];
        System.arraycopy(salt, 0, out, 0, 16);
        System.arraycopy(iv, 0, out, 16, 12);
        System.arraycopy(sealed, 0, out, 28, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String decrypt(String data, String password) throws GeneralSecurityException {
        // Splits the layout written by encrypt: salt at bytes 0 to 15, IV at 16 to 27, sealed
        // bytes after. The stored salt rebuilds the same PBKDF2 key.
        byte[] in = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(password, java.util.Arrays.copyOfRange(in, 0, 16)),
                new GCMParameterSpec(128, in, 16, 12));
        // doFinal verifies the GCM tag and throws AEADBadTagException, a GeneralSecurityException,
        // on a wrong password or altered data.
        return new String(cipher.doFinal(in, 28, in.length - 28), StandardCharsets.UTF_8);
    }
}
