/*
 * A full-screen overlay fragment that is placed over the activity's content frame. A dimmed root
 * layout is inflated from a shared layout, and the caller's layout from layoutId is added into it
 * as contentView. Builder-style setters record flags and callbacks before show or showIn attaches
 * the fragment, and onCreateView then applies them. Clicking the background or pressing back can
 * dismiss the overlay, and the enter and exit animations can grow from or shrink into an anchor
 * view. AlertFragment fills a preset alert layout with a title, a message and up to two action
 * buttons after the activity has been created.
 */
package app.notification;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.BackListener;
import com.meltezo.adsdkgroup.utils.Ui;
import app.rx.MathUtils;
import io.reactivex.disposables.CompositeDisposable;

import com.android.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Most fields are public and are read inside onCreateView, so a flag set before the view exists
 * only takes effect when the view is created.
 */
public class OverlayFragment extends Fragment {
    public ViewGroup rootView;
    public RelativeLayout backgroundView;

    public boolean transparentBackground = false;
    public boolean backgroundClickable = true;
    /**
     * Only used when anchorView is also non-null, in which case onCreateAnimator builds the anchor
     * animation.
     */
    public boolean animateFromAnchor = false;
    public boolean cancelable = true;
    public boolean keyListenerDisabled;
    public View anchorView;
    public int layoutId;
    public OverlayFragment.OverlayClickListener clickListener;
    public ContentReadyListener viewCreatedListener;
    public View contentView;
    public BackListener destroyCallback;
    /**
     * Created in onCreateView and cleared and nulled in onDestroyView, so it only exists while the
     * view does.
     */
    public CompositeDisposable subscription;
    public BackListener resumeCallback;

    public OverlayFragment() {
    }

    /**
     * The returned AlertFragment keeps its own type, so its alert setters can be chained; the
     * alert layout must supply the title, message and actions ids that onActivityCreated looks up.
     */
    public static AlertFragment createAlert(String message) {
        AlertFragment fragment = new AlertFragment();
        fragment.layoutId = R.layout.base_overlay_alert;
        return fragment.setMessage(message);
    }

    public static OverlayFragment createWithLayout(int layoutId) {
        OverlayFragment fragment = new OverlayFragment();
        fragment.layoutId = layoutId;
        return fragment;
    }

    /**
     * Updates the live background view if it already exists; otherwise only the flag is stored and
     * onCreateView applies it later.
     */
    public OverlayFragment setBackgroundClickable(boolean backgroundClickable) {
        this.backgroundClickable = backgroundClickable;
        if (this.backgroundView != null) {
            this.backgroundView.setClickable(backgroundClickable);
        }

        return this;
    }

    /**
     * If called before the view exists, only the flag is stored, and onCreateView later applies
     * only the transparent case and leaves the layout's own background otherwise.
     */
    public OverlayFragment setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        if (this.rootView != null) {
            if (transparentBackground) {
                this.rootView.setBackgroundColor(this.getResources().getColor(R.color.base_transparent));
            } else {
                this.rootView.setBackgroundColor(this.getResources().getColor(R.color.base_overlay));
            }
        }

