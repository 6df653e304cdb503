package com.velrarex.wallet.utils;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;

import org.velrarex.api.GrpcAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.Wallet;

/**
 * A transaction's bandwidth cost, and whether the selected wallet's bandwidth covers it. The
 * wallet's resources are those last read from the node (see {@link #saveAccountRes}).
 */
public class BandwidthUtils {
    private static final String SP = "account_res";
    /** A signature adds 67 bytes (65 and its field header); the node adds 64 for the result. */
    private static final int SIGNATURE_BYTES = 67;
    private static final int RESULT_BYTES = 64;

    /** The bytes the node charges for the transaction once it is signed. */
    public static long getBandwidthCost(Protocol.Transaction transaction) {
        // Example: an unsigned 200-byte transaction costs 200 + 64 + 67 = 331. Once signed, its
        // 267 serialized bytes already hold the signature, so the cost is 267 + 64 = 331.
        return transaction.getSerializedSize() + RESULT_BYTES
                + (transaction.getSignatureCount() == 0 ? SIGNATURE_BYTES : 0);
    }

    /** True when the free or the frozen bandwidth left is enough; false when nothing is known. */
    public static boolean isEnoughBandwidth(Context context, long cost) {
        Wallet wallet = WalletUtils.getSelectedPublicWallet();
        if (wallet == null) {
            return false;
        }
        // Resources are keyed by address and written by saveAccountRes. An address never saved
        // counts as not enough.
        String saved = context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString(wallet.getAddress(), null);
        if (saved == null) {
            return false;
        }
        try {
            GrpcAPI.AccountResourceMessage res = GrpcAPI.AccountResourceMessage.parseFrom(Base64.decode(saved, Base64.NO_WRAP));
            // Either pool alone must cover the cost; they are not summed. With 200 free and 200
            // frozen left, a cost of 300 gives false.
            return res.getFreeNetLimit() - res.getFreeNetUsed() >= cost || res.getNetLimit() - res.getNetUsed() >= cost;
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    /** Keeps the resources the node reported for an address. */
    public static void saveAccountRes(Context context, String address, GrpcAPI.AccountResourceMessage res) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit()
                .putString(address, Base64.encodeToString(res.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
