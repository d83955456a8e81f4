/*
 * Static helpers for everyday Android view work: pixel and dip conversion, screen metrics,
 * inflation, margins and sizes, visibility, text styling, soft keyboard control, and three
 * sine-driven animations. Many of the view helpers do nothing on a null view and return the same
 * view, so calls can be chained. When no Context is passed, the helpers use the application from
 * AdSDK.instance(). The static fields density, width, height and densityDpi read that application
 * once, when the class is first initialised. The notification-theme check builds a blank
 * notification, inflates its layout and reads a text colour from it.
 */
package com.meltezo.adsdkgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.app.NotificationCompat;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.meltezo.adsdkgroup.AdSDK;

import java.util.LinkedList;

public class Ui {

    /**
     * Uses the application context, so the metrics are those of the default display rather than of
     * any particular window.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics(AdSDK.instance().getApplication());
    }


    /**
     * Fills a fresh DisplayMetrics from the WindowManager's default display on each call; nothing
     * is cached.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    /**
     * A fixed 48dp converted to pixels. It is not read from the theme, so it can differ from the
     * real action bar height.
     */
    public static int getActionBarHeight() {
        return dip2px(48);
    }

    /**
     * Static initialisers run in text order on first use of Ui and call
     * AdSDK.instance().getApplication(), so that application must be available before any member
     * of Ui is touched.
     */
    public static float density = getDisplayMetrics().density;
    /**
     * The fractional result is truncated, not rounded. For example, 48dp at density 1.5 gives
     * 72px, and 1dp at density 1.75 gives 1px.
     */
    public static int dip2px(int dip) {
        Resources r = AdSDK.instance().getApplication().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Rounds to the nearest dip by adding 0.5 before truncating. For example, 100px at density 3
     * gives 33.33 + 0.5, which becomes 33.
     */
    public static int px2dip(Resources resources, int pxValue) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inflates into the container's layout params and then adds the view to the container. With a
     * null container, the view is only inflated.
     */
    public static <V extends View> V inflate(int layoutId, final ViewGroup container) {
        return inflate(layoutId, container, true);
    }

    public static <V extends View> V inflateOnly(int layoutId, final ViewGroup container) {
        return inflate(layoutId, container, false);
    }

    /**
     * Always inflates with attachToRoot false, so the returned view is the inflated root itself
     * and the container still supplies layout params. Attaching is then done by hand with addView.
     * A null container falls back to the application context.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V inflate(int layoutId, final ViewGroup container, boolean attachToRoot) {
        View view = LayoutInflater.from(container != null ? container.getContext() : AdSDK.instance().getApplication())
                .inflate(layoutId, container, false);
        if (attachToRoot && container != null)
            container.addView(view);
        return (V) view;
    }


    /**
     * The header is added as not selectable, with no data object. The cast to V is unchecked, so a
     * wrong V fails where the caller assigns the result.
     */
    public static <V extends View> V inflateHeader(int layoutId, ListView list) {
        Context context = list.getContext();
        View header =
                LayoutInflater.from(context).inflate(layoutId, list, false);
        list.addHeaderView(header, null, false);
        return (V) header;
    }


    public static <V extends View> V inflateFooter(int layoutId, ListView list) {
        Context context = list.getContext();
        @SuppressWarnings("unchecked") V footer = (V) LayoutInflater.from(
                context).inflate(layoutId, list, false);
        list.addFooterView(footer, null, false);
        return footer;
    }

    /**
     * A resId of 0 is treated as "no dimension" and yields 0 pixels; any other id is resolved to
     * whole pixels.
     */
    public static int getPixel(Resources resources, int resId) {

        if (resId == 0) {
            return 0;
        }

        return resources.getDimensionPixelSize(resId);
    }


    /**
     * The four arguments are dimension resource ids, not pixel values; pass 0 for a side that
     * should have no margin. The view must already carry MarginLayoutParams, or the cast throws.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V setMargins(final V view, final int left, final int top, final int right, final int bottom) {
        if (view != null) {
            Resources res = view.getResources();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(getPixel(res, left), getPixel(res, top), getPixel(res, right), getPixel(res, bottom));
            view.requestLayout();
        }
        return view;
    }


    /**
     * Lays the view out at full screen size, then measures it with an exact width and a height
     * capped at screenHeight, and lays it out again at the measured size. For example, with a
     * 1080x1920 screen and content 600px tall, the final bounds are 1080x600.
     */
    public static void layoutView(View view, int screenWidth, int screenHeight) {
        if (view == null) {
            return;
        }

        view.layout(0, 0, screenWidth, screenHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * colorId is a colour resource id, resolved through the view's own Resources.
     */
    public static <V extends View> V colorBg(final V view, int colorId) {
        if (view != null)
            view.setBackgroundColor(view.getResources().getColor(colorId));
        return view;
    }

    @SuppressWarnings("unchecked")
    public static <V extends TextView> V colorText(final V view, int colorId) {
        if (view != null)
            view.setTextColor(view.getResources().getColor(colorId));
        return view;
    }

    /**
     * Unlike the overload above, this one takes a resolved colour int, not a resource id. Null
     * array entries are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <V extends TextView> void colorText(int color, final V... view) {
        if (view == null)
            return;
        for (V v : view) {
            if (v != null)
                v.setTextColor(color);
        }
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(AdSDK.instance().getApplication()).widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics(AdSDK.instance().getApplication()).heightPixels;
    }

    /**
     * The screen size is captured once, at class initialisation, and nothing here refreshes it.
     * Code that must follow rotation should call getScreenWidth or getScreenHeight instead.
     */
    public static int width = getScreenWidth(AdSDK.instance().getApplication());
    public static int height = getScreenHeight(AdSDK.instance().getApplication());
    public static float densityDpi = getDisplayMetrics().densityDpi;

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }


    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
     * scaling it a second time.
     */
    @SuppressWarnings("unchecked")
    public static <V extends TextView> V sizeText(final V view, int sizeId) {
        if (view != null)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources()
                    .getDimension(sizeId));
        return view;
    }

    public static void textUnderLine(TextView tv) {
        if (tv == null) {
            return;
        }
        // setFlags replaces the paint's whole flag set with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

  /**
   * Passes the view's current visibility as the condition to toggle(V, boolean).
   */
  @SuppressWarnings("unchecked")
    public static <V extends View> V toggle(final V view) {
        return toggle(view, visible(view));
    }
    
    @SuppressWarnings("unchecked")
    public static <V extends View> V toggle(final V view, boolean condition) {
        if (condition) {
            return show(view);
        } else {
            return hide(view);
        }
    }


    /**
     * GONE removes the view from layout entirely; invisible() below keeps its space.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V hide(final V view) {
        if (view != null)
            view.setVisibility(View.GONE);
        return view;
    }


    public static void hide(final View... view) {
        if (view != null)
            for (View v : view) {
                if (v != null)
                    v.setVisibility(View.GONE);
            }
    }


    @SuppressWarnings("unchecked")
    public static <V extends View> V show(final V view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        return view;
    }

    public static void show(final View... view) {
        if (view != null)
            for (View v : view) {
                if (v != null)
                    v.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Checks only this view's own flag. isShow() also requires every ancestor to be visible and
     * the view to be attached.
     */
    public static boolean visible(final View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void invisible(final View... view) {
        if (view != null)
            for (View v : view) {
                if (v != null)
                    v.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Returns true when the notification text colour is far from black, which is taken to mean
     * light text on a dark background. A fallback colour of black or 0 makes this return false.
     */
    public static boolean isDarkNotificationTheme(Context context) {
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * Alpha is forced to opaque on both colours, so only RGB is compared. The test is Euclidean
     * distance below 180, out of a maximum of about 441.7. Black against 0x606060 gives
     * sqrt(3·96²) ≈ 166.3, which counts as similar; against 0x808080 it gives about 221.7, which
     * does not.
     */
    public static boolean isSimilarColor(int baseColor, int color) {
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        float baseRed = Color.red(simpleBaseColor);
        float baseGreen = Color.green(simpleBaseColor);
        float baseBlue = Color.blue(simpleBaseColor);

        float red = Color.red(simpleColor);
        float green = Color.green(simpleColor);
        float blue = Color.blue(simpleColor);

        double distance = Math.sqrt((baseRed - red) * (baseRed - red) +
                (baseGreen - green) * (baseGreen - green) +
                (baseBlue - blue) * (baseBlue - blue));
        if (distance < 180) {
            return true;
        }
        return false;
    }

    /**
     * Builds an empty notification only to obtain the platform's default content layout, then
     * inflates that layout without a parent. The title's text colour is preferred; otherwise the
     * colour comes from findColor.
     */
    public static int getNotificationColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews contentView = builder.build().contentView;
        // With no content view, black is returned, so isDarkNotificationTheme reports false.
        if (contentView == null) {
            return Color.BLACK;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(viewGroup);
    }

    /**
     * Breadth-first walk over the layout. The last TextView found wins, except one whose colour is
     * opaque white (Color.WHITE). Returns 0 when no TextView qualifies or when the walk throws.
     */
    public static int findColor(ViewGroup viewTree) {
        int targetColor = 0;
        try {
            // The list works as a FIFO queue: child groups are appended at the tail and the head
            // is processed, giving breadth-first order.
            LinkedList<ViewGroup> viewTreeList = new LinkedList<>();
            viewTreeList.add(viewTree);
            while (viewTreeList.size() > 0) {
                ViewGroup viewGroup = viewTreeList.getFirst();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                        viewTreeList.add((ViewGroup) viewGroup.getChildAt(i));
                    } else if (viewGroup.getChildAt(i) instanceof TextView) {
                        if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                            targetColor = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                        }
                    }
                }
                // remove(Object) drops the first equal element, which is the head just processed,
                // so each group is visited once.
                viewTreeList.remove(viewGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetColor;
    }

    /**
     * 获取statusbar高度
     */
    public static int getStatusBarHeight(Resources resources) {
        try {
            // Reads the status_bar_height id from the platform's internal R$dimen class by
            // reflection and resolves it to pixels. Any failure along the way is logged, and the
            // method returns 0.
            Class<?> mClass = Class.forName("com.android.internal.R$dimen");
            Object mObject = mClass.newInstance();
            int resId = Integer.parseInt(mClass.getField("status_bar_height").get(mObject).toString());
            return resources.getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removal is posted to the parent with a 100ms delay, so the view is still attached when this
     * returns. The parent is assumed to be a ViewGroup.
     */
    public static <V extends View> V remove(final V view) {
        if (view != null) {
            final ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                final ViewGroup vg = (ViewGroup) viewParent;
                vg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vg.removeView(view);
                    }
                },100);
            }
        }
        return view;
    }

    /**
     * Offsets the view horizontally by sin(π·t·mWaveTimes)·mWaveRange pixels, truncated to int.
     * With 5 waves, t = 0.1 gives sin(π/2), which is the full range. Any whole number of waves
     * ends at sin(nπ) = 0, so the view finishes where it started.
     */
    public static class WaveAnimation extends Animation {
        public int mWaveTimes = 5;
        public int mWaveRange = 5;

        public WaveAnimation(int waveTimes, int range) {
            mWaveTimes = waveTimes;
            mWaveRange = range;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            matrix.setTranslate(
                    (int) (Math.sin(Math.PI * interpolatedTime * mWaveTimes) * mWaveRange), 0);
        }
    }


    /**
     * Same sine curve, but used as a rotation in degrees about the pivot (px, py) instead of a
     * shift.
     */
    public static class ShakeAnimation extends Animation {
        public int mWaveTimes = 5;
        public int mWaveRange = 5;
        public float px;
        public float py;


        public ShakeAnimation(int waveTimes, int range, float px, float py) {
            mWaveTimes = waveTimes;
            mWaveRange = range;
            this.px = px;
            this.py = py;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            matrix.setRotate((int) (Math.sin(Math.PI * interpolatedTime * mWaveTimes) * mWaveRange), px, py);
        }
    }


    /**
     * Same sine curve, applied as a vertical shift in pixels.
     */
    public static class JumpAnimation extends Animation {
        public int mWaveTimes = 5;
        public int mWaveRange = 5;


        public JumpAnimation(int waveTimes, int range) {
            mWaveTimes = waveTimes;
            mWaveRange = range;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            matrix.setTranslate(0, (int) (Math.sin(Math.PI * interpolatedTime * mWaveTimes) * (mWaveRange)));
        }
    }


    /**
     * Five half-waves of up to 8px over 2 seconds, played once.
     */
    public static void giftJumpAnimation(View view) {
        Animation animation = new JumpAnimation(5, 8);
        animation.setDuration(2000);
        view.startAnimation(animation);
    }

    public static void setLayoutSize(View view, int size) {
        if (view != null) {
            try {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void setLayoutHeight(View view, int newHeight) {
        if (view != null) {
            try {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = newHeight;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the keyboard rather than forcing it open, so calling this while the keyboard is
     * already up can hide it.
     */
    public static void showIME() {
        InputMethodManager imm = (InputMethodManager) AdSDK.instance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showIME(View view) {
        InputMethodManager imm = (InputMethodManager) AdSDK.instance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns false, without touching the keyboard, when there is no activity or no focused view;
     * otherwise it asks to hide the keyboard using the focused view's window token.
     */
    public static boolean hideIME(Activity activity) {
        if (activity == null) return false;
        View view = activity.getCurrentFocus();
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    public static boolean isShow(View view) {
        return view != null && view.isShown();
    }


    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View view, int id) {
        if (view == null)
            return null;
        return (V) view.findViewById(id);
    }


    public static void textBold(TextView tv, boolean bold) {
        if (tv == null) {
            return;
        }
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(bold);
    }


    /**
     * Rocks the view up to 10 degrees about its bottom centre. The pivot is taken from the current
     * size, which is 0x0 before layout.
     */
    public static void shakeAnimation(View parent, int time) {
        Animation animation = new ShakeAnimation(5, 10, parent.getWidth() / 2, parent.getHeight());
        animation.setDuration(time);
        parent.startAnimation(animation);
    }


    public static void shakeAnimation(View parent) {
        Animation animation = new WaveAnimation(5, 15);
        animation.setDuration(800);
        parent.startAnimation(animation);
    }


    /**
     * Shakes ±15px horizontally in 1.5-second cycles that restart forever, until the animation is
     * cleared from the view.
     */
    public static void shakeAnimationRepeat(View parent) {
        Animation animation = new WaveAnimation(5, 15);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        parent.startAnimation(animation);
    }


    /**
     * repeatCount counts extra runs after the first, so a value of 2 plays the 1.2-second shake
     * three times.
     */
    public static void shakeAnimationRepeat(View parent, int repeatCount) {
        Animation animation = new Ui.WaveAnimation(5, 15);
        animation.setDuration(1200);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(repeatCount);
        parent.startAnimation(animation);
    }



    /** The view, which must be there. */
    public static <V extends View> V requireView(V view) {
        if (view == null)
            throw new NullPointerException("view is missing");
        return view;
    }
}
