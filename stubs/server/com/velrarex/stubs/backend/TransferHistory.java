/*
 * Builds an address's TRX transfer rows by requesting blocks from 0 through the node's current
 * head over gRPC, keeping transactions whose first contract is a TransferContract matching the
 * address and direction, and inserting each row at the front so the newest comes first; addresses
 * are rendered in Base58Check and each hash is the SHA-256 of the transaction's raw data.
 */
package com.velrarex.stubs.backend;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.grpc.ManagedChannel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velrarex.api.GrpcAPI;
import org.velrarex.api.WalletGrpc;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.BalanceContract;
import org.web3j.utils.Numeric;

/**
 * Part of the backend replacement (see BackendServer): an address's transfer history, read from
 * the node's blocks the way an explorer indexes them. Only TRX transfers are kept by the node, so
 * only token "_" (TRX) has rows. A transfer counts as confirmed once 19 blocks (two thirds of the
 * 27 block producers) follow its block.
 */
final class TransferHistory {
    static final long SOLID_DEPTH = 19;
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private TransferHistory() {
    }

    /** The rows, newest first: type 0 all, 1 received, 2 sent. */
    static List<JsonObject> rows(ManagedChannel node, String address, String token, int type)
            throws InvalidProtocolBufferException {
        List<JsonObject> rows = new ArrayList<>();
        if (node == null || !"_".equals(token)) {
            return rows;
        }
        WalletGrpc.WalletBlockingStub wallet = WalletGrpc.newBlockingStub(node);
        long now = wallet.getNowBlock(GrpcAPI.EmptyMessage.getDefaultInstance()).getBlockHeader().getRawData().getNumber();
        GrpcAPI.BlockList blocks = wallet.getBlockByLimitNext(
                GrpcAPI.BlockLimit.newBuilder().setStartNum(0).setEndNum(now + 1).build());
        for (Protocol.Block block : blocks.getBlockList()) {
            for (Protocol.Transaction tx : block.getTransactionsList()) {
                Protocol.Transaction.Contract contract = tx.getRawData().getContract(0);
                if (contract.getType() != Protocol.Transaction.Contract.ContractType.TransferContract) {
                    continue;
                }
                BalanceContract.TransferContract transfer = contract.getParameter().unpack(BalanceContract.TransferContract.class);
                String from = encode58Check(transfer.getOwnerAddress());
                String to = encode58Check(transfer.getToAddress());
                if (!(type != 2 && address.equals(to) || type != 1 && address.equals(from))) {
                    continue;
                }
                long number = block.getBlockHeader().getRawData().getNumber();
                JsonObject row = new JsonObject();
                row.addProperty("hash", Numeric.toHexStringNoPrefix(sha256(tx.getRawData().toByteArray())));
                row.addProperty("block", number);
                row.addProperty("block_timestamp", block.getBlockHeader().getRawData().getTimestamp());
                row.addProperty("timestamp", tx.getRawData().getTimestamp());
                row.addProperty("from", from);
                row.addProperty("to", to);
                row.addProperty("amount", String.valueOf(transfer.getAmount()));
                row.addProperty("decimals", 6);
                row.addProperty("contract_type", contract.getType().name());
                row.addProperty("contract_ret", "SUCCESS");
                row.addProperty("revert", 0);
                row.addProperty("confirmed", now - number >= SOLID_DEPTH ? 1 : -1);
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static String encode58Check(ByteString address) {
        byte[] payload = address.toByteArray();
        byte[] check = sha256(sha256(payload));
        byte[] data = Arrays.copyOf(payload, payload.length + 4);
        System.arraycopy(check, 0, data, payload.length, 4);
        BigInteger n = new BigInteger(1, data);
        StringBuilder text = new StringBuilder();
        while (n.signum() > 0) {
            BigInteger[] qr = n.divideAndRemainder(BigInteger.valueOf(58));
            text.append(ALPHABET.charAt(qr[1].intValue()));
            n = qr[0];
        }
        for (int i = 0; i < data.length && data[i] == 0; i++) {
            text.append('1');
        }
        return text.reverse().toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
