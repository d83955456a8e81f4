/*
 * Handles replies to the read, wechatEarn and generic ad finish requests from
 * BrowserTaskFragment.submitTaskFinish, posting the string event "updatevm" on success.
 */
package app.browser;

import app.video.base.ApiCallback;

import com.android.base.net.BaseResponse;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class ReadFinishCallback extends ApiCallback<BaseResponse> {
    public ReadFinishCallback(BrowserTaskFragment fragment, CompositeDisposable disposables) {
        super(disposables);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        EventBus.getDefault().post("updatevm");
    }
}
