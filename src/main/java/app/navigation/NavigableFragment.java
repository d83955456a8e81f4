package app.navigation;

/**
 * A page that FragmentNavigator keeps on its back stack. Implementors are support Fragments.
 */
public interface NavigableFragment {

    String getNavTag();

    void onOpen();

    void onClose();

    void onPageShown();

    void onPageHidden();

    boolean isVisible();

    /** True when the page consumed the back press. */
    boolean onBackPressed();
}
