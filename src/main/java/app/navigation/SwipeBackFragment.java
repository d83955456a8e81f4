/*
 * Base support Fragment that builds a transparent full-size SwipeBackLayout for swipe-to-close and
 * gives a page with no background the theme's windowBackground. It forwards hidden, resume,
 * view-created and visible-hint events to SensorsDataAutoTrackHelper. onCreate creates
 * swipeLayout, so attachSwipe, getSwipeLayout and setGestureEnabled need it to have run.
 * onActivityCreated then handles getView() being either that layout or the plain page.
 */
package app.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.controller.SwipeBackLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fragment 的基类
 * 滑动返回
 * 埋点时，继承此类
 */
public class SwipeBackFragment extends Fragment {

    /** 左侧滑动退出 */
    public SwipeBackLayout swipeLayout;

    public boolean swipeEnabled;


    public View attachSwipe(View page) {
        // The layout is returned instead of the page. When the result becomes the fragment's view,
        // getView() is a SwipeBackLayout, which onActivityCreated checks for.
        swipeLayout.attachToFragment(this, page);
        return swipeLayout;
    }

    /**
     * 没有背景时, 设置为主题的 windowBackground
     */
    public void setWindowBackground(View view) {
        // A null view or one that already has a background is left untouched.
        if(view == null || view.getBackground() != null) return;
        view.setBackgroundResource(getWindowBackgroundRes());
    }

    public SwipeBackLayout getSwipeLayout() {
        return swipeLayout;
    }

    public int getWindowBackgroundRes() {
        int backgroundRes = 0;
        // Needs an attached activity. The result is 0 when the theme's windowBackground is not a
        // resource, and recycle returns the TypedArray to the framework.
        TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        backgroundRes = array.getResourceId(0, 0);
        array.recycle();
        return backgroundRes;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // swipeLayout is transparent, so the background goes on its first child, the wrapped page.
        if(view instanceof SwipeBackLayout) {
            setWindowBackground(((SwipeBackLayout) view).getChildAt(0));
        } else {
            setWindowBackground(view);
        }

        // 防止点穿
        if(view != null) {
            // A clickable root consumes touches, so they do not fall through to views of fragments
            // stacked below in the same container.
            view.setClickable(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the activity as context, filling its parent, with a transparent background.
        swipeLayout = new SwipeBackLayout(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(lp);
        swipeLayout.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * 设置手势滑动是否可用
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        // swipeLayout exists only after onCreate, so this must not be called earlier.
        swipeLayout.setEnableGesture(gestureEnabled);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // super runs first, then the analytics helper receives the same event.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
