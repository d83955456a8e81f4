/*
 * Fills an overlay with a message, an optional title and one button. The constructor only stores
 * the texts and the listener; onContentReady binds them to the views it is given. A click runs the
 * listener, then dismisses the overlay.
 */
package app.video.core.dialog;

import android.view.View;
import android.widget.TextView;

import app.callback.BackListener;
import app.notification.OverlayFragment;
import app.util.AppUtils2;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.utils.Ui;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fills an overlay_alert overlay: the message, a title when there is one, and one button that
 * calls the listener (if any) and closes the overlay.
 */
public class AlertMessage implements OverlayFragment.ContentReadyListener {
    public final String message;
    public final String title;
    public final String button;
    /**
     * May be null; then the button only closes the overlay.
     */
    public final BackListener listener;

    public AlertMessage(String message, String title, String button, BackListener listener) {
        this.message = message;
        this.title = title;
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onContentReady(final OverlayFragment fragment, View contentView) {
        TextView titleView = contentView.findViewById(R.id.alert_title);
        titleView.setText(title);
        // The title text is set first and then hidden when empty; a null or blank title shows only
        // the message.
        Ui.toggle(titleView, AppUtils2.isNotEmptyString(title));
        ((TextView) contentView.findViewById(R.id.alert_message)).setText(message);
        TextView buttonView = contentView.findViewById(R.id.alert_button);
        buttonView.setText(button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before dismiss, while the overlay is still attached.
                if (listener != null) {
                    listener.back();
                }
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
