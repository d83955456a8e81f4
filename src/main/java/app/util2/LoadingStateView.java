/*
 * Toggles a loading indicator and a reload view under a root view. DefaultLoadingView builds all
 * three from the base__loading_android layout under a parent view.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;

import com.meltezo.adsdkgroup.utils.Ui;

public abstract class LoadingStateView {

    public static class DefaultLoadingView extends LoadingStateView {

        public DefaultLoadingView(View parentView) {
            rootView = Ui.inflate(R.layout.base__loading_android, (ViewGroup) parentView);
            loadingView = Ui.find(rootView, R.id.loading);
            reloadView = Ui.find(rootView, R.id.reload);
        }
    }

    public View rootView, loadingView, reloadView;

    // 已在加载中时不重复处理
    public LoadingStateView showLoading() {
        if(Ui.visible(loadingView)) return this;

        Ui.hide(reloadView);
        // Null views are skipped, so a subclass may leave loadingView or rootView unset.
        for(View v : new View[]{loadingView, rootView}) {
            if(v == null) continue;
            v.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public LoadingStateView hideAll() {
        // Hides all three views, including the root, in one call.
        Ui.hide(reloadView, loadingView, rootView);
        return this;
    }
}
