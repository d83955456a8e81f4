/*
 * Holds one received push message: its source, its id, its type and its string payload, each set
 * through its own setter.
 */
package com.meltezo.pushsdk.core;

/**
 * A received push message.
 */
public class PushMessage {

    public int source;
    public String messageId;
    public int messageType;
    public String data;

    public void setSource(int source) {
        this.source = source;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setData(String data) {
        this.data = data;
    }
}
