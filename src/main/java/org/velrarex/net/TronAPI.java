package org.velrarex.net;

import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.StatusRuntimeException;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.velrarex.api.GrpcAPI;
import org.velrarex.api.WalletGrpc;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.abi.AbiUtil;
import org.velrarex.common.utils.abi.EncodingException;
import org.velrarex.net.input.TriggerContractRequest;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.AssetIssueContractOuterClass;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.protos.contract.SmartContractOuterClass;
import org.velrarex.walletserver.ConnectErrorException;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.zksnark.ZenNotes;

/**
 * The node's client: gRPC over an OkHttp channel to the node at {@link #getNodeAddress()}, a
 * setting ("host:port") whose default is this machine.
 */
public class TronAPI {

    /**
     * 50051 is the node's gRPC port on this machine.
     */
    public static final String DEFAULT_NODE = "127.0.0.1:50051";
    private static final long DEADLINE_SECONDS = 15;

    /**
     * The system property tron.node, read once at class load, overrides the default.
     */
    private static String nodeAddress = System.getProperty("tron.node", DEFAULT_NODE);
    /**
     * This is one channel shared by all calls, guarded by the class lock and created on first use.
     */
    private static ManagedChannel channel;

    public static synchronized String getNodeAddress() {
        return nodeAddress;
    }

    /** Points the client at another node; the next call connects to it. */
    public static synchronized void setNodeAddress(String hostAndPort) {
        // Only a change of address drops the channel. shutdownNow also cancels calls still running
        // on it.
        if (!hostAndPort.equals(nodeAddress) && channel != null) {
            channel.shutdownNow();
            channel = null;
        }
        nodeAddress = hostAndPort;
    }

    private static synchronized WalletGrpc.WalletBlockingStub wallet() {
        if (channel == null) {
            // usePlaintext means the connection has no TLS.
            channel = OkHttpChannelBuilder.forTarget(nodeAddress).usePlaintext().build();
        }
        // The deadline runs from this call, so each request gets its own 15 seconds.
        return WalletGrpc.newBlockingStub(channel).withDeadlineAfter(DEADLINE_SECONDS, TimeUnit.SECONDS);
    }

    /** A missing account comes back empty. The second argument (solidity node) is not used. */
    public static Protocol.Account queryAccount(byte[] address, boolean solidity) throws ConnectErrorException {
        try {
            return wallet().getAccount(Protocol.Account.newBuilder().setAddress(ByteString.copyFrom(address)).build());
        } catch (StatusRuntimeException e) {
            // Node failures become ConnectErrorException, and the status message is kept.
            throw new ConnectErrorException(e.getMessage());
        }
    }

