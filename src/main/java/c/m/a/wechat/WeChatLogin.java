/*
 * Starts a WeChat login through the WeChat open SDK. Class loading runs AppSettings.load() and
 * fixes the app id and a state string built from the package name. The first instance creates and
 * registers the shared IWXAPI, and login() sends an authorization request carrying that state.
 */
package c.m.a.wechat;

import app.config.AppConfig;
import app.base.common.config.AppSettings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLogin {
    public static final String appId;
    public static final String loginState;
    public static WeChatLogin instance;

    static {
        AppSettings.getInstance().load();
        appId = "YOUR_WECHAT_APP_ID";
        // Example: a package of com.example.app gives com.example.app.wx.login.
        loginState = AppConfig.instance.getPkg() + ".wx.login";
    }

    public static IWXAPI api;

    public WeChatLogin() {
        // api is static, so only the first constructor call creates and registers it; later
        // instances reuse it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppConfig.instance, WeChatLogin.appId, true);
            api.registerApp(WeChatLogin.appId);
        }
    }

    public static WeChatLogin getInstance() {
        if (instance == null) {
            instance = new WeChatLogin();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = loginState;
        // Needs a constructor to have run first, since api stays null until then.
        api.sendReq(req);
    }
}
