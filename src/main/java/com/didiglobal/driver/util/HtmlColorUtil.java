/*
 * Turns brace markup into HTML: "{" opens a font tag with the given color and "}" closes it, and
 * line breaks become br tags. The two one-argument methods use a fixed default color.
 */
package com.didiglobal.driver.util;

import android.text.Html;

public class HtmlColorUtil {

    public static String colorMarkup(String content) {
        return replaceColorTags(content, "#ff8903");
    }

    public static CharSequence colorMarkupText(String content) {
        return toColoredText(content, "#ff8903");
    }

    public static CharSequence toColoredText(String content, String color) {
        return Html.fromHtml(replaceColorTags(content, color));
    }

    public static String replaceColorTags(String content, String color) {
        // Null, whitespace-only and "null" text come back unchanged; a real newline and the
        // two-character sequence backslash-n both become br. replaceBigColorTags converts only
        // real newlines.
        return TextUtil.isBlank(content) ? content : content.replace("{", "<font color='" + color + "'>")
                .replace("}", "</font>")
                .replace("\n", "<br>")
                .replace("\\n", "<br>");
    }

    public static String replaceBigColorTags(String content, String color) {
        return TextUtil.isBlank(content) ? content : content.replace("{", "<big><font color='" + color + "'>")
                .replace("}", "</font></big>")
                .replace("\n", "<br>");
    }
}
