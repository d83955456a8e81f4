/*
 * Completes a login: it stores the token, derives the user id from the returned access key,
 * identifies the user to analytics, stores the key and refreshes the host. Once per install, when
 * a token is present, it reads the first clipboard item and, if it holds the app link prefix,
 * posts the rest of the text as masterId to the friend-bound endpoint. The host's request code
 * then decides between closing with a "loginback" event and opening a new LoginFlow page. The
 * error path records the failure code and closes the host only when its resultCode is not -1.
 */
package app.ui.likes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.remote.model.VmAccessKey;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import app.config.AppConfig;
import net.garrobex.RequestParams;
import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.util2.SchedulerTransformer;
import net.garrobex.ServiceRegistry;
import app.video.api.UserApi;
import app.video.base.ApiCallback;
import io.reactivex.disposables.CompositeDisposable;
import app.network.base.CommonParams;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 登录回调
 */
public class LoginCallback extends ApiCallback {
    public final LoginFlow host;
    public final String token;

    public LoginCallback(LoginFlow host, CompositeDisposable subscription, String token) {
        super(subscription);
        this.host = host;
        this.token = token;
    }


    @Override
    public void onSuccess(Object response) {
        VmAccessKey key = (VmAccessKey) response;
        App.session.setToken(token).apply();
        // The user id is the second underscore-separated piece, e.g. "a_123_b" gives "123". A key
        // with no underscore throws here.
        String userId = key.accessKey.split("_")[1];
        App.session.setUserId(userId);
        SensorsDataAPI.sharedInstance().login(userId);
        App.session.setAccessKey(key.accessKey).apply();
        LoginFlow.refresh(host);
        // The preference flag limits the clipboard check to one run. The flag is set further down
        // whether or not any text was found.
        if (!AppUtils2.getBoolPref("isBindRequested") && !TextUtils.isEmpty(App.session.getToken())) {
            String clipText = null;
            // A missing clip, an empty clip or an item without text ends in the catch, which
            // leaves clipText null.
            try {
                ClipboardManager clipboardManager = (ClipboardManager) AppConfig.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                ClipData.Item item = primaryClip.getItemAt(0);
                clipText = item.getText().toString();
            } catch (Exception e) {
            }

            // Set before the request is sent, so a failed bind is not retried on a later login.
            AppUtils2.getPrefsEditor().putBoolean("isBindRequested", true).apply();
            if (null != clipText) {
                if (clipText.contains("shuashipin://")) {
                    try {
                        // 剪贴板链接中 "shuashipin://" 之后的部分即 masterId
                        String masterId = clipText.substring(clipText.indexOf("shuashipin://") + 13);

                        UserApi.UserApiService service = ServiceRegistry.Singleton.instance.getService(UserApi.UserApiService.class);
                        String path = AppUtils2.buildApiUrl("shua-video/frined/bound");
                        Map<String, Object> commonParams = CommonParams.build();
                        RequestParams params = RequestParams.createDefault();
                        params.put("masterId", masterId);
                        service.postAction(path, commonParams, params.params).compose(new SchedulerTransformer())
                                .subscribe(new EmptyResponseCallback(this, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // A request code other than -1 means the host closes and notifies listeners; -1 opens the
        // page built by LoginFlow.create(-1) instead.
        if(LoginFlow.getRequestCode(host) != -1) {
            EventBus.getDefault().post("loginback");
            host.finish();
        }else{
            host.showPage(LoginFlow.create(-1));
        }

    }

    @Override
    public void onError(ApiException e) {
        AppUtils2.trackClick("登录", "后端返回失败" + e.code);
        // This branch checks the host's resultCode field, and when it is -1 the host stays open.
        if(host.resultCode != -1) {
            EventBus.getDefault().post("loginback");
            host.finish();
        }
    }
}
