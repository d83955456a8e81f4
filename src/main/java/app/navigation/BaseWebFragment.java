package app.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.controller.BaseActivity;
import com.android.base.R;
import com.android.base.controller.SwipeBackLayout;

import app.util2.ActionBarHolder;
import app.util2.LoadingStateView;
import app.util2.Logger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A page: its layout sits in a swipe-back layout, and it opens, shows, hides and closes through the
 * activity's FragmentNavigator. Pages open other pages in the container they stand in.
 */
public abstract class BaseWebFragment extends SwipeBackFragment implements NavigableFragment {

    public final String navTag = getClass().getName() + "@" + System.identityHashCode(this);
    /** The page's subscriptions, cleared with its view. */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Object result;
    public ActionBarHolder actionBar;
    public LoadingStateView loadingView;

    public abstract int getLayoutId();

    /** Sets the views up once the layout is in place. */
    public void init() {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return attachSwipe(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        if (!getNavigator().isOpened(this)) {
            getNavigator().confirmOpen(this);
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public String getNavTag() {
        return navTag;
    }

    /** An opened page is shown. */
    @Override
    public void onOpen() {
        onPageShown();
    }

    @Override
    public void onClose() {
    }

    /** Back closes this page when another is below it. */
    @Override
    public boolean onBackPressed() {
        if (getNavigator().tags.size() > 1) {
            close();
            return true;
        }
        return false;
    }

    public FragmentNavigator getNavigator() {
        return ((BaseActivity) getActivity()).getNavigator();
    }

    /** The activity the page stands in; null once it is detached. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public <V extends View> V findView(int id) {
        return getView().findViewById(id);
    }

    public int getColorInt(int colorRes) {
        return ContextCompat.getColor(getActivity(), colorRes);
    }

    /** Opens page over this one, in the same container. */
    public void showPage(BaseWebFragment page) {
        try {
            getNavigator().switchTo(page, getId(), true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }

    /** Takes this page (and any above it) away and shows the one below. */
    public void close() {
        getNavigator().closeUntil(getNavTag(), true).commitAllowingStateLoss();
        getNavigator().close(this);
    }

    /** Leaves the app. */
    public void exit() {
        getActivity().finish();
    }

    /**
     * The page's title bar: the one in its layout, else one added to it. Up closes the page; more
     * stays off until a listener is set.
     */
    public ActionBarHolder getActionBarHolder() {
        if (actionBar == null) {
            actionBar = findView(R.id.base_actionbar) != null
                    ? new ActionBarHolder.ExistingActionBar(this, null)
                    : new ActionBarHolder.InjectedActionBar(this, null);
            actionBar.setUpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            actionBar.setMoreClickListener(null);
        }
        return actionBar;
    }

    /** The loading view over this page. */
    public LoadingStateView loading() {
        if (loadingView == null) {
            loadingView = new LoadingStateView.DefaultLoadingView(getView());
        }
        return loadingView;
    }

    public SwipeBackLayout swipeBack() {
        return getSwipeLayout();
    }

    /** Where overlays over this page are shown. */
    public FragmentManager overlayHost() {
        return getActivity().getSupportFragmentManager();
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** Stops what the page runs while it is shown; a page that runs something overrides it. */
    public void stopTasks() {
    }
}
