package org.velrarex.zksnark;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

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
}
