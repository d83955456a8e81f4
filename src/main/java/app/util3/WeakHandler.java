/*
 * Handler that passes messages to a receiver it holds only through a WeakReference, so queued
 * messages do not keep the receiver alive. Once the receiver is collected, messages are dropped.
 */
package app.util3;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import ad.helper.AdHelper;

public class WeakHandler extends Handler {

  public WeakReference<MessageReceiver> receiver;

  public interface MessageReceiver {
    void onMessage(Message msg);
  }

  public WeakHandler(MessageReceiver messageReceiver) {
    this.receiver = new WeakReference<>(messageReceiver);
  }

  @Override
  public void handleMessage(Message message) {
    try {
      if (receiver == null) {
        return;
      }
      MessageReceiver messageReceiver = receiver.get();
      // A collected receiver also returns early, which skips super.handleMessage.
      if (messageReceiver == null) {
        return;
      }
      messageReceiver.onMessage(message);
    } catch (Exception e) {
      // Exceptions from the receiver are logged and swallowed; super.handleMessage still runs
      // afterwards.
      AdHelper.logStackTrace(e);
    }
    super.handleMessage(message);
  }
}
