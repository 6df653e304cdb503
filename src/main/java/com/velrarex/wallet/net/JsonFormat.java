package com.velrarex.wallet.net;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat.TypeRegistry;

import org.velrarex.protos.contract.AssetIssueContractOuterClass;
import org.velrarex.protos.contract.BalanceContract;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.protos.contract.SmartContractOuterClass;

/** Prints a protobuf message as JSON text, for logs and test screens. */
public class JsonFormat {
    // the contract messages a transaction's Any parameter may carry
    private static final TypeRegistry CONTRACTS = TypeRegistry.newBuilder()
            .add(BalanceContract.getDescriptor().getMessageTypes())
            .add(SmartContractOuterClass.getDescriptor().getMessageTypes())
            .add(ShieldContract.getDescriptor().getMessageTypes())
            .add(AssetIssueContractOuterClass.getDescriptor().getMessageTypes())
            .build();

    /**
     * The printer fails on an Any whose type is not in CONTRACTS. When a new contract file's
     * messages can appear in a transaction, add it there, or this falls back to text format.
     */
    public static String printToString(Message message) {
        try {
            return com.google.protobuf.util.JsonFormat.printer().usingTypeRegistry(CONTRACTS).print(message);
        } catch (InvalidProtocolBufferException e) {
            // an Any whose type is not known: fall back to the text format
            return message.toString();
        }
    }
}
