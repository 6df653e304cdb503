package org.velrarex.core;

import android.util.Log;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;

import java.util.List;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.exceptions.ZksnarkException;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.zksnark.ZenNotes;

/**
 * Stand-in for the zero-knowledge (Sapling) library's entry points, which no served package
 * provides: randomness, shielded wallets from a key, and the offline build of a shielded transfer,
 * all on the plain arithmetic of org.velrarex.zksnark (ZenKeys, ZenNotes).
 */
public class ShieldedAPI {
    private static final String TAG = "ShieldedAPI";

    /** 32 random bytes, used as a note's rcm or a spend's alpha. */
    public static byte[] getRcm() throws ZksnarkException {
        return ZenNotes.randomness();
    }

    /** The shielded wallet whose spending key is the given private key. */
    public static ShieldWallet testPrivateKey(byte[] privateKey) {
        ShieldWallet wallet = new ShieldWallet(false);
        wallet.setPrivateKey(privateKey);
        wallet.setShieldedWallet(true);
        Log.i(TAG, "address: " + wallet.getAddress());
        return wallet;
    }

    /** A shielded wallet from the seed's key, or from a fresh key when the seed is null. */
    public static ShieldWallet testHD(byte[] seed) {
        return testPrivateKey(seed == null ? ZenNotes.randomness() : seed);
    }

    /**
     * Builds a shielded transfer offline: the transparent input and output as given and the notes
     * to receive. Spending a note needs its voucher from the node, which an offline build lacks.
     */
    public static Protocol.Transaction createShieldedTransaction(byte[] ask, byte[] nsk, byte[] ovk,
            byte[] fromAddress, byte[] toAddress, long fromAmount, long toAmount,
            List<GrpcAPI.SpendNote> spends, List<GrpcAPI.ReceiveNote> receives) throws ZksnarkException {
        if (spends != null && !spends.isEmpty()) {
            throw new ZksnarkException("spending a note offline is not supported");
        }
        ShieldContract.ShieldedTransferContract.Builder contract = ShieldContract.ShieldedTransferContract.newBuilder();
        if (fromAddress != null) {
            contract.setTransparentFromAddress(ByteString.copyFrom(fromAddress)).setFromAmount(fromAmount);
        }
        if (toAddress != null) {
            contract.setTransparentToAddress(ByteString.copyFrom(toAddress)).setToAmount(toAmount);
        }
        if (receives != null) {
            for (GrpcAPI.ReceiveNote receive : receives) {
                contract.addReceiveDescription(ZenNotes.receive(receive.getNote()));
            }
        }
        return Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                .addContract(Protocol.Transaction.Contract.newBuilder()
                        .setType(Protocol.Transaction.Contract.ContractType.ShieldedTransferContract)
                        .setParameter(Any.pack(contract.build())))
                .setTimestamp(System.currentTimeMillis())).build();
    }
}
