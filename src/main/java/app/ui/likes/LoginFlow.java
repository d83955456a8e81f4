package app.ui.likes;

import android.view.View;

import com.gaoyuan.cvideo.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.garrobex.RequestParams;
import net.garrobex.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.navigation.BaseWebFragment;
import app.network.base.CommonParams;
import app.rx.MathUtils;
import app.util.AppUtils2;
import app.video.api.UserApi;
import c.m.a.wechat.WeChatLogin;

/**
 * The login page. Its button asks WeChat to log in; WeChat's answer comes back through the app's
 * WeChat entry (wxapi.WXEntryActivity) on the EventBus. The answer's code is the login's token:
 * the backend gives the access key for it and LoginCallback keeps the login. resultCode is the
 * request code the page was opened with: other than -1, someone waits for "loginback", and the page
 * closes once the login is done.
 */
public class LoginFlow extends BaseWebFragment {
    public int resultCode = -1;

    public static LoginFlow create(int requestCode) {
        LoginFlow page = new LoginFlow();
        page.resultCode = requestCode;
        return page;
    }

    public static int getRequestCode(LoginFlow page) {
        return page.resultCode;
    }

    /** The login is kept: the page no longer shows that it waits for the backend. */
    public static void refresh(LoginFlow page) {
        page.loading().hideAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        findView(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatLogin.getInstance().login();
            }
        });
    }

    /** WeChat's answer to the login: the access key is asked for with its code. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLogin(SendAuth.Resp resp) {
        loading().showLoading();
        UserApi.UserApiService service = ServiceRegistry.Singleton.instance.getService(UserApi.UserApiService.class);
        RequestParams params = RequestParams.createDefault().put("token", resp.code);
        MathUtils.extractData(MathUtils.applySchedulers(service.getAccessKey(AppUtils2.buildApiUrl("shua-video/user/accessKey"), CommonParams.build(), params.params)))
                .subscribe(new LoginCallback(this, disposables, resp.code));
    }

    public void finish() {
        close();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
