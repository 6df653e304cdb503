package org.velrarex.zksnark;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.ShieldContract;
import org.web3j.crypto.Hash;

/**
 * Stand-in for the zero-knowledge (Sapling) library's note arithmetic, which no served package
 * provides. Commitments, nullifiers, tree roots and spend-authority signatures are SHA-256 over
 * plain values, and the parts a real transaction hides (note values, the note itself, the spent
 * commitment) are carried in the clear: the same checks can be made, but nothing is private.
 */
public class ZenNotes {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 32 random bytes: a note's rcm or a spend's alpha. */
    public static byte[] randomness() {
        byte[] r = new byte[32];
        RANDOM.nextBytes(r);
        return r;
    }

    /** The note commitment: binds the address, the value and rcm. */
    public static byte[] commitment(GrpcAPI.Note note) {
        return Hash.sha256(ZenKeys.concat(ZenKeys.concat(note.getPaymentAddress().getBytes(StandardCharsets.UTF_8),
                ByteBuffer.allocate(8).putLong(note.getValue()).array()), note.getRcm().toByteArray()));
    }

    /** What marks the note spent; only the holder of nk can tell it belongs to the note. */
    public static byte[] nullifier(byte[] nk, byte[] cm) {
        return Hash.sha256(ZenKeys.concat(ZenKeys.concat(nk, cm), "nf".getBytes(StandardCharsets.UTF_8)));
    }

    /** The root of the commitment tree once cm is appended to the tree of root. */
    public static byte[] nextRoot(byte[] root, byte[] cm) {
        // A hash chain here, not Sapling's depth-32 Merkle tree, so no authentication path to the
        // root exists.
        return Hash.sha256(ZenKeys.concat(root, cm));
    }

    /** The spend's randomized key: here ak and alpha side by side. */
    public static byte[] rk(byte[] ak, byte[] alpha) {
        return ZenKeys.concat(ak, alpha);
    }

    /** The spend-authority signature of hash by ask randomized with alpha. */
    public static byte[] spendAuthSig(byte[] ask, byte[] alpha, byte[] hash) {
        return Hash.sha256(ZenKeys.concat(rk(ZenKeys.akOf(ask), alpha), hash));
    }

    public static boolean verifySpendAuthSig(byte[] rk, byte[] signature, byte[] hash) {
        return Arrays.equals(Hash.sha256(ZenKeys.concat(rk, hash)), signature);
    }