    /** Null when the node cannot be reached. */
    public static GrpcAPI.AccountResourceMessage getAccountRes(byte[] address) {
        try {
            return wallet().getAccountResource(Protocol.Account.newBuilder().setAddress(ByteString.copyFrom(address)).build());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /** Null when the node cannot be reached. */
    public static Protocol.Block getNowBlock() {
        try {
            return wallet().getNowBlock(GrpcAPI.EmptyMessage.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /** An unknown id gives an empty transaction. */
    public static Protocol.Transaction getTransactionById(String hexTxid) {
        // This is not caught, so an unreachable node throws StatusRuntimeException.
        return wallet().getTransactionById(GrpcAPI.BytesMessage.newBuilder()
                .setValue(ByteString.copyFrom(ByteArray.fromHexString(hexTxid))).build());
    }

    /** The node's answer; a node that cannot be reached gives a failed Return with the reason. */
    public static GrpcAPI.Return broadcastTransaction2(Protocol.Transaction transaction) {
        try {
            return wallet().broadcastTransaction(transaction);
        } catch (StatusRuntimeException e) {
            // String.valueOf keeps a null status message from failing; it is sent as "null".
            return GrpcAPI.Return.newBuilder().setResult(false)
                    .setCode(GrpcAPI.Return.response_code.OTHER_ERROR)
                    .setMessage(ByteString.copyFromUtf8(String.valueOf(e.getMessage()))).build();
        }
    }

    /** The resources that from has frozen for to; both are base58check addresses. */
    public static GrpcAPI.DelegatedResourceList delegatedResourceList(String from, String to) {
        // This is not caught either. Both addresses go through decodeFromBase58Check before the
        // call.
        return wallet().getDelegatedResource(GrpcAPI.DelegatedResourceMessage.newBuilder()
                .setFromAddress(ByteString.copyFrom(StringTronUtil.decodeFromBase58Check(from)))
                .setToAddress(ByteString.copyFrom(StringTronUtil.decodeFromBase58Check(to))).build());
    }

    /**
     * The unsigned transaction of a contract call, built by the node; a node that cannot be
     * reached gives a failed result without a transaction.
     */
    public static GrpcAPI.TransactionExtention triggerContract2(TriggerContractRequest request) throws EncodingException {
        // Encoding happens first, so bad arguments throw EncodingException without contacting the
        // node.
        SmartContractOuterClass.TriggerSmartContract call = triggerSmartContract(request);
        try {
            return wallet().triggerContract(call);
        } catch (StatusRuntimeException e) {
            return GrpcAPI.TransactionExtention.newBuilder().setResult(GrpcAPI.Return.newBuilder().setResult(false)
                    .setCode(GrpcAPI.Return.response_code.OTHER_ERROR)
                    .setMessage(ByteString.copyFromUtf8(String.valueOf(e.getMessage())))).build();
        }
    }

    /** The hex output of a read-only contract call; null when the call fails or the node cannot be reached. */
    public static String triggerCallConstant(TriggerContractRequest request) throws EncodingException {
        SmartContractOuterClass.TriggerSmartContract call = triggerSmartContract(request);
        try {
            GrpcAPI.TransactionExtention result = wallet().triggerConstantContract(call);
            // A failed result and a missing constant result both give null. Only the first
            // constant result is read.
            if (!result.getResult().getResult() || result.getConstantResultCount() == 0) {
                return null;
            }
            return ByteArray.toHexString(result.getConstantResult(0).toByteArray());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    private static SmartContractOuterClass.TriggerSmartContract triggerSmartContract(TriggerContractRequest request)
            throws EncodingException {
        // decode58Check returns null on a bad address or checksum, which is reported here instead
        // of sending empty bytes.
        byte[] contract = StringTronUtil.decode58Check(request.getContractAddrStr());
        if (contract == null) {
            throw new EncodingException("not a contract address: " + request.getContractAddrStr());
        }
        SmartContractOuterClass.TriggerSmartContract.Builder call = SmartContractOuterClass.TriggerSmartContract.newBuilder()
                .setContractAddress(ByteString.copyFrom(contract))
                .setCallValue(request.getCallValue())
                .setData(ByteString.copyFrom(AbiUtil.parseMethod(request.getMethodStr(), request.getArgsStr(), request.isHex())));
        // The owner is optional and is left unset when null.
        if (request.getOwer() != null) {
            call.setOwnerAddress(ByteString.copyFrom(request.getOwer()));
        }
        return call.build();
    }

    /** Null when the node cannot be reached. */
    public static Protocol.ChainParameters getChainParameters() {
        try {
            return wallet().getChainParameters(GrpcAPI.EmptyMessage.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /** The token's issue record; an unknown token comes back empty, an unreachable node gives null. */
    public static AssetIssueContractOuterClass.AssetIssueContract getAssetIssueById(int tokenId) {
        try {
            // The token id travels as its decimal text, so 1000001 is sent as the UTF-8 bytes of
            // "1000001".
            return wallet().getAssetIssueById(GrpcAPI.BytesMessage.newBuilder()
                    .setValue(ByteString.copyFrom(String.valueOf(tokenId), StandardCharsets.UTF_8)).build());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /**
     * The shielded token's notes paid to the ivk's address in blocks start..end (both included),
     * each marked spent or not with ak and nk. Throws when the node cannot be reached.
     */
    public static GrpcAPI.DecryptNotesMarked scanAndMarkNoteByIvk(long start, long end, byte[] ivk, byte[] ak,
                                                                  byte[] nk) {
        return wallet().scanAndMarkNoteByIvk(GrpcAPI.IvkDecryptAndMarkParameters.newBuilder()
                .setStartBlockIndex(start).setEndBlockIndex(end).setIvk(ByteString.copyFrom(ivk))
                .setAk(ByteString.copyFrom(ak)).setNk(ByteString.copyFrom(nk)).build());
    }

    /** Whether the note (output index of the transaction txid) is spent; null when unreachable. */
    public static GrpcAPI.SpendResult noteIsSpend(byte[] ak, byte[] nk, GrpcAPI.Note note, byte[] txid, int index) {
        try {
            return wallet().isSpend(GrpcAPI.NoteParameters.newBuilder().setAk(ByteString.copyFrom(ak))
                    .setNk(ByteString.copyFrom(nk)).setNote(note).setTxid(ByteString.copyFrom(txid))
                    .setIndex(index).build());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /** The voucher and path of output index of the transaction txid. */
    public static ShieldContract.IncrementalMerkleVoucherInfo getMerkleTreeVoucherInfo(int blockNum, int index,
                                                                                       byte[] txid) {
        return wallet().getMerkleTreeVoucherInfo(GrpcAPI.OutputPointInfo.newBuilder().setBlockNum(blockNum)
                .addOutPoints(ShieldContract.OutputPoint.newBuilder().setHash(ByteString.copyFrom(txid))
                        .setIndex(index)).build());
    }

    /**
     * A shielded transfer built by the node, its spends not yet authorized (see
     * TransactionUtils.signShieldTransaction). Null addresses, keys and lists are left out.
     */
    public static GrpcAPI.TransactionExtention createShieldedTransactionWithoutSpendAuthSig(byte[] ak, byte[] nsk,
            byte[] ovk, byte[] fromAddress, byte[] toAddress, long fromAmount, long toAmount,
            List<GrpcAPI.SpendNote> spends, List<GrpcAPI.ReceiveNote> receives) {
        // Amounts are always set, even when 0. Only the optional parts below are skipped on null.
        GrpcAPI.PrivateParametersWithoutAsk.Builder params = GrpcAPI.PrivateParametersWithoutAsk.newBuilder()
                .setFromAmount(fromAmount).setToAmount(toAmount);
        if (ak != null) {
            params.setAk(ByteString.copyFrom(ak));
        }
        if (nsk != null) {
            params.setNsk(ByteString.copyFrom(nsk));
        }
        if (ovk != null) {
            params.setOvk(ByteString.copyFrom(ovk));
        }
        if (fromAddress != null) {
            params.setTransparentFromAddress(ByteString.copyFrom(fromAddress));
        }
        if (toAddress != null) {
            params.setTransparentToAddress(ByteString.copyFrom(toAddress));
        }
        if (spends != null) {
            params.addAllShieldedSpends(spends);
        }
        if (receives != null) {
            params.addAllShieldedReceives(receives);
        }
        return wallet().createShieldedTransactionWithoutSpendAuthSig(params.build());
    }

    /** The same with at most one spend and one note to receive. */
    public static GrpcAPI.TransactionExtention createShieldedTransactionWithoutSpendAuthSig(byte[] ak, byte[] nsk,
            byte[] ovk, byte[] fromAddress, byte[] toAddress, long fromAmount, long toAmount,
            GrpcAPI.SpendNote spend, GrpcAPI.ReceiveNote receive) {
        // Null becomes a null list, which the overload leaves out, rather than a list holding
        // null.
        return createShieldedTransactionWithoutSpendAuthSig(ak, nsk, ovk, fromAddress, toAddress, fromAmount,
                toAmount, spend == null ? null : Collections.singletonList(spend),
                receive == null ? null : Collections.singletonList(receive));
    }

    /**
     * The notes of the shielded TRC20 contract paid to the ivk's address in blocks start..end (both
     * included), each marked spent or not with ak and nk. Throws when the node cannot be reached.
     */
    public static GrpcAPI.DecryptNotesTRC20 scanShieldedTRC20NotesbyIvk(long start, long end, byte[] ivk, byte[] ak,
                                                                        byte[] nk, byte[] contract) {
        return wallet().scanShieldedTRC20NotesByIvk(GrpcAPI.IvkDecryptTRC20Parameters.newBuilder()
                .setStartBlockIndex(start).setEndBlockIndex(end).setIvk(ByteString.copyFrom(ivk))
                .setAk(ByteString.copyFrom(ak)).setNk(ByteString.copyFrom(nk))
                .setShieldedTRC20ContractAddress(ByteString.copyFrom(contract)).build());
    }

    /** Whether the contract's note at position is spent; null when the node cannot be reached. */
    public static GrpcAPI.NullifierResult isShieldedTRC20ContractNoteSpent(byte[] ak, byte[] nk, GrpcAPI.Note note,
                                                                         long position, byte[] contract) {
        try {
            return wallet().isShieldedTRC20ContractNoteSpent(GrpcAPI.NfTRC20Parameters.newBuilder()
                    .setAk(ByteString.copyFrom(ak)).setNk(ByteString.copyFrom(nk)).setNote(note).setPosition(position)
                    .setShieldedTRC20ContractAddress(ByteString.copyFrom(contract)).build());
        } catch (StatusRuntimeException e) {
            return null;
        }
    }

    /**
     * The parts of a shielded TRC20 call built by the node, its spends not yet authorized: a mint
     * (fromAmount of the token in), a transfer, or a burn (toAmount out to toAddress). Throws when
     * the node refuses them or cannot be reached.
     */
    public static GrpcAPI.ShieldedTRC20Parameters createShieldedContractParametersWithoutAsk(byte[] ak, byte[] nsk,
            byte[] ovk, byte[] contract, byte[] toAddress, BigInteger fromAmount, BigInteger toAmount,
            List<GrpcAPI.SpendNoteTRC20> spends, List<GrpcAPI.ReceiveNote> receives) {
        // Amounts go as decimal text, so values beyond a long fit. The contract is required.
        GrpcAPI.PrivateShieldedTRC20ParametersWithoutAsk.Builder params =
                GrpcAPI.PrivateShieldedTRC20ParametersWithoutAsk.newBuilder()
                        .setShieldedTRC20ContractAddress(ByteString.copyFrom(contract))
                        .setFromAmount(fromAmount.toString()).setToAmount(toAmount.toString());
        if (ak != null) {
            params.setAk(ByteString.copyFrom(ak));
        }
        if (nsk != null) {
            params.setNsk(ByteString.copyFrom(nsk));
        }
        if (ovk != null) {
            params.setOvk(ByteString.copyFrom(ovk));
        }
        if (toAddress != null) {
            params.setTransparentToAddress(ByteString.copyFrom(toAddress));
        }
        if (spends != null) {
            params.addAllShieldedSpends(spends);
        }
        if (receives != null) {
            params.addAllShieldedReceives(receives);
        }
        return wallet().createShieldedContractParametersWithoutAsk(params.build());
    }

    /** The arguments (hex) of mint(uint256,bytes32[9],bytes32[2],bytes32[21]). */
    public static String encodeMintParamsToHexString(GrpcAPI.ShieldedTRC20Parameters parameters, BigInteger value) {
        // Every parameter is static, so they are written in place with no offsets: the value word,
        // then 9, 2 and 21 words.
        ByteArrayOutputStream args = new ByteArrayOutputStream();
        write(args, uint(value));
        // Only the first receive description is used; a mint has one output.
        write(args, ZenNotes.outputWords(parameters.getReceiveDescription(0)));
        write(args, ZenNotes.signatureWords(parameters.getBindingSignature()));
        write(args, ZenNotes.cipherWords(parameters.getReceiveDescription(0)));
        return ByteArray.toHexString(args.toByteArray());
    }

    /**
     * The arguments (hex) of
     * transfer(bytes32[10][],bytes32[2][],bytes32[9][],bytes32[2],bytes32[21][]), with one
     * spend-authority signature (hex) per spend.
     */
    public static String encodeTransferParamsToHexString(GrpcAPI.ShieldedTRC20Parameters parameters,
                                                         List<String> spendAuthoritySignatures) {
        ByteArrayOutputStream inputs = new ByteArrayOutputStream();
        ByteArrayOutputStream signatures = new ByteArrayOutputStream();
        for (int i = 0; i < parameters.getSpendDescriptionCount(); i++) {
            write(inputs, ZenNotes.inputWords(parameters.getSpendDescription(i)));
            // Signatures pair with spends by index. A list shorter than the spends throws
            // IndexOutOfBoundsException.
            write(signatures, ZenNotes.signatureWords(ByteString.copyFrom(
                    ByteArray.fromHexString(spendAuthoritySignatures.get(i)))));
        }
        ByteArrayOutputStream outputs = new ByteArrayOutputStream();
        ByteArrayOutputStream ciphers = new ByteArrayOutputStream();
        for (ShieldContract.ReceiveDescription receive : parameters.getReceiveDescriptionList()) {
            write(outputs, ZenNotes.outputWords(receive));
            write(ciphers, ZenNotes.cipherWords(receive));
        }
        int spends = parameters.getSpendDescriptionCount();
        int receives = parameters.getReceiveDescriptionCount();
        // heads: three offsets, the binding signature (2 words), one offset
        long at = 6 * 32;
        ByteArrayOutputStream args = new ByteArrayOutputStream();
        write(args, uint(BigInteger.valueOf(at)));
        // Each tail is a length word followed by its elements, so the next offset skips both.
        at += 32 + inputs.size();
        write(args, uint(BigInteger.valueOf(at)));
        at += 32 + signatures.size();
        write(args, uint(BigInteger.valueOf(at)));
        at += 32 + outputs.size();
        // The static bytes32[2] sits in the head between the third and fourth offsets, matching
        // the parameter order.
        write(args, ZenNotes.signatureWords(parameters.getBindingSignature()));
        write(args, uint(BigInteger.valueOf(at)));
        // Length words hold element counts, not byte counts, and each tail repeats the count of
        // its array.
        write(args, uint(BigInteger.valueOf(spends)));
        write(args, inputs.toByteArray());
        write(args, uint(BigInteger.valueOf(spends)));
        write(args, signatures.toByteArray());
        write(args, uint(BigInteger.valueOf(receives)));
        write(args, outputs.toByteArray());
        write(args, uint(BigInteger.valueOf(receives)));
        write(args, ciphers.toByteArray());
        return ByteArray.toHexString(args.toByteArray());
    }

    /**
     * The arguments of a shielded TRC20 burn, built by the node from the parameters, the spends'
     * signatures (hex), the amount paid out and its receiver.
     */
    public static GrpcAPI.BytesMessage getTriggerInputForShieldedTRC20Contract(
            GrpcAPI.ShieldedTRC20Parameters parameters, List<String> spendAuthoritySignatures, BigDecimal amount,
            byte[] toAddress) {
        // Not caught. toPlainString keeps the exponent out, so 1E+3 is sent as "1000".
        return wallet().getTriggerInputForShieldedTRC20Contract(GrpcAPI.ShieldedTRC20TriggerContractParameters
                .newBuilder().setShieldedTRC20Parameters(parameters)
                .addAllSpendAuthoritySignature(spendAuthoritySignatures).setAmount(amount.toPlainString())
                .setTransparentToAddress(ByteString.copyFrom(toAddress)).build());
    }

    /**
     * Big-endian and right-aligned. Taking the last 32 bytes drops toByteArray's extra sign byte,
     * since 2^255 has 33 bytes, and cuts larger values to their low 256 bits.
     */
    private static byte[] uint(BigInteger value) {
        byte[] word = new byte[32];
        byte[] v = value.toByteArray();
        int length = Math.min(v.length, 32);
        System.arraycopy(v, v.length - length, word, 32 - length, length);
        return word;
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        // ByteArrayOutputStream.write never throws IOException, so no handling is needed.
        out.write(bytes, 0, bytes.length);
    }
}