        return this;
    }

    /**
     * A fragment that is already added is only un-hidden; otherwise it is removed and added again
     * to android.R.id.content under the tag. Every transaction uses commitAllowingStateLoss, so it
     * can commit after state was saved, and any exception is printed and swallowed so the caller
     * always gets this back.
     */
    public OverlayFragment show(FragmentManager fragmentManager, String tag) {
        try {
            if (this.isAdded()) {
                fragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * The tag is built from this instance's hashCode, so each overlay instance gets its own tag.
     */
    public OverlayFragment showIn(FragmentActivity activity) {
        return this.show(activity.getSupportFragmentManager(), MathUtils.newBuilder("").append(this.hashCode()).toString());
    }

    public OverlayFragment setViewCreatedListener(ContentReadyListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
        return this;
    }

    public OverlayFragment setResumeCallback(BackListener resumeCallback) {
        this.resumeCallback = resumeCallback;
        return this;
    }

    public OverlayFragment setDestroyCallback(BackListener destroyCallback) {
        this.destroyCallback = destroyCallback;
        return this;
    }

    public OverlayFragment setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * getFragmentManager is null when the fragment is not attached, and then this is a no-op;
     * failures while committing are printed and ignored.
     */
    public OverlayFragment dismiss() {
        try {
            FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * This must run before onCreateView, because the back key listener is only attached there.
     */
    public OverlayFragment disableKeyListener() {
        this.keyListenerDisabled = true;
        return this;
    }

    // Scales and moves the overlay from/to the center of the anchor view.
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // With no anchor, or with animateFromAnchor false, the default fragment animator is used
        // instead.
        if (this.animateFromAnchor && this.anchorView != null) {
            AnimatorSet scaleAnim;
            if (enter) {
                int[] location = new int[2];
                this.anchorView.getLocationInWindow(location);
                int viewX = location[0];
                int viewY = location[1];
                int anchorWidth = this.anchorView.getWidth();
                int anchorHeight = this.anchorView.getHeight();
                int screenWidth = this.getActivity().getResources().getDisplayMetrics().widthPixels;
                int screenHeight = this.getActivity().getResources().getDisplayMetrics().heightPixels;
                // The offset runs from the screen centre to the anchor's centre, using integer
                // halves. For example, an anchor at (100, 1500) that is 200 by 100 on a 1080 by
                // 1920 display gives widthDiff 100+100-540 = -340 and heightDiff 1500+50-960 =
                // 590.
                int widthDiff = viewX + anchorWidth / 2 - screenWidth / 2;
                int heightDiff = viewY + anchorHeight / 2 - screenHeight / 2;
                PropertyValuesHolder scaleAnimOpacity = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                PropertyValuesHolder scaleAnimScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
                PropertyValuesHolder scaleAnimScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
                // On entry the overlay starts at the anchor offset and at scale 0 and transparent,
                // then reaches its normal place, size and opacity over 300 ms.
                PropertyValuesHolder scaleAnimTranslateX = PropertyValuesHolder.ofFloat("translationX", (float)widthDiff, 0.0F);
                PropertyValuesHolder scaleAnimTranslateY = PropertyValuesHolder.ofFloat("translationY", (float)heightDiff, 0.0F);
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleAnimOpacity, scaleAnimScaleX, scaleAnimScaleY, scaleAnimTranslateX, scaleAnimTranslateY);
                scaleAnim = new AnimatorSet();
                scaleAnim.setInterpolator(new AccelerateInterpolator());
                scaleAnim.setDuration(300L);
                scaleAnim.play(scaleAnimator);
                return scaleAnim;
            } else {
                // The exit branch recomputes the same anchor offset at exit time, so an anchor
                // that moved while the overlay was shown is still used as the target.
                int[] location = new int[2];
                this.anchorView.getLocationInWindow(location);
                int viewX = location[0];
                int viewY = location[1];
                int anchorWidth = this.anchorView.getWidth();
                int anchorHeight = this.anchorView.getHeight();
                int screenWidth = this.getActivity().getResources().getDisplayMetrics().widthPixels;
                int screenHeight = this.getActivity().getResources().getDisplayMetrics().heightPixels;
                int widthDiff = viewX + anchorWidth / 2 - screenWidth / 2;
                int heightDiff = viewY + anchorHeight / 2 - screenHeight / 2;
                PropertyValuesHolder animOpacity = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F);
                PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F);
                // These are the reverse of the entry values: the overlay shrinks and fades while
                // it moves toward the anchor centre.
                PropertyValuesHolder animTranslateX = PropertyValuesHolder.ofFloat("translationX", 0.0F, (float)widthDiff);
                PropertyValuesHolder animTranslateY = PropertyValuesHolder.ofFloat("translationY", 0.0F, (float)heightDiff);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, animOpacity, animScaleX, animScaleY, animTranslateX, animTranslateY);
                scaleAnim = new AnimatorSet();
                scaleAnim.setInterpolator(new AccelerateInterpolator());
                scaleAnim.setDuration(300L);
                scaleAnim.play(animator);
                return scaleAnim;
            }
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // The analytics helper is called after the superclass so that it sees the updated hidden
        // state.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        this.rootView = (ViewGroup)inflater.inflate(R.layout.base_overlay, container, false);
        // The back key listener is attached first, so the root takes focus before any children are
        // added.
        if (!this.keyListenerDisabled) {
            this.attachBackKeyListener(this.rootView);
        }

        this.backgroundView = this.rootView.findViewById(R.id.overlay_bg);
        this.subscription = new CompositeDisposable();
        // When the background is clickable, a click on the root goes to clickListener if one is
        // set; only without one does cancelable decide whether the overlay closes. When it is not
        // clickable, no root click listener is installed.
        if (this.backgroundClickable) {
            this.backgroundView.setClickable(true);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (OverlayFragment.this.clickListener != null) {
                        OverlayFragment.this.clickListener.onOverlayClick(OverlayFragment.this, OverlayFragment.this.contentView);
                    } else if (OverlayFragment.this.cancelable) {
                        OverlayFragment.this.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            this.backgroundView.setClickable(false);
        }

        if (this.transparentBackground) {
            this.rootView.setBackgroundColor(this.getResources().getColor(R.color.base_transparent));
        }

        try {
            // If inflating layoutId throws, the error is printed and contentView keeps its
            // previous value, null on first creation, which is then passed on to
            // viewCreatedListener.
            this.contentView = inflater.inflate(this.layoutId, this.rootView, false);
            this.rootView.addView(this.contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs synchronously inside onCreateView, after contentView has been added, so the
        // listener can look up views in it before the view is returned.
        if (this.viewCreatedListener != null) {
            this.viewCreatedListener.onContentReady(this, this.contentView);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroyCallback runs on every view destruction, before the subscription is cleared.
        if (this.destroyCallback != null) {
            this.destroyCallback.back();
        }

        if (this.subscription != null) {
            this.subscription.clear();
            // Nulled so a repeated onDestroyView does not call clear() again.
            this.subscription = null;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on the first one.
        if (this.resumeCallback != null) {
            this.resumeCallback.back();
        }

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

    public void attachBackKeyListener(View rootView) {
        if (rootView != null) {
            // Focusable-in-touch-mode plus requestFocus lets the root receive key events; without
            // focus the key listener would not be called.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is always consumed; it only closes the overlay when cancelable.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (OverlayFragment.this.cancelable) {
                            OverlayFragment.this.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    /**
     * The explicit text wins. A resource is loaded only when the text is null and the id is
     * positive, and otherwise null comes back. For example, (null, 0) gives null and ("Hi", 5)
     * gives "Hi".
     */
    public String resolveText(String text, int textResourceId) {
        return text == null && textResourceId > 0 ? this.getString(textResourceId) : text;
    }

    public interface ContentReadyListener {
        void onContentReady(OverlayFragment fragment, View contentView);
    }

    public interface OverlayClickListener {
        void onOverlayClick(OverlayFragment fragment, View contentView);
    }

    /**
     * An overlay with a fixed alert layout. Text can be given as a string or as a resource id, and
     * each action runs its callback and then dismisses unless keepOnAction is set.
     */
    public static class AlertFragment extends OverlayFragment {
        public String titleText;
        public int titleRes;
        public String messageText;
        public int messageRes;
        public String firstActionText;
        public int firstActionRes;
        public BackListener firstActionCallback;
        public String secondActionText;
        public int secondActionRes;
        public BackListener secondActionCallback;
        /**
         * These are drawable resource ids for the compound drawables; 0 means no drawable on that
         * side.
         */
        public int titleDrawableLeft;
        public int titleDrawableTop;
        public int titleDrawableBottom;
        public int messageDrawableLeft;
        public int messageDrawableTop;
        public int messageDrawableBottom;
        /**
         * When true, action clicks run their callback but leave the alert open.
         */
        public boolean keepOnAction;

        public AlertFragment() {
        }

        public AlertFragment setMessage(String message) {
            this.messageText = message;
            return this;
        }

        public AlertFragment setFirstAction(String firstAction) {
            this.firstActionText = firstAction;
            return this;
        }

        @Override
        public AlertFragment setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // onActivityCreated runs after onCreateView, so contentView has already been inflated
            // from the alert layout here.
            super.onActivityCreated(savedInstanceState);
            String titleText = this.resolveText(this.titleText, this.titleRes);
            TextView titleView;
            // A missing title leaves the title view in its layout-defined state and skips its
            // drawables.
            if (titleText == null) {
                titleView = null;
            } else {
                titleView = this.contentView.findViewById(R.id.base_alert_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleText);
            }

            if (titleView != null) {
                // The right-hand drawable is always 0, so only left, top and bottom icons can be
                // set.
                titleView.setCompoundDrawablesWithIntrinsicBounds(this.titleDrawableLeft, this.titleDrawableTop, 0, this.titleDrawableBottom);
            }

            // The message follows the same rules as the title: it is shown only when resolved text
            // exists.
            String messageText = this.resolveText(this.messageText, this.messageRes);
            TextView messageView;
            if (messageText == null) {
                messageView = null;
            } else {
                messageView = this.contentView.findViewById(R.id.base_alert_message);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(messageText);
            }

            if (messageView != null) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(this.messageDrawableLeft, this.messageDrawableTop, 0, this.messageDrawableBottom);
            }

            ViewGroup actionsContainer = this.contentView.findViewById(R.id.base_alert_actions_parent);
            // The resolved value is written back into the field, so a resource-based label is
            // stored as a string afterwards.
            this.firstActionText = this.resolveText(this.firstActionText, this.firstActionRes);
            View firstActionView;
            // The actions container is made visible only when at least one action has text, and
            // each action inflates its own button from the action layout into it.
            if (this.firstActionText != null) {
                actionsContainer.setVisibility(View.VISIBLE);
                // The cast requires the action layout's view to be a TextView.
                firstActionView = Ui.inflate(R.layout.base_overlay_alert__action, actionsContainer);
                ((TextView)firstActionView).setText(this.firstActionText);
                firstActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The callback runs before the dismiss, so it is called while the fragment
                        // is still attached.
                        if (AlertFragment.this.firstActionCallback != null) {
                            AlertFragment.this.firstActionCallback.back();
                        }

                        if (!AlertFragment.this.keepOnAction) {
                            AlertFragment.this.dismiss();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // The second action is added after the first, so its button follows the first one in
            // the container.
            this.secondActionText = this.resolveText(this.secondActionText, this.secondActionRes);
            if (this.secondActionText != null) {
                actionsContainer.setVisibility(View.VISIBLE);
                firstActionView = Ui.inflate(R.layout.base_overlay_alert__action, actionsContainer);
                ((TextView)firstActionView).setText(this.secondActionText);
                firstActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // As with the first action, a null callback still lets the click dismiss
                        // the alert unless keepOnAction is set.
                        if (AlertFragment.this.secondActionCallback != null) {
                            AlertFragment.this.secondActionCallback.back();
                        }

                        if (!AlertFragment.this.keepOnAction) {
                            AlertFragment.this.dismiss();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }
}
