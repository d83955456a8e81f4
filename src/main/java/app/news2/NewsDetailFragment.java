/*
 * Full-page web view for one article. init finds the bridged web view, loads url into it, and
 * makes the action-bar up button close the page. NewsViewHolder.onItemClick fills url from the
 * clicked item right after constructing the fragment and before showing it.
 */
package app.news2;

import android.view.View;

import app.navigation.BaseWebFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.meltezo.news.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Web page for one news item. url must be set before init runs, because it is loaded there.
 */
public class NewsDetailFragment extends BaseWebFragment {

    public String url;

    @Override
    public void init() {
        webView = findView(R.id.browser_js_web);
        webView.loadUrl(url);

        findView(R.id.xlxl_actionbar_up).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The page is closed first, then the click is reported to the analytics helper.
                NewsDetailFragment.this.close();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Assigned in init and null until then.
     */
    public BridgeWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.news_detail;
    }
}
