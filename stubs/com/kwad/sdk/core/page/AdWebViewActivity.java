// Stand-in for the Kuaishou ad SDK (the ad's web page): a(activity, template) keeps the template
// and starts this activity.
package com.kwad.sdk.core.page;

import android.app.Activity;
import android.content.Intent;

public class AdWebViewActivity extends Activity {

    public static c.o.a.f.f.a.b_2 template;

    public static void a(Activity activity, c.o.a.f.f.a.b_2 adTemplate) {
        template = adTemplate;
        activity.startActivity(new Intent(activity, AdWebViewActivity.class));
    }
}
