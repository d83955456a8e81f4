package com.meltezo.pushsdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands push events to the app as local broadcasts.
 */
public class PushUtil {

    /** Action of the client-id broadcast. */
    public static final String ACTION_CLIENT_ID = "com.hpush.RECEIVE_CLIENT_ID";

    /**
     * A message under its action, with extras "msgId", "messageType" (1 notification, 0
     * pass-through), "source" (0 GeTui) and "content".
     */
    public static void sendPushBrocast(Context context, String msgId, int messageType, int source, String content, String action) {
        Intent intent = new Intent(action).putExtra("msgId", msgId).putExtra("messageType", messageType)
                .putExtra("source", source).putExtra("content", content);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The client id, with extras "cid" and "source". */
    public static void sendCidBrocast(Context context, String cid, int source) {
        Intent intent = new Intent(ACTION_CLIENT_ID).putExtra("cid", cid).putExtra("source", source);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