    static byte[] value(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static long valueOf(ByteString valueCommitment) {
        return ByteBuffer.wrap(valueCommitment.toByteArray()).getLong();
    }

    /** The output that pays the note to its address. */
    public static ShieldContract.ReceiveDescription receive(GrpcAPI.Note note) {
        return ShieldContract.ReceiveDescription.newBuilder()
                .setValueCommitment(ByteString.copyFrom(value(note.getValue())))
                .setNoteCommitment(ByteString.copyFrom(commitment(note)))
                .setCEnc(note.toByteString())
                .build();
    }

    /** The spend of a note whose commitment is in the tree of anchor, by the keys ak and nk. */
    public static ShieldContract.SpendDescription spend(GrpcAPI.Note note, byte[] anchor, byte[] ak, byte[] nk,
                                                        byte[] alpha) {
        byte[] cm = commitment(note);
        return ShieldContract.SpendDescription.newBuilder()
                .setValueCommitment(ByteString.copyFrom(value(note.getValue())))
                .setAnchor(ByteString.copyFrom(anchor))
                .setNullifier(ByteString.copyFrom(nullifier(nk, cm)))
                .setRk(ByteString.copyFrom(rk(ak, alpha)))
                .setZkproof(ByteString.copyFrom(cm))
                .build();
    }

    /**
     * The hash the spend-authority signatures sign: the raw data without those signatures, and the
     * shielded token's id.
     */
    public static byte[] sighash(Protocol.Transaction transaction, String tokenId)
            throws com.google.protobuf.InvalidProtocolBufferException {
        Protocol.Transaction.raw.Builder raw = transaction.getRawData().toBuilder();
        if (raw.getContractCount() > 0) {
            ShieldContract.ShieldedTransferContract.Builder contract = raw.getContract(0).getParameter()
                    .unpack(ShieldContract.ShieldedTransferContract.class).toBuilder();
            for (ShieldContract.SpendDescription.Builder spend : contract.getSpendDescriptionBuilderList()) {
                spend.clearSpendAuthoritySignature();
            }
            raw.setContract(0, raw.getContract(0).toBuilder()
                    .setParameter(com.google.protobuf.Any.pack(contract.build())));
        }
        return Hash.sha256(ZenKeys.concat(raw.build().toByteArray(), tokenId.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- a shielded TRC20 contract's words (32 bytes each) for these descriptions ----

    public static final int WORD = 32;

    /** A spend as the contract's 10 input words: nullifier, anchor, value, rk (2), commitment, 4 zero. */
    public static byte[] inputWords(ShieldContract.SpendDescription spend) {
        byte[] words = new byte[10 * WORD];
        put(words, 0, spend.getNullifier());
        put(words, 1, spend.getAnchor());
        put(words, 2, word(spend.getValueCommitment()));
        System.arraycopy(spend.getRk().toByteArray(), 0, words, 3 * WORD, 2 * WORD);
        put(words, 5, spend.getZkproof());
        return words;
    }

    /** The 2 words of a spend-authority signature. */
    public static byte[] signatureWords(ByteString signature) {
        // A 32-byte hash padded with zeros to 64 bytes; a Sapling spend-authority signature fills
        // all 64.
        return Arrays.copyOf(signature.toByteArray(), 2 * WORD);
    }

    /** A receive as the contract's 9 output words: commitment, value, 7 zero. */
    public static byte[] outputWords(ShieldContract.ReceiveDescription receive) {
        byte[] words = new byte[9 * WORD];
        put(words, 0, receive.getNoteCommitment());
        put(words, 1, word(receive.getValueCommitment()));
        return words;
    }

    /** A receive's 21 cipher words: the note's length (4 bytes) and the note. */
    public static byte[] cipherWords(ShieldContract.ReceiveDescription receive) {
        byte[] words = new byte[21 * WORD];
        byte[] note = receive.getCEnc().toByteArray();
        System.arraycopy(ByteBuffer.allocate(4).putInt(note.length).array(), 0, words, 0, 4);
        System.arraycopy(note, 0, words, 4, note.length);
        return words;
    }

    public static ShieldContract.SpendDescription spendOf(byte[] input, byte[] signature) {
        return ShieldContract.SpendDescription.newBuilder()
                .setNullifier(ByteString.copyFrom(input, 0, WORD))
                .setAnchor(ByteString.copyFrom(input, WORD, WORD))
                .setValueCommitment(ByteString.copyFrom(input, 3 * WORD - 8, 8))
                .setRk(ByteString.copyFrom(input, 3 * WORD, 2 * WORD))
                .setZkproof(ByteString.copyFrom(input, 5 * WORD, WORD))
                .setSpendAuthoritySignature(ByteString.copyFrom(signature, 0, WORD))
                .build();
    }

    public static ShieldContract.ReceiveDescription receiveOf(byte[] output, byte[] cipher) {
        int length = ByteBuffer.wrap(cipher, 0, 4).getInt();
        if (length < 0 || length > cipher.length - 4) {
            throw new IllegalArgumentException("bad note cipher");
        }
        return ShieldContract.ReceiveDescription.newBuilder()
                .setNoteCommitment(ByteString.copyFrom(output, 0, WORD))
                .setValueCommitment(ByteString.copyFrom(output, 2 * WORD - 8, 8))
                .setCEnc(ByteString.copyFrom(cipher, 4, length))
                .build();
    }

    /**
     * The hash the spends of a shielded TRC20 call sign: the contract, the spends and outputs, and
     * for a burn the value paid out and its receiver.
     */
    public static byte[] messageHash(byte[] contract, List<ShieldContract.SpendDescription> spends,
                                     List<ShieldContract.ReceiveDescription> receives, byte[] burnValue,
                                     byte[] payTo) {
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        data.write(contract, 0, contract.length);
        for (ShieldContract.SpendDescription spend : spends) {
            byte[] words = inputWords(spend);
            data.write(words, 0, words.length);
        }
        for (ShieldContract.ReceiveDescription receive : receives) {
            byte[] words = ZenKeys.concat(outputWords(receive), cipherWords(receive));
            data.write(words, 0, words.length);
        }
        data.write(burnValue, 0, burnValue.length);
        data.write(payTo, 0, payTo.length);
        return Hash.sha256(data.toByteArray());
    }

    /** The binding signature over a call's message hash: binds the call's parts as built. */
    public static byte[] bindingSignature(byte[] messageHash) {
        // A hash of the message alone, needing no key; Sapling signs it with a key summed from the
        // value commitments' randomness.
        return Hash.sha256(ZenKeys.concat(messageHash, "binding".getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] word(ByteString value) {
        byte[] word = new byte[WORD];
        byte[] v = value.toByteArray();
        System.arraycopy(v, 0, word, WORD - v.length, v.length);
        return word;
    }

    private static void put(byte[] words, int index, ByteString word) {
        byte[] w = word.toByteArray();
        System.arraycopy(w, 0, words, index * WORD, Math.min(w.length, WORD));
    }

    private static void put(byte[] words, int index, byte[] word) {
        System.arraycopy(word, 0, words, index * WORD, WORD);
    }
}
