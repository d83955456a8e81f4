/*
 * Checks that GeTuiMessageIntentService turns each of four push SDK callback intents into a local
 * broadcast, and that it stores the client id in the "hpush" preferences under "getuiPush". A
 * receiver on LocalBroadcastManager records action, cid, msgId, messageType and content of each
 * broadcast. The service is built and run once per intent, and the recorded list is compared in
 * order.
 */
package com.meltezo.pushsdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.meltezo.pushsdk.core.util.PushUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GeTui's callbacks reach the app as local broadcasts; the client id is kept. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiMessageIntentServiceTest {

    @Test
    public void callbacksBecomeLocalBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // A missing string extra is recorded as null and a missing messageType as -1, so each
        // entry also shows which extras the broadcast left out.
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(PushUtil.ACTION_CLIENT_ID);
        filter.addAction("com.hpush.NOTIFICATION_ARRIVED");
        filter.addAction("com.hpush.NOTIFICATION_CLICKED");
        filter.addAction("com.hpush.RECEIVE_THROUGH_MESSAGE");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("cid") + " " + intent.getStringExtra("msgId")
                        + " " + intent.getIntExtra("messageType", -1) + " " + intent.getStringExtra("content"));
            }
        }, filter);

        // GeTui hands each callback to the registered service as an intent
        GTNotificationMessage note = new GTNotificationMessage("m1", "标题", "内容");
        // The action names the callback, and the "value" extra carries its argument: a client id
        // string, a notification message, or a transmit message whose payload is UTF-8 bytes.
        for (Intent intent : new Intent[]{
                new Intent("onReceiveClientId").putExtra("value", "cid-42"),
                new Intent("onNotificationMessageArrived").putExtra("value", note),
                new Intent("onNotificationMessageClicked").putExtra("value", note),
                new Intent("onReceiveMessageData").putExtra("value", new GTTransmitMessage("m2", "{\"a\":1}".getBytes(StandardCharsets.UTF_8)))}) {
            // handleIntent calls onHandleIntent directly on the test thread, so no worker thread
            // is involved.
            Robolectric.buildIntentService(GeTuiMessageIntentService.class, intent).create().handleIntent();
        }

        assertEquals("cid-42", app.getSharedPreferences("hpush", Context.MODE_PRIVATE).getString("getuiPush", null));
        // Notifications carry messageType 1 with their text as content; the transmit message
        // carries 0 with its payload bytes decoded as content; the client id broadcast carries
        // only cid.
        assertEquals(Arrays.asList(PushUtil.ACTION_CLIENT_ID + " cid-42 null -1 null",
                "com.hpush.NOTIFICATION_ARRIVED null m1 1 内容",
                "com.hpush.NOTIFICATION_CLICKED null m1 1 内容",
                "com.hpush.RECEIVE_THROUGH_MESSAGE null m2 0 {\"a\":1}"), heard);
    }
}
