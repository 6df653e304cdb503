package org.velrarex.common.utils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

import org.velrarex.common.crypto.Hash;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;

/** Reading and signing transactions. */
public class TransactionUtils {

    /**
     * Signs sha256(raw_data) with the key and appends the 65-byte signature: r, s and the
     * recovery id (0 or 1).
     */
    public static Protocol.Transaction sign(Protocol.Transaction transaction, ECKeyPair key) {
        byte[] hash = Hash.sha256(transaction.getRawData().toByteArray());
        Sign.SignatureData sig = Sign.signMessage(hash, key, false);
        byte[] signature = new byte[65];
        System.arraycopy(sig.getR(), 0, signature, 0, 32);
        System.arraycopy(sig.getS(), 0, signature, 32, 32);
        signature[64] = (byte) (sig.getV()[0] - 27);
        return transaction.toBuilder().addSignature(ByteString.copyFrom(signature)).build();
    }

    /** Sets the raw data's timestamp to now; it is part of what is signed. */
    public static Protocol.Transaction setTimestamp(Protocol.Transaction transaction) {
        Protocol.Transaction.raw raw = transaction.getRawData().toBuilder()
                .setTimestamp(System.currentTimeMillis()).build();
        return transaction.toBuilder().setRawData(raw).build();
    }

    /** The transaction id: hex of sha256(raw_data). */
    public static String getTransactionHash(Protocol.Transaction transaction) {
        return ByteArray.toHexString(Hash.sha256(transaction.getRawData().toByteArray()));
    }

    public static <T extends Message> T unpackContract(Protocol.Transaction.Contract contract, Class<T> clazz)
            throws InvalidProtocolBufferException {
        return contract.getParameter().unpack(clazz);
    }

    /**
     * The base58check owner of the first contract, or "" when there is none. Every contract message
     * carries its owner_address as field 1.
     */
    public static String getOwner(Protocol.Transaction transaction) {
        if (transaction.getRawData().getContractCount() == 0) {
            return "";
        }
        try {
            List<ByteString> owner = UnknownFieldSet.parseFrom(
                    transaction.getRawData().getContract(0).getParameter().getValue())
                    .getField(1).getLengthDelimitedList();
            return owner.isEmpty() ? "" : StringTronUtil.encode58Check(owner.get(0).toByteArray());
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }
}
