package com.gaoyuan.cvideo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import c.m.a.wechat.WeChatLogin;

/**
 * The app's WeChat entry: WeChat starts it with its answer to the app's request. A login that
 * WeChat granted, for the app's login state, goes on the EventBus to the login page
 * (app.ui.likes.LoginFlow); then the entry closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatLogin.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    /** WeChat's own requests to the app: none is served. */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && WeChatLogin.loginState.equals(((SendAuth.Resp) resp).state)) {
            EventBus.getDefault().post(resp);
        }
    }
}
