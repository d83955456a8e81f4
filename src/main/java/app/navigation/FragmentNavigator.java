/*
 * Keeps a back stack of page tags on top of a FragmentActivity's support FragmentManager, so that
 * closing a page shows the one beneath it. switchTo and addFragment build and commit transactions
 * through prepareAdd, which refuses any tag already in tagSet. The page is then expected to call
 * confirmOpen, which pushes its tag, records it in tagSet, and calls the old top's onPageHidden
 * and the new page's onOpen. close only updates the stack and calls onClose and onPageShown, while
 * closeUntil returns an uncommitted transaction that removes fragments. pendingReplace carries a
 * replace request from switchTo to the next confirmOpen.
 */
package app.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import app.util.AppUtils2;
import app.util2.Logger;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
<pre>{@literal
 * Fragment导航器 (有回退栈功能)
 * 和android原生导航的区别是, 原生的导航出栈时并不会显示下方的fragment,
 * 这里封装了一层, 出栈后直接显示出来
}</pre>
 */
public class FragmentNavigator {

    /**
     * Every transaction and lookup goes through this activity's support FragmentManager.
     */
    public FragmentActivity activity;
    /** 回退栈, 强序列 */
    public List<String> tags;
    /** 已打开页面的 tag, 用于判重 */
    public Set<String> tagSet;

    /** 为 true 时, 下一次 confirmOpen 会替换栈顶的 tag */
    public boolean pendingReplace;
    public FragmentNavigator(FragmentActivity act) {
        activity = act;
        tags = new LinkedList<>();
        tagSet = new HashSet<>();
        pendingReplace = false;
    }

    // 栈顶 tag, 栈为空时返回 null
    public String topTag() {
        // The last element of tags is the top; an empty or null list gives null.
        return AppUtils2.isNotEmptyList(tags) ? tags.get(tags.size() - 1) : null;
    }

    public <N extends NavigableFragment> N topFragment() {
        // The cast is unchecked, so the caller's N decides the type, and a mismatch throws
        // ClassCastException where the result is used. The result is null when the stack is empty
        // or no fragment carries the top tag.
        return findFragment(topTag());
    }

    /** ========== 判断 ========== */

