/*
 * Settings screen. init wires the rows to this fragment's onClick, fills the group-number and
 * version labels, and shows the logout row only when a session token exists. onClick dispatches on
 * view id. It opens the about page, copies the group number, clears caches, checks for updates,
 * logs out and restarts the main activity, or opens the uploader application page. Back presses
 * close the whole host activity.
 */
package app.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CacheManager;
import app.common.FileCache;
import app.config.AppConfig;
import app.core.SdkHelper;
import app.navigation.BaseWebFragment;
import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.util2.HitThreadPool;
import app.util2.SafeTask;
import app.util2.storage.CacheDirs;
import app.video.api.UpdateApi;
import app.video.base.ApiCallback;
import org.greenrobot.eventbus.EventBus;

import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.controller.browser.BrowserActivity;
import com.raltaro.cvideo.model.Update;
import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

/**
 * @Description: 设置页面
 */
public class SettingsFragment extends BaseWebFragment implements View.OnClickListener {

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        getActionBarHolder().titleView.setText("设置");
        TextView about = findView(R.id.about);
        RelativeLayout contactUs = findView(R.id.setting_contact_us);
        contactUs.setOnClickListener(this);
        about.setOnClickListener(this);
        findView(R.id.setting_clear_cache).setOnClickListener(this);
        findView(R.id.setting_check_update).setOnClickListener(this);
        TextView qq = findView(R.id.qq_group);
        // The label is set to a fixed number after this call.
        SdkHelper.getInstance().prepareQqGroup();
        qq.setText("官方QQ群:" + "123456789");
        TextView version = findView(R.id.setting_vservion);
        version.setText("V1.0.5.2");
        findView(R.id.settings_logout).setOnClickListener(this);

        // Visibility is decided once here from the stored token. Logging out hides it again in
        // onClick.
        if (!TextUtils.isEmpty(App.session.getToken())) {
            findView(R.id.settings_logout).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.settings_logout).setVisibility(View.GONE);
        }

        findView(R.id.be_uploader).setOnClickListener(this);

        AppUtils2.trackPageView("设置");
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity rather than popping this page; returning true marks the back
        // press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about:
                AppUtils2.trackClick("设置", "关于");
                showPage(new AboutFragment());
                break;
            case R.id.setting_contact_us:
                AppUtils2.trackClick("设置", "关于我们");
                SdkHelper.getInstance().prepareQqGroup();
                AppUtils2.copyToClipboard("123456789");
                AppUtils2.showToast("QQ群号码已复制", Toast.LENGTH_SHORT, 0);
                break;
            case R.id.setting_clear_cache:
                // The in-memory cache is cleared right away. The external cache directory is
                // cleared on the pool thread, so the success toast below appears before that file
                // work finishes.
                FileCache.getInstance().clearMemory();

                HitThreadPool.executor.execute(new SafeTask() {
                    @Override
                    public void execute() {
                        // Target path is the external storage root plus the separator and
                        // CacheDirs.cacheDirName.
                        FileCache.getInstance().clearDirectory(Environment.getExternalStorageDirectory() + File.separator + CacheDirs.cacheDirName, false);
                    }
                });

                Context context = AppConfig.instance.getApplicationContext();
                // Both QbSdk calls take the application context rather than the activity.
                QbSdk.clear(context);
                QbSdk.clearAllWebViewCache(context, false);
                CacheManager cacheManager = CacheManager.getInstance();
                cacheManager.clear(cacheManager.webCache);
                CacheManager.InstanceHolder.INSTANCE.refresh();
                AppUtils2.showToast("清除成功", Toast.LENGTH_SHORT, 0);
                break;
            case R.id.setting_check_update:
                // Subscribed with the fragment's disposables, so the request lives in the
                // fragment's disposable container.
                UpdateApi.InstanceHolder.INSTANCE.getUpdateService().subscribe(
                        new ApiCallback(disposables) {
                            @Override
                            public void onSuccess(Object response) {
                                Update update = (Update) response;
                                // force == -1 is the only case that shows the up-to-date toast;
                                // any other value opens the update dialog.
                                if (update.force == -1) {
                                    AppUtils2.showToast("已经是最新版本", Toast.LENGTH_SHORT, 0);
                                } else {
                                    AppUtils2.showUpdateDialog(SettingsFragment.this, update);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                // After the base error handling, a failed check still shows the
                                // up-to-date toast.
                                super.onError(e);
                                AppUtils2.showToast("已经是最新版本", Toast.LENGTH_SHORT, 0);
                            }
                        });
                break;
            case R.id.settings_logout:
                // Order matters: the session is cleared and "finishActivity" is posted before
                // MainActivity is started and this activity finishes.
                App.session.logout();
                findView(R.id.settings_logout).setVisibility(View.GONE);
                EventBus.getDefault().post("finishActivity");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
            case R.id.be_uploader:
                BrowserActivity.start(getActivity(), AppUtils2.buildApiUrl("apply.html"), "申请视频博主");
                break;
            default:
                break;
        }
        // Runs for every click, after the switch, including ids that matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings;
    }
}
