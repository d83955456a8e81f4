/*
 * Builds a SpannableString by chaining size and color spans, and keeps the last builder made by
 * create in a static field.
 */
package app.util2;

import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableBuilder {

    /**
     * create stores the new builder here; the setters return the builder they are called on.
     */
    public static SpannableBuilder current;

    public SpannableString text;

    public SpannableBuilder(String text) {
        this.text = new SpannableString(text);
    }

    /**
     * Each call replaces current, so only the newest builder is reachable through it.
     */
    public static SpannableBuilder create(String text) {
        return current = new SpannableBuilder(text);
    }

    public SpannableBuilder setAbsoluteSize(int size, int from, int to) {
        // Size is in dp. Range [from,to) with INCLUSIVE_EXCLUSIVE: text inserted at from gets the
        // span, text inserted at to does not. Example: create("¥99").setAbsoluteSize(12,0,1) makes
        // "¥" 12dp. A bad range makes setSpan throw IndexOutOfBoundsException.
        text.setSpan(new AbsoluteSizeSpan(size, true), from, to, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder setForegroundColor(@ColorInt int color, int from, int to) {
        text.setSpan(new ForegroundColorSpan(color), from, to, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }
}
