package com.velrarex.wallet.net;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/** Prints a protobuf message as JSON text, for logs and test screens. */
public class JsonFormat {

    public static String printToString(Message message) {
        try {
            return com.google.protobuf.util.JsonFormat.printer().print(message);
        } catch (InvalidProtocolBufferException e) {
            // an Any whose type is not known: fall back to the text format
            return message.toString();
        }
    }
}
