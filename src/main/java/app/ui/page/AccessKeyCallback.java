/*
 * Handles a successful access-key response: it stores the key in App.session, passes it to
 * MainActivity.applyAccessKey for the held activity, then calls afterLogin.
 */
package app.ui.page;

import app.video.base.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;

import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.remote.model.VmAccessKey;

public class AccessKeyCallback extends ApiCallback {
    public final MainActivity activity;

    public AccessKeyCallback(MainActivity mainActivity, CompositeDisposable subscription) {
        super(subscription);
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the response is a VmAccessKey; any other type throws
        // ClassCastException.
        VmAccessKey key = (VmAccessKey) response;
        App.session.setAccessKey(key.accessKey);
        MainActivity.applyAccessKey(activity, key.accessKey);
        // This runs last, so afterLogin runs with the key already stored and applied.
        activity.afterLogin();
    }
}
