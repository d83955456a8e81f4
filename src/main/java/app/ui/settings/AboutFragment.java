/*
 * About screen. init sets the title, the version label and the company label, wires the agreement
 * and privacy rows to this fragment as click listener, and records a page view. onClick opens the
 * matching page in the in-app browser, using a URL from AppUtils2.buildApiUrl. The view click is
 * reported to the analytics helper after the switch for every id, matched or not.
 */
package app.ui.settings;

import android.view.View;
import android.widget.TextView;

import app.core.SdkHelper;
import app.navigation.BaseWebFragment;
import app.util.AppUtils2;

import com.raltaro.cvideo.controller.browser.BrowserActivity;
import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

/**
 * @Description: 关于
 */
public class AboutFragment extends BaseWebFragment implements View.OnClickListener {

    @Override
    public void init() {
        getActionBarHolder().titleView.setText("关于");
        ((TextView) findView(R.id.version)).setText(String.format(Locale.CHINA, "版本号: %s", "1.0.5.2"));
        findView(R.id.about_agreenment).setOnClickListener(this);
        findView(R.id.about_privacy).setOnClickListener(this);
        TextView company = findView(R.id.company);
        // Whatever prepareCompanyInfo does, the label is then filled with a fixed string.
        SdkHelper.getInstance().prepareCompanyInfo();
        company.setText("示例软件工作室");

        AppUtils2.trackPageView("关于");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the two wired row ids open a page; any other id just falls through to the click
        // tracking.
        switch (v.getId()) {
            case R.id.about_agreenment://服务协议
                BrowserActivity.start(getActivity(), AppUtils2.buildApiUrl("agreement.html"), "服务协议");
                break;
            case R.id.about_privacy://隐私政策
                BrowserActivity.start(getActivity(), AppUtils2.buildApiUrl("privacy.html"), "隐私政策");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about;
    }
}
