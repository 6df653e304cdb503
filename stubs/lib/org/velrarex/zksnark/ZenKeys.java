package org.velrarex.zksnark;

import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the zero-knowledge (Sapling) library's key derivation, which no served package
 * provides. It derives the shielded key set and payment address from a 32-byte spending key with
 * SHA-256 in place of the library's curve arithmetic: deterministic and distinct per key, but not
 * the real scheme.
 */
public class ZenKeys {
    public final byte[] sk;
    public final byte[] ask;
    public final byte[] nsk;
    public final byte[] ovk;
    public final byte[] ak;
    public final byte[] nk;
    public final byte[] ivk;
    public final byte[] d;
    public final byte[] pkD;

    public ZenKeys(byte[] sk) {
        this.sk = sk.clone();
        ask = prf(sk, "ask");
        nsk = prf(sk, "nsk");
        ovk = prf(sk, "ovk");
        ak = prf(ask, "ak");
        nk = prf(nsk, "nk");
        ivk = prf(concat(ak, nk), "ivk");
        // Any 11 bytes serve as diversifier here; Sapling keeps only those that hash to a valid
        // curve point.
        d = Arrays.copyOf(prf(ivk, "d"), 11);
        pkD = prf(concat(ivk, d), "pkd");
    }

    /** The payment address text: "ztron1" and the hex of the diversifier and pk_d. */
    public String address() {
        return "ztron1" + Numeric.toHexStringNoPrefix(concat(d, pkD));
    }

    public static byte[] akOf(byte[] ask) {
        return prf(ask, "ak");
    }

    public static byte[] nkOf(byte[] nsk) {
        return prf(nsk, "nk");
    }

    public static byte[] ivkOf(byte[] ak, byte[] nk) {
        return prf(concat(ak, nk), "ivk");
    }

    /** The payment address that the incoming viewing key sees. */
    public static String addressOf(byte[] ivk) {
        byte[] d = Arrays.copyOf(prf(ivk, "d"), 11);
        return "ztron1" + Numeric.toHexStringNoPrefix(concat(d, prf(concat(ivk, d), "pkd")));
    }

    private static byte[] prf(byte[] key, String tag) {
        return Hash.sha256(concat(key, tag.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
