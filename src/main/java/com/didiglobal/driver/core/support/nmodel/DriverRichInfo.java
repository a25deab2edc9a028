/*
 * Turns a Gson-mapped text and a list of styling ranges into an Android SpannableString for
 * display. buildDisplayText is the entry point: it returns the raw text unless there are ranges
 * and a Context from DialogHostProxy, and otherwise calls buildSpannable. That method layers
 * color, bold, italic, strikethrough, size and click spans over each range. Any exception while
 * building discards every span, and the plain text is returned instead. Link clicks are passed to
 * the listener field as the link string.
 */
package com.didiglobal.driver.core.support.nmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.didiglobal.driver.core.support.util.dialog.DisplayUtils2;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHostProxy;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DriverRichInfo {

    /**
     * One styling range: start and length count characters of text, bold, italic and through take
     * effect only when exactly 1, and fontSize is in dp and is ignored when 0 or less.
     */
    public static class RichInfo implements Serializable {
        int start;
        int length;
        String color;
        int bold;
        int italic;
        int through;
        @SerializedName("font_size")
        int fontSize;
        String link;
    }

    @SerializedName("text")
    public String text;
    @SerializedName("info")
    public List<RichInfo> infoList;
    private LinkClickListener listener;

    public CharSequence buildDisplayText() {
        if (TextUtils.isEmpty(this.text) || this.infoList == null || this.infoList.size() == 0) {
            return this.text;
        }
        Context context = DialogHostProxy.getInstance().getContext();
        if (context != null) {
            try {
                return buildSpannable(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.text;
    }

    private SpannableString buildSpannable(Context context) {
        SpannableString spannableString = new SpannableString(this.text);
        for (final RichInfo info : this.infoList) {
            // Ranges running past the end are skipped one at a time. For text "Pay 20" (length 6),
            // start 4 with length 2 gives end 6 and is kept, while start 5 with length 2 gives end
            // 7 and is dropped.
            if (info != null && info.start + info.length <= this.text.length()) {
                final int start = info.start;
                final int end = info.start + info.length;
                if (!TextUtils.isEmpty(info.color)) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(info.color)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (info.bold == 1) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (info.italic == 1) {
                    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (info.through == 1) {
                    spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (info.fontSize > 0) {
                    // AbsoluteSizeSpan with a single int reads pixels, so the dp size is converted
                    // first.
                    spannableString.setSpan(new AbsoluteSizeSpan(scaleFontSize(info.fontSize, context)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (!TextUtils.isEmpty(info.link)) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The link is read from the captured entry at click time; with a null
                            // listener the click does nothing.
                            if (listener != null) {
                                listener.onLinkClick(info.link);
                            }
                        }
                    }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    private int scaleFontSize(int fontSize, Context context) {
        return DisplayUtils2.dipToPx(fontSize);
    }


    public interface LinkClickListener {
        void onLinkClick(String link);
    }
}
