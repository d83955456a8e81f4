/*
 * Receives Getui SDK callbacks in a GTIntentService and relays them through PushUtil as app
 * broadcasts. Arrived and clicked notifications and pass-through payloads each send the message id
 * and content under their own action string. A new client id is stored with HPushClient under
 * "getuiPush", followed by an alias/tag check and a client-id broadcast. Online-state and
 * command-result callbacks only log, and the service pid callback does nothing.
 */
package com.meltezo.pushsdk.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltezo.pushsdk.core.util.PushUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class GeTuiMessageIntentService extends GTIntentService {

    public static final String TAG = "GTMessageIntentService";

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    /**
     * 通知展示到状态栏触发, 可以获取通知内容等相关消息
     *
     * @param gtNotificationMessage 通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "onNotificationMessageArrived " + gtNotificationMessage.getTitle());
        // Both notification callbacks pass 1 as the third argument, while the pass-through path
        // passes 0.
        PushUtil.sendPushBrocast(context, gtNotificationMessage.getMessageId(), 1, 0, gtNotificationMessage.getContent(), "com.hpush.NOTIFICATION_ARRIVED");
    }

    /**
     * 通知被打开, 可以获取通知内容等相关消息
     *
     * @param gtNotificationMessage 通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "onNotificationMessageClicked " + gtNotificationMessage.getTitle());
        PushUtil.sendPushBrocast(context, gtNotificationMessage.getMessageId(), 1, 0, gtNotificationMessage.getContent(), "com.hpush.NOTIFICATION_CLICKED");
    }

    /**
     * 接收 cid, 可以用来标识设备
     *
     * @param clientid 个推clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId = " + clientid);
        // The id is stored with HPushClient before the alias/tag check and the broadcast run.
        HPushClient.setClientId("getuiPush", clientid);
        HPushClient.checkNeedSetAliasOrTags(context);
        PushUtil.sendCidBrocast(context, clientid, 0);
    }

    /**
     * 处理透传消息
     *
     * @param gtTransmitMessage 透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // A message with no payload is dropped without a log or broadcast.
        if (payload == null) {
            return;
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String content = new String(payload);
        Log.e(TAG, "onReceiveMessageData -> " + content);
        // Any exception while broadcasting is printed and swallowed, so it never leaves this
        // callback.
        try {
            PushUtil.sendPushBrocast(context, gtTransmitMessage.getMessageId(), 0, 0, content, "com.hpush.RECEIVE_THROUGH_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Only logged; the online state is not stored or broadcast.
        Log.e(TAG, "onReceiveOnlineState -> online = " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e(TAG, "onReceiveCommandResult ---> " + "action = " + gtCmdMessage.getAction());
    }

    /**
     * Left empty, so the pid is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

}
