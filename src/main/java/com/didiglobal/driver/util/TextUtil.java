/*
 * Holds string helpers: blank and empty checks, string resources looked up through a given Context
 * or the one OrderShowViewPresenterV2.getContext returns, and spans that turn brace-marked parts
 * of a text into bold, colored, pixel-sized runs.
 */
package com.didiglobal.driver.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextUtil {

    public static boolean isBlank(String content) {
        // Unlike isEmpty, whitespace-only text and the literal word "null" also count as blank.
        return content == null || content.trim().length() <= 0 || "null".equals(content);
    }

    public static boolean isEmpty(String content) {
        return content == null || content.isEmpty();
    }

    public static boolean isNotEmpty(String content) {
        return !isEmpty(content);
    }

    public static boolean isNotBlank(String content) {
        return !isBlank(content);
    }

    // 获取字符串
    public static String getString(int id) {
        // getString(int) and getStringFrom(int) both come here and use the Context from
        // OrderShowViewPresenterV2.getContext.
        return getStringFrom(OrderShowViewPresenterV2.getContext(), id);
    }

    // 获取字符串
    public static String getStringFrom(Context context, int id) {
        return context.getString(id);
    }

    public static String getString(Context context, int id) {
        return getStringFrom(context, id);
    }

    public static String getStringFrom(int id) {
        return getString(id);
    }

    // 获取格式化字符串
    public static String getFormattedString(int id, Object... formatArgs) {
        return getFormattedStringFrom(OrderShowViewPresenterV2.getContext(), id, formatArgs);
    }

    // 从Context中获取格式化字符串
    public static String getFormattedStringFrom(Context context, int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    public static boolean equalsSafe(String first, String second) {
        // Two nulls match through this reference check, so the last branch runs only when first is
        // null and second is not, and then returns false.
        if (first == second)
            return true;
        if (first != null)
            return first.equals(second);
        else
            return second.equals(first);
    }

    // 获取高亮的字符串
    public static CharSequence buildSizedColorText(String description, int color, int size) {
        if (TextUtils.isEmpty(description)) return "";

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For "a{bc}d": "a" is appended, "bc" spans [1, 3), and current becomes 5; the next search
        // finds no "{" and appends "d". A "}" that comes before every "{" stays as plain text.
        for (int current = 0; current >= 0 && current < description.length(); ) {
            int start = description.indexOf('{', current);
            int end = description.indexOf('}', start);
            // A "{" with no "}" after it copies the rest of the text unchanged and ends the loop.
            if (start < 0 || end <= start) {    // 未找到开始或结束位置
                ssb.append(description.substring(current));
                current = description.length(); // 循环结束
            } else {
                // The post-increment copies the text before the brace, then moves start past "{"
                // so the substring excludes it.
                ssb.append(description.substring(current, start++));  //向后移以后到第一个字
                String subString = description.substring(start, end);
                ssb.append(subString);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
                ForegroundColorSpan foreGroundSpan = new ForegroundColorSpan(color);
                // The span is measured back from the builder's end, because its indexes differ
                // from those in description once braces have been dropped.
                int spanStart = ssb.length() - subString.length();
                int spanEnd = ssb.length();
                ssb.setSpan(sizeSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // span前后均不包含
                ssb.setSpan(foreGroundSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                current = end + 1;
            }
        }
        return ssb;
    }

    // 设置文本的颜色
    public static void setTextColorFromString(TextView textView, String colorString) {
        // Any exception, from a bad color string or a null view, is ignored, and the view keeps
        // its current color.
        try {
            textView.setTextColor(Color.parseColor(colorString));
        } catch (Exception ignore) {
        }
    }
}
