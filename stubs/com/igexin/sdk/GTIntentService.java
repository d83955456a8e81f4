// Stands in for the GeTui push SDK's GTIntentService: an IntentService that hands each intent to
// the callback that the intent's action names.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Each intent is handled on the IntentService worker thread and routed by its action to one
 * abstract callback; an unknown or missing action is dropped, and a missing int or boolean value
 * arrives as 0 or false.
 */
public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * The action is the callback's name (e.g. "onReceiveClientId"); the extra "value" holds its
     * argument: a String, int, boolean or one of the message objects.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "onReceiveServicePid":
                onReceiveServicePid(this, intent.getIntExtra("value", 0));
                break;
            case "onReceiveClientId":
                onReceiveClientId(this, intent.getStringExtra("value"));
                break;
            case "onReceiveMessageData":
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra("value"));
                break;
            case "onReceiveOnlineState":
                onReceiveOnlineState(this, intent.getBooleanExtra("value", false));
                break;
            case "onReceiveCommandResult":
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra("value"));
                break;
            case "onNotificationMessageArrived":
                onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra("value"));
                break;
            case "onNotificationMessageClicked":
                onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra("value"));
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
