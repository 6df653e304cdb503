package com.velrarex.wallet.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a downloaded APK against the update check's values: the file's MD5 (hex) and an RSA
 * signature (Base64, SHA256withRSA over the file) made with the release key. The release public key
 * is a setting (system property "velrarex.apk.publicKey", Base64 X.509); without it no APK passes.
 */
public class ApkCheck {
    public static final String PUBLIC_KEY_KEY = "velrarex.apk.publicKey";

    public static boolean apkVerify(String md5, String rsa, String filePath) {
        String publicKey = System.getProperty(PUBLIC_KEY_KEY);
        // A missing value fails closed: no MD5, signature or key means no APK passes.
        if (md5 == null || rsa == null || publicKey == null) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            // A single read of the file feeds both the MD5 digest and the signature.
            try (InputStream in = new FileInputStream(filePath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                    signature.update(buffer, 0, n);
                }
            }
            // BigInteger(1, …) keeps the digest positive, and %032x restores leading zeros. A
            // digest starting 0x0a gives "0a…", 32 characters.
            String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
            // The MD5 is compared case-insensitively. The && means the signature is checked only
            // when the MD5 matches.
            return fileMd5.equalsIgnoreCase(md5) && signature.verify(Base64.decode(rsa, Base64.DEFAULT));
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
