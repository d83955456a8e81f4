package app.browser;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.BaseWebFragment;
import app.util2.ActionBarHolder;

import com.android.base.jsbridge.BridgeWebView;

/**
 * A web page with a title bar, hosted by BrowserActivity: the page sets its views up in
 * setupWebView once its layout is in place, and loads pageUrl.
 */
public abstract class BrowserBaseFragment extends BaseWebFragment {

    public boolean hideActionBar;
    public boolean titleBarReady;
    public ActionBarHolder titleBar;
    public RelativeLayout bodyLayout;
    public BridgeWebView webView;
    /** The page to load; set before the page opens. */
    public String pageUrl;
    public TextView closeButton;

    public abstract void setupWebView();

    @Override
    public void init() {
        setupWebView();
    }

    public ActionBarHolder createTitleBar() {
        return getActionBarHolder();
    }

    public int getColorCompat(int colorRes) {
        return getColorInt(colorRes);
    }

    /** Closes the page, and with it the browser activity that hosts it. */
    public void finishTask() {
        getActivity().finish();
    }
}
