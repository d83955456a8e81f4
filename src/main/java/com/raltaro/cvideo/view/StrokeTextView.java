/*
 * Draws outlined text by pairing this view with a second TextView, built from the same attributes,
 * whose paint strokes the glyph edges in the stroke color. onMeasure copies the current text into
 * that layer, and onLayout and setLayoutParams give it the same bounds and params. onDraw paints
 * the layer before the view's own fill, so the fill sits on top of the outline.
 */
package com.raltaro.cvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gaoyuan.cvideo.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Not added to a view hierarchy here; it is measured, laid out and drawn from this view's
     * callbacks.
     */
    public TextView strokeLayer = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeLayer = new TextView(context, attrs, defStyleAttr);
        // Style index 0 is the outline color (white by default), and 1 is the stroke width (2 by
        // default).
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int strokeColor = mTypedArray.getColor(0, Color.WHITE);
        float strokeWidth = mTypedArray.getDimension(1, 2);
        TextPaint paint = strokeLayer.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        strokeLayer.setTextColor(strokeColor);
        // Gravity is copied once, at construction.
        strokeLayer.setGravity(this.getGravity());
    }


    @Override
    public void onDraw(Canvas canvas) {
        strokeLayer.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeLayer.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence str = strokeLayer.getText();
        // Text changes reach the layer only here, during measure; differing text is copied over
        // and a redraw is posted.
        if (str == null || !str.equals(this.getText())) {
            strokeLayer.setText(this.getText());
            this.postInvalidate();
        }
        strokeLayer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeLayer.setLayoutParams(params);
    }
}
