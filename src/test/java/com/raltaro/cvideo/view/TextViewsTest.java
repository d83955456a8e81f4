/*
 * Exercises the app's custom views inside a Robolectric activity and checks them by drawn pixels,
 * laid-out text, touch dispatch and animation fields. The helpers show and tap each idle the main
 * looper after acting, so layout passes and any posted click work have run before an assertion
 * reads the view. Attributes arrive through built AttributeSets, so each test sets exactly the
 * styled values it depends on. Native graphics mode lets the stroke test draw real glyphs into a
 * bitmap and count their pixels.
 */
package com.raltaro.cvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gaoyuan.cvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The custom views of com.raltaro.cvideo.view, each with its attributes, in an activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewsTest {

    /**
     * Built per test instance, and JUnit makes a new instance for each test method, so no content
     * view carries over between tests.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Makes the view the whole content at the given size, in pixels or a LayoutParams constant. It
     * then drains the main looper so measure and layout have run, and getWidth, getHeight and
     * getLayout return real values.
     */
    private void show(View view, int width, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, a short press. It then idles the
     * looper so any click work posted from the up event has run before the test checks the result.
     */
    private void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeTextViewOutlinesItsTextInTheStrokeColour() {
        // Stroke colour #FF0000FF equals Color.BLUE and text colour #FFFFFFFF equals Color.WHITE,
        // so the pixel loop below can match both by exact int comparison.
        StrokeTextView view = new StrokeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeColor, "#FF0000FF").addAttribute(R.attr.strokeWidth, "6px")
                .addAttribute(android.R.attr.textSize, "60px").addAttribute(android.R.attr.textColor, "#FFFFFFFF")
                .build());
        view.setText("W");
        show(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bitmap is the laid-out wrap_content size, so every counted pixel belongs to the
        // view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // Only exact matches count. Antialiased edge pixels blend the colours and fall in neither
        // count, which is why the thresholds below are loose.
        int blue = 0, white = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == Color.BLUE) blue++;
                if (pixel == Color.WHITE) white++;
            }
        }
        // The 6px attribute must reach strokeLayer's paint unchanged; px values are not scaled by
        // density, so a zero delta is expected.
        assertEquals(6f, view.strokeLayer.getPaint().getStrokeWidth(), 0f);
        // Both colours must cover more than 50 pixels. The blue count proves the outline is drawn,
        // and the white count proves the fill text is drawn as well.
        assertTrue("outline " + blue + ", fill " + white, blue > 50 && white > 50);
    }

    @Test
    public void expandableTextViewCollapsesAndExpandsOnItsLabel() {
        // Collapsed to at most two lines, the shown text ends with an ellipsis and the
        // expandLabelText label in green.
        ExpandableTextView view = new ExpandableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxCollapsedLines, "2").addAttribute(R.attr.expandLabelText, "展开")
                .addAttribute(R.attr.expandLabelColor, "#FF00FF00").build());
        // Records calls to the other-part listener, which the view should invoke for taps that
        // miss the label.
        final List<String> clicks = new ArrayList<>();
        view.setOnClickOtherPartListener(() -> clicks.add("other"));
        StringBuilder text = new StringBuilder();
        // Twenty copies of one sentence make a text far longer than two lines at 300 px wide, so
        // collapsing must cut it.
        for (int i = 0; i < 20; i++) {
            text.append("这是一段视频的介绍文字，");
        }
        // The view is laid out before setOriginText so its width is known; the idle afterwards
        // lets any work the view posts run before getText is read.
        show(view, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOriginText(text.toString());
        shadowOf(Looper.getMainLooper()).idle();

        String collapsed = view.getText().toString();
        // The collapsed text is a trimmed prefix plus "..." and the label, so it must end with
        // them and be shorter than the full text.
        assertTrue(collapsed, collapsed.endsWith("...展开") && collapsed.length() < text.length());
        // The trimmed prefix plus suffix must still fit in exactly maxCollapsedLines.
        assertEquals(2, view.getLayout().getLineCount());

        // (5, 5) lies on the first character of line one, far from the label at the end of line
        // two.
        tap(view, 5, 5); // the text itself goes to the listener and stays collapsed
        assertEquals("[other]", clicks.toString());
        assertEquals(collapsed, view.getText().toString());

        // The last character of the collapsed text is the label's last character, so its line and
        // x position locate the label.
        Layout layout = view.getLayout();
        int last = collapsed.length() - 1;
        int line = layout.getLineForOffset(last);
        // getPrimaryHorizontal gives that character's leading edge in layout coordinates, and
        // adding the total left padding converts it to view coordinates. The minus 2 keeps the
        // point inside the two-character label. The y is the line's vertical middle plus the top
        // padding.
        tap(view, layout.getPrimaryHorizontal(last) + view.getTotalPaddingLeft() - 2,
                (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop());
        // A tap on the label replaces the shown text with the full original text.
        assertEquals(text.toString(), view.getText().toString());

        view.setOriginText("\n\n" + text); // the kept lines hold fewer than 3 characters
        shadowOf(Looper.getMainLooper()).idle();
        // When too little of the original fits, none of it is kept: the shown text is the suffix
        // alone.
        assertEquals("...展开", view.getText().toString());
    }

    /** Records what the pager asks of its parent. */
    static class Parent extends FrameLayout {
        /**
         * The last value passed to requestDisallowInterceptTouchEvent; it stays null until the
         * pager first asks. A later gesture that asks nothing leaves the previous value in place.
         */
        Boolean disallowed;

        Parent(Activity activity) {
            super(activity);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            // Records the value before forwarding, so the normal ViewGroup propagation up the tree
            // still happens.
            disallowed = disallow;
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Runs one horizontal gesture from (200, 100): a down, a move to half of dx, a move to the
     * full dx, then a cancel. A negative dx drags left, towards the next page. The flag is read
     * before the cancel, so it reflects the moves and not whatever ending the gesture triggers.
     */
    private Boolean drag(ChildViewPager pager, Parent parent, float dx) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200 + dx, 100, 0));
        Boolean disallowed = parent.disallowed;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, 200 + dx, 100, 0));
        return disallowed;
    }

    @Test
    public void childViewPagerKeepsSwipesUntilItsLastPage() {
        Parent parent = new Parent(activity);
        ChildViewPager pager = new ChildViewPager(activity);
        // Three plain pages, each added to the container in instantiateItem and matched by
        // identity: the least a PagerAdapter needs for ViewPager to lay them out.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        parent.addView(pager);
        // 400 by 400 px leaves room for the 150 px drags that start at x 200.
        show(parent, 400, 400);

        // TRUE means the pager asked the parent not to intercept, keeping the swipe for itself.
        assertEquals(Boolean.TRUE, drag(pager, parent, -150)); // first page, towards the next
        assertEquals(Boolean.TRUE, drag(pager, parent, 150)); // first page, back
        // Jumps to index 2, the last of the three pages, without animation, so the next drag
        // starts there at once.
        pager.setCurrentItem(2, false);
        assertEquals(Boolean.FALSE, drag(pager, parent, -150)); // last page: the parent may take it
        assertEquals(Boolean.TRUE, drag(pager, parent, 150)); // last page, back: the pager keeps it
        // With sliding disabled, the pager still asks the parent not to intercept, even for the
        // drag towards the next page on the last page.
        pager.setSlideEnabled(false);
        assertEquals(Boolean.TRUE, drag(pager, parent, -150));
    }

    @Test
    public void ringsShowTheirProgressAgainstMaxAndAnimateAStep() {
        // One attribute set feeds both ring classes, so their results for the same max and
        // progress can be compared.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "100").addAttribute(R.attr.progress, "40").build();
        // The first class maps progress onto a full 360-degree sweep, the second onto a 260-degree
        // arc.
        RoundProgressBar ring = new RoundProgressBar(activity, attrs);
        com.meltezo.stepcounter.controller.RoundProgressBar steps =
                new com.meltezo.stepcounter.controller.RoundProgressBar(activity, attrs);
        assertEquals(144f, ring.sweepAngle, 0.01f);      // 40 of 100 of the full circle
        assertEquals(104f, steps.progressAngle, 0.01f);  // 40 of 100 of the 260-degree arc

        // A one-step change animates. After the idle, the sweep reaches 41 / 100 × 360 = 147.6 and
        // the arc 41 / 100 × 260 = 106.6.
        ring.setProgress(41);
        steps.setProgress(41);
        // idleFor advances the looper clock, so the animators run to their ends.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(147.6f, ring.sweepAngle, 0.01f);
        assertEquals(106.6f, steps.progressAngle, 0.01f);
    }

    @Test
    public void ringsEndAtAJumpWhileAStepIsQueued() {
        // Max is 200 and there is no progress attribute, so both rings start from their default
        // progress.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.max, "200").build();
        RoundProgressBar ring = new RoundProgressBar(activity, attrs);
        com.meltezo.stepcounter.controller.RoundProgressBar steps =
                new com.meltezo.stepcounter.controller.RoundProgressBar(activity, attrs);
        for (int progress : new int[]{50, 51, 52, 150}) { // 52 waits for 51's animation; 150 jumps
            ring.setProgress(progress);
            steps.setProgress(progress);
        }
        // Three seconds cover the queued steps. The final value counts: 150 / 200 × 360 = 270
        // degrees and 150 / 200 × 260 = 195 degrees, so the jump wins over the step queued before
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(270f, ring.sweepAngle, 0.01f);
        assertEquals(195f, steps.progressAngle, 0.01f);
    }
}