    /** 是否曾经打开, 已经关闭的返回false */
    public boolean isOpened(NavigableFragment data) {
        // True only for a non-null page whose tag is in tagSet. Entries leave tagSet only in
        // close, so a tag popped by a pending replace still counts as opened.
        String tag = data == null ? null : data.getNavTag();
        if(data != null && tagSet.contains(tag)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTop(NavigableFragment data) {
        // Compares by tag, so a null page or a null tag is never on top.
        String tag = data == null ? null : data.getNavTag();
        return tag != null && tag.equals(topTag());
    }

    /** 第一步 确认开始打开页面
     * 第二步 通知旧页面隐藏
     * 第三步 更新栈, tags 为新的 tag
     * */
    public FragmentNavigator confirmOpen(NavigableFragment data) {
        if(data == null) {
            return this;
        }

        String tag = data.getNavTag();

        // The top is read before tags changes, so the page being covered gets onPageHidden, not
        // the new one.
        NavigableFragment top = topFragment();
        if(top != null) {
            top.onPageHidden();
        }

        // Example: tags [A,B], pendingReplace true, confirmOpen(C) gives [A,C]. The flag is reset
        // so only one open replaces.
        if(pendingReplace) {
            pendingReplace = false;
            if(AppUtils2.isNotEmptyList(tags)) {
                tags.remove(tags.size() - 1);
            }
        }

        tags.add(tag);
        tagSet.add(tag);

        // Called after the push, so inside onOpen isTop(data) is already true.
        data.onOpen();

        Logger.debug("app_log","navigator confirmOpen", tag, tags);
        return this;
    }

    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public <N extends NavigableFragment> N findFragment(String tag) {
        return tag == null ? null : (N) getFragmentManager().findFragmentByTag(tag);
    }

    // 不隐藏当前页面, 直接添加
    public FragmentNavigator addFragment(NavigableFragment data, int id) throws NavigationException {
        // A null page or a container id of zero or less does nothing.
        if(data == null || id <= 0) {
            return this;
        }

        FragmentTransaction t = getFragmentManager().beginTransaction();
        // hideCurrent is false, so the current page stays visible underneath. tags is unchanged
        // until confirmOpen.
        prepareAdd(data, id, t, false);
        t.commitAllowingStateLoss();

        return this;
    }

    /**
     * Opens a new page, or brings an already-opened page to the top of both the screen and tags.
     */
    public FragmentNavigator switchTo(NavigableFragment data, int id, boolean allowReturn) throws NavigationException {
        if(data == null || id <= 0) {
            return this;
        }

        FragmentTransaction t = getFragmentManager().beginTransaction();
        // For a new page, hideCurrent and pendingReplace both get !allowReturn. With allowReturn
        // false, the top is hidden and the next confirmOpen replaces its tag. With true, the new
        // page is added over a visible top and its tag is pushed on top.
        if(!isOpened(data)) {
            // 之前没打开过
            prepareAdd(data, id, t, pendingReplace = !allowReturn);
            t.commitAllowingStateLoss();
        } else {
            // 打开过
            NavigableFragment top = topFragment();
            // For an already-opened page, the current top is hidden unless it is the page itself,
            // and the page is shown if it is not visible.
            if(top == data) {
                // 就是top, 这里需要显示当前fragment
                showFragment(t, data);
            } else {
                if(top != null && top.isVisible()) {
                    // 隐藏当前fragment
                    t.hide((Fragment) top);
                }
                showFragment(t, data);
            }
            // The commit comes before the callbacks, so listeners run after the transaction is
            // queued.
            t.commitAllowingStateLoss();
            if(top != null) {
                top.onPageHidden();
            }
            if(top != null) {
                // Both tags are removed and the shown tag is re-added. Example: [A,B,C] with
                // switchTo(A) gives [B,A].
                tags.remove(top.getNavTag());
            }
            data.onPageShown();
            // The shown page's tag moves to the top instead of standing twice.
            tags.remove(data.getNavTag());
            tags.add(data.getNavTag());
        }
        return this;
    }

    public FragmentNavigator close(NavigableFragment data) {
        if(data == null) {
            return this;
        }

        String tag = data.getNavTag();

        // Only bookkeeping: the fragment itself is not removed here, for example closeUntil does
        // that. remove drops the first matching tag, and a tag not in the list leaves tags
        // unchanged.
        tags.remove(tag);

        tagSet.remove(tag);

        data.onClose();

        // Read after the removal, so the page now on top, if any, gets onPageShown.
        NavigableFragment top = topFragment();

        if(top != null) {
            // 恢复原来的页面
            top.onPageShown();
        }

        Logger.debug("app_log","navigator confirmClose", tag, tags);
        return this;
    }

    /**
     * Fills t without committing it and returns the same transaction. It throws
     * NavigationException when the tag is already in tagSet.
     */
    public final FragmentTransaction prepareAdd(NavigableFragment data, int id, FragmentTransaction t, boolean hideCurrent) throws NavigationException {
        String tag = data.getNavTag();
        if(isOpened(data)) {
            throw new NavigationException();
        }

        // Logger.level defaults to Log.WARN, so this is skipped unless the level is lowered to
        // VERBOSE.
        if(Logger.level <= Log.VERBOSE) {
            Log.d("app_log", AppUtils2.joinNonNull(new Object[]{"navigator opening", tag, tags}));
        }

        // The hide is queued before the add, and only a visible top is hidden.
        if(hideCurrent) {
            NavigableFragment from = topFragment();
            if(from != null && from.isVisible()) {
                t.hide((Fragment) from);
            }
        }

        Fragment fragment = (Fragment) data;
        // Adding an instance that is already in the FragmentManager throws IllegalStateException,
        // so it is shown instead.
        if(fragment.isAdded()) {
            // 已添加过, 直接显示
            t.show(fragment);
        } else {
            t.add(id, fragment, data.getNavTag());
        }

        return t;
    }

    /**
     * Builds, but does not commit, a transaction removing every fragment above tag and then tag's
     * own fragment. tags and tagSet are left alone. Example: tags [A,B,C,D] with closeUntil("B",
     * true) removes D, C and B and shows A. An unknown tag gives an empty transaction.
     */
    public final FragmentTransaction closeUntil(String tag, boolean soft) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        int i = tags.indexOf(tag);
        if(i > -1) {
            // 关闭之后的
            for(int x = tags.size() - 1; x > i; x--) {
                String tagX = tags.get(x);
                Logger.debug("app_log","navigator closing additional", tagX);
                Fragment above = (Fragment) findFragment(tagX);
                if(above != null) {
                    t.remove(above);
                }
            }

            Logger.debug("app_log","navigator closing", tag, tags);

            Fragment page = (Fragment) findFragment(tag);
            if(page != null) {
                t.remove(page);
            }
            // With soft true, the page just below the closed one is shown. When the closed page is
            // at index 0 nothing is shown.
            if(soft) {
                int prevPos = i - 1;
                if(prevPos > -1) {
                    showFragment(t, findFragment(tags.get(prevPos)));
                }
            }
        }
        return t;
    }

    public final FragmentNavigator showFragment(FragmentTransaction t, NavigableFragment page) {
        // Null pages and pages already visible are skipped, so no redundant show is queued.
        if(page != null && !page.isVisible()) {
            t.show((Fragment) page);
        }
        return this;
    }

    /**
     * Not static, so an instance exists only through a navigator, as thrown by prepareAdd.
     */
    public class NavigationException extends Exception {
        public NavigationException() {
            super("Trying to open a new fragment with an existing tag. Please use another tag or use replace instead.");
        }
    }

}
