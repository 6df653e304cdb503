package org.velrarex.net;

import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.StatusRuntimeException;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.concurrent.TimeUnit;

import org.velrarex.api.GrpcAPI;
import org.velrarex.api.WalletGrpc;
import org.velrarex.common.utils.ByteArray;
import org.velrarex.common.utils.abi.AbiUtil;
import org.velrarex.common.utils.abi.EncodingException;
import org.velrarex.net.input.TriggerContractRequest;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.SmartContractOuterClass;
import org.velrarex.walletserver.ConnectErrorException;
import org.velrarex.walletserver.StringTronUtil;

/**
 * The node's client: gRPC over an OkHttp channel to the node at {@link #getNodeAddress()}, a
 * setting ("host:port") whose default is this machine.
 */
public class TronAPI {

    public static final String DEFAULT_NODE = "127.0.0.1:50051";
    private static final long DEADLINE_SECONDS = 15;

    private static String nodeAddress = System.getProperty("tron.node", DEFAULT_NODE);
    private static ManagedChannel channel;

    public static synchronized String getNodeAddress() {
        return nodeAddress;
    }

    /** Points the client at another node; the next call connects to it. */
    public static synchronized void setNodeAddress(String hostAndPort) {
        if (!hostAndPort.equals(nodeAddress) && channel != null) {
            channel.shutdownNow();
            channel = null;
        }
        nodeAddress = hostAndPort;
    }

    private static synchronized WalletGrpc.WalletBlockingStub wallet() {
        if (channel == null) {
            channel = OkHttpChannelBuilder.forTarget(nodeAddress).usePlaintext().build();
        }
        return WalletGrpc.newBlockingStub(channel).withDeadlineAfter(DEADLINE_SECONDS, TimeUnit.SECONDS);
    }

    /** A missing account comes back empty. The second argument (solidity node) is not used. */
    public static Protocol.Account queryAccount(byte[] address, boolean solidity) throws ConnectErrorException {
        try {
            return wallet().getAccount(Protocol.Account.newBuilder().setAddress(ByteString.copyFrom(address)).build());
        } catch (StatusRuntimeException e) {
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
        return wallet().getTransactionById(GrpcAPI.BytesMessage.newBuilder()
                .setValue(ByteString.copyFrom(ByteArray.fromHexString(hexTxid))).build());
    }

    /** The node's answer; a node that cannot be reached gives a failed Return with the reason. */
    public static GrpcAPI.Return broadcastTransaction2(Protocol.Transaction transaction) {
        try {
            return wallet().broadcastTransaction(transaction);
        } catch (StatusRuntimeException e) {
            return GrpcAPI.Return.newBuilder().setResult(false)
                    .setCode(GrpcAPI.Return.response_code.OTHER_ERROR)
                    .setMessage(ByteString.copyFromUtf8(String.valueOf(e.getMessage()))).build();
        }
    }

    /** The resources that from has frozen for to; both are base58check addresses. */
    public static GrpcAPI.DelegatedResourceList delegatedResourceList(String from, String to) {
        return wallet().getDelegatedResource(GrpcAPI.DelegatedResourceMessage.newBuilder()
                .setFromAddress(ByteString.copyFrom(StringTronUtil.decodeFromBase58Check(from)))
                .setToAddress(ByteString.copyFrom(StringTronUtil.decodeFromBase58Check(to))).build());
    }

    /**
     * The unsigned transaction of a contract call, built by the node; a node that cannot be
     * reached gives a failed result without a transaction.
     */
    public static GrpcAPI.TransactionExtention triggerContract2(TriggerContractRequest request) throws EncodingException {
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
        byte[] contract = StringTronUtil.decode58Check(request.getContractAddrStr());
        if (contract == null) {
            throw new EncodingException("not a contract address: " + request.getContractAddrStr());
        }
        SmartContractOuterClass.TriggerSmartContract.Builder call = SmartContractOuterClass.TriggerSmartContract.newBuilder()
                .setContractAddress(ByteString.copyFrom(contract))
                .setCallValue(request.getCallValue())
                .setData(ByteString.copyFrom(AbiUtil.parseMethod(request.getMethodStr(), request.getArgsStr(), request.isHex())));
        if (request.getOwer() != null) {
            call.setOwnerAddress(ByteString.copyFrom(request.getOwer()));
        }
        return call.build();
    }
}
