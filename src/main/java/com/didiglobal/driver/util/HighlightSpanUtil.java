/*
 * Turns text with brace-marked parts into a SpannableString: the braces are removed and each
 * enclosed run is drawn bold in the given color and pixel size. Null text gives an empty string.
 */
package com.didiglobal.driver.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;

public class HighlightSpanUtil {
    public static SpannableString createSpanWithColorName(String content, int size, String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown color name, and nothing
        // here catches it.
        return null == content ? new SpannableString("") : createSpan(content, size, Color.parseColor(color));
    }

    public static SpannableString createSpan(String text, int size, int colorResId) {
        if (text == null)
            return new SpannableString("");

        SparseIntArray sparseIntArray = new SparseIntArray();
        StringBuffer stringBuffer = new StringBuffer(text);
        // Each pass removes one brace pair, so the loop ends; it stops early when a "{" has no "}"
        // after it, which leaves that brace and any later braces in the text.
        while (true) {
            int startPos = stringBuffer.indexOf("{");
            if (startPos < 0)
                break;
            int endPos = stringBuffer.indexOf("}", startPos);    // 只查找开始位置之后的结束括号
            if (endPos < 0)
                break;
            if (startPos <= endPos) {
                // The closing brace is deleted first so startPos still points at the opening
                // brace; deleting the opening one first would shift endPos left by one.
                stringBuffer.delete(endPos, endPos + 1);
                stringBuffer.delete(startPos, startPos + 1);
                // For "a{bc}d", startPos 1 and endPos 4 leave "abcd" and record the span [1, 3),
                // which covers "bc". A later pair that starts at the same index replaces the
                // earlier entry.
                sparseIntArray.append(startPos, endPos - 1);      //一个括号被删除了
            }
        }

        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        int len = sparseIntArray.size();
        for (int i = 0; i < len; i++) {
            int key = sparseIntArray.keyAt(i);
            int value = sparseIntArray.get(key);
            spannableString.setSpan(new ForegroundColorSpan(colorResId), key, value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(size, false), key, value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), key, value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
