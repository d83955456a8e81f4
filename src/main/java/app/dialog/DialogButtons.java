package app.dialog;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.callback.BackListener;
import app.notification.OverlayFragment;

import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fills an overlay_two_button overlay: the title, the content (HTML) and two buttons, each of
 * which calls its listener and closes the overlay.
 */
public class DialogButtons implements OverlayFragment.ContentReadyListener {
    public final String title;
    public final String content;
    public final String positive;
    public final String negative;
    public final BackListener positiveListener;
    public final BackListener negativeListener;

    public DialogButtons(String title, String content, String positive, String negative,
                         BackListener positiveListener, BackListener negativeListener) {
        this.title = title;
        this.content = content;
        this.positive = positive;
        this.negative = negative;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void onContentReady(OverlayFragment fragment, View contentView) {
        ((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.dialog_content)).setText(Html.fromHtml(content));
        bind(fragment, contentView.findViewById(R.id.dialog_positive), positive, positiveListener);
        bind(fragment, contentView.findViewById(R.id.dialog_negative), negative, negativeListener);
    }

    void bind(final OverlayFragment fragment, TextView button, String text, final BackListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.back();
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
