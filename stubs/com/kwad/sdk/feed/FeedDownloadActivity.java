// Stand-in for the Kuaishou ad SDK (the feed ad's download page): its ad info b, the part d that
// shows it and the progress button e.
package com.kwad.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

public class FeedDownloadActivity extends Activity {

    public c.o.a.f.f.a.a_2 b;
    public AdInfoPart d;
    public ProgressButton e;

    public static class AdInfoPart {
        public c.o.a.f.f.a.a_2 adInfo;

        public void a(c.o.a.f.f.a.a_2 adInfo) {
            this.adInfo = adInfo;
        }
    }

    public static class ProgressButton extends TextView {
        public int progress;

        public ProgressButton(Context context) {
            super(context);
        }

        public int getMax() {
            return 100;
        }

        public void a(String text, int progress) {
            setText(text);
            this.progress = progress;
        }
    }
}
