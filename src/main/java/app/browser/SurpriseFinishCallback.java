package app.browser;

import app.video.base.ApiCallback;

import com.android.base.net.BaseResponse;

import d.a.n.a_2;

import g.a.a.c_2;

public class SurpriseFinishCallback extends ApiCallback<BaseResponse> {
    public SurpriseFinishCallback(BrowserTaskFragment fragment, a_2 disposables) {
        super(disposables);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        c_2.b().b("updatevm");
    }
}
