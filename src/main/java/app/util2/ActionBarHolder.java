/*
 * Holds the action bar views (container, up, more and title) inside a fragment's view.
 * ExistingActionBar looks up a bar already in the layout. InjectedActionBar reuses such a bar or
 * inflates base__actionbar into the page and pulls it up by its height. Both constructors need the
 * fragment's view to exist, and the click setters enable a button only when given a listener.
 */
package app.util2;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.R;

import com.meltezo.adsdkgroup.utils.Ui;

/**
 * The subclass constructors fill the four fields, and findView and the setters depend on container
 * being set.
 */
public abstract class ActionBarHolder {

    /**
     * 已存在的 actionbar, 布局中直接存在
     */
    public static class ExistingActionBar extends ActionBarHolder {

        public ExistingActionBar(Fragment fragment, ActionBarListener listener) {
            // A null fragment leaves every field null, after which findView and the setters cannot
            // be used.
            if(fragment != null) {
                container = Ui.find(fragment.getView(), R.id.base_actionbar);
                upButton = findView(R.id.base_actionbar_up);
                moreButton = findView(R.id.base_actionbar_more);
                titleView = findView(R.id.base_actionbar_title);
            }
        }

    }

    /** 动态添加的actionbar, 动态添加到 fragment 中 */
    public static class InjectedActionBar extends ActionBarHolder {

        public InjectedActionBar(Fragment fragment, ActionBarListener listener) {
            if(fragment != null) {
                // The lookup lets a second holder for the same fragment reuse the bar instead of
                // inflating another.
                ViewGroup root = Ui.find(fragment.getView(), R.id.base_actionbar);
                if(root != null) {
                    // 已经添加过 actionbar, 无需添加
                    container = root;
                } else {
                    // 没有添加 actionbar
                    container = Ui.inflate(R.layout.base__actionbar,
                            (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0));
                    Resources resources = container.getResources();
                    int heightRes = R.dimen.base_actionbar_height;
                    // A negative top margin equal to the bar height. Example: a 48dp height at
                    // density 3 is 144px, giving a top margin of -144.
                    int offset = (heightRes == 0 ? 0 : resources.getDimensionPixelSize(heightRes)) * -1;
                    // The bar's layout params must be MarginLayoutParams, or the cast throws
                    // ClassCastException.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    lp.setMargins(0, offset, 0, 0);
                }
                upButton = findView(R.id.base_actionbar_up);
                moreButton = findView(R.id.base_actionbar_more);
                titleView = findView(R.id.base_actionbar_title);
            }
        }

    }

    public ViewGroup container;
    public TextView upButton;
    public TextView moreButton;
    public TextView titleView;

    public <V extends View> V findView(int id) {
        // Searches only under container, so bar ids are not confused with ids elsewhere in the
        // page.
        return container.findViewById(id);
    }

    public ActionBarHolder setUpClickListener(View.OnClickListener listener) {
        TextView view = upButton;
        Ui.requireView(view);
        // A null listener both clears the handler and disables the button.
        view.setEnabled(listener != null);
        view.setOnClickListener(listener);
        return this;
    }

    public ActionBarHolder setMoreClickListener(View.OnClickListener listener) {
        TextView view = moreButton;
        Ui.requireView(view);
        view.setEnabled(listener != null);
        view.setOnClickListener(listener);
        return this;
    }

}
