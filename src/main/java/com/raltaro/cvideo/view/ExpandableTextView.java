/*
 * Shows text cut to collapsedLines lines ending in "..." plus a clickable label, and expands to
 * the full text when the label is tapped. setOriginText and onAttachedToWindow both post the
 * collapse to the message queue so the view has a layout to count lines with. In the collapsed
 * state two spans split taps: the label span expands, and the span over the rest forwards to
 * otherPartListener. After expanding, a whole-view click listener forwards taps to the same
 * listener until the next collapse removes it.
 */
package com.raltaro.cvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandableTextView extends AppCompatTextView {
    /**
     * Full text, kept for collapsing again on attach and for the expand tap.
     */
    public String originText;
    public String expandLabel = "全文";//折叠状态下显示的"全文"文字
    public int collapsedLines = 4;
    public int linkColor;//折叠状态下"全文"2个字的颜色
    public OtherPartClickListener otherPartListener;

    public void setOriginText(String originText) {
        this.originText = originText;
        post(new Runnable() {
            @Override
            public void run() {
                setExpandedText(originText);
            }
        });
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Style indices: 0 is the link color, 1 the label text, 2 the collapsed line count
        // (default 2, overriding the field's 4).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        collapsedLines = a.getInt(2, 2);
        expandLabel = a.getString(1);
        if (expandLabel == null) {
            expandLabel = "全文";
        }
        linkColor = a.getColor(0, Color.parseColor("#FC3B40"));
        a.recycle();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                setExpandedText(originText);
            }
        });
    }

    /**
     * Collapses the text: it sets the text in full, reads where the layout broke the lines, and
     * rebuilds the first collapsedLines lines with a trailing label. The full text stays if there
     * is no layout yet or if it fits in collapsedLines lines.
     */
    public void setExpandedText(String text) {
        if (text == null) {
            return;
        }
        setText(text);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        if (layout.getLineCount() <= collapsedLines) {
            //没有多余的行数不进行折叠
            return;
        }
        // Joins the characters of the first collapsedLines lines, using the layout's offsets into
        // the same string.
        StringBuilder ellipsizesText = new StringBuilder();
        for (int i = 0; i < collapsedLines; i++) {
            int lineEnd = layout.getLineEnd(i);
            int lineStart = layout.getLineStart(i);
            ellipsizesText.append(text.substring(lineStart, lineEnd));
        }
        // The last 3 kept characters make room for "...". For example, kept text "abcdefgh"
        // becomes "abcde...全文"; fewer than 3 kept characters are all replaced.
        ellipsizesText.delete(Math.max(0, ellipsizesText.length() - 3), ellipsizesText.length()).append("...").append(expandLabel);
        SpannableString spannableString = new SpannableString(ellipsizesText);
        // With kept text "abcde..." and label "全文" the total length is 10, so the label span
        // covers 8 to 10 and the other-part span covers 0 to 8.
        spannableString.setSpan(new ExpandSpan(), ellipsizesText.length() - expandLabel.length(), ellipsizesText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        OtherPartSpan otherPartSpan = new OtherPartSpan();
        spannableString.setSpan(otherPartSpan, 0, ellipsizesText.length() - expandLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // Collapsed again: taps go to the spans, not to the listener the expansion installed.
        setOnClickListener(null);
        // Without this movement method the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class ExpandSpan extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Plain text replaces the spannable, so both spans are gone, and no line cap applies.
            setText(originText);
            setMaxLines(Integer.MAX_VALUE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Installed after 300 ms; from then on a tap anywhere on the expanded text
                    // goes to otherPartListener.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (otherPartListener != null) {
                                otherPartListener.onOtherPartClick();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }, 300);
            requestLayout();
            // Each click handler reports the clicked view to the analytics helper after acting.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The label is drawn in linkColor, without an underline.
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }

    public class OtherPartSpan extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            if (otherPartListener != null) {
                otherPartListener.onOtherPartClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Uses the view's own text color so the rest reads as plain text while staying
            // clickable.
            ds.setColor(getCurrentTextColor());
            ds.setUnderlineText(false);
        }
    }


    public interface OtherPartClickListener {
        void onOtherPartClick();
    }

    public void setOnClickOtherPartListener(OtherPartClickListener listener) {
        otherPartListener = listener;
    }
}
