/*
 * On API 24 and 25 only, reflection replaces a Toast's internal mTN.mHandler with a ToastHandler
 * wrapping the original handler. Exceptions thrown while dispatching or handling its messages are
 * then printed instead of propagating. The Field objects are looked up once and cached in static
 * fields.
 */
package app.util2;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHandler extends Handler {

    public Handler delegate;

    /**
     * The wrapper uses the no-argument Handler constructor, so hookToast must run on a thread with
     * a Looper, or the constructor throws.
     */
    public ToastHandler(Handler delegate) {
        this.delegate = delegate;
    }

    /**
     * Android 7.x 上给 Toast 的 Handler 套一层异常保护
     */
    public static void hookToast(Toast toast) {
        int sdk = Build.VERSION.SDK_INT;
        boolean buggy = false;
        // Other SDK levels return at once and the toast is left unchanged.
        if(sdk == Build.VERSION_CODES.N_MR1 || sdk == Build.VERSION_CODES.N) {
            buggy = true;
        }
        if(!buggy) {
            return;
        }
        try {
            // The reflective lookups run once. Later calls reuse the cached fields.
            if(!reflectionReady) {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                toastTnField = tnField;
                Field handlerField = toastTnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                toastHandlerField = handlerField;

                reflectionReady = true;
            }

            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) toastHandlerField.get(tn);
            // Messages sent after the swap go through this wrapper, which forwards them to the
            // original handler.
            toastHandlerField.set(tn, new ToastHandler(handler));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean reflectionReady;
    public static Field toastTnField, toastHandlerField;

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Callback messages and handleMessage both run inside this try, so either failure is
            // caught.
            super.dispatchMessage(msg);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(delegate != null) {
            try {
                // The original handler does the real work, and a null delegate drops the message.
                delegate.handleMessage(msg);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
