/*
 * Stores the fetched config in AdConfig and applies it. A market-review flag, once seen, is saved
 * in prefs under "ismarket" and forced onto every later response, so the flag only ever goes from
 * false to true.
 */
package app.ui.page;

import app.util.AppUtils2;
import app.video.core.config.AdConfig;
import app.video.base.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;

import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.remote.model.VmConfig;

/**
 * 获取配置信息回调
 */
public class ConfigCallback extends ApiCallback {
    /**
     * The activity argument is not kept; only the subscription reaches the base class.
     */
    public ConfigCallback(MainActivity mainActivity, CompositeDisposable subscription) {
        super(subscription);
    }

    @Override
    public void onSuccess(Object o) {
        VmConfig data = (VmConfig) o;
        boolean ismarket = AppUtils2.getBoolPref("ismarket", false);
        if (ismarket) {
            data.marketReview = ismarket;
        }
        if (data.marketReview) {
            AppUtils2.getPrefsEditor().putBoolean("ismarket", true).commit();
        }
        // AdConfig holds the data before apply() runs on it.
        AdConfig.set(data);
        data.apply();
    }
}
