package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextEllipsizer {

    /**
     * availableWidth is the layout width in pixels. The result is a plain prefix of the view's
     * text, so it carries no spans and no ellipsis character.
     */
    public static String ellipsizeToFirstLine(TextView textView, int availableWidth) {
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = buildLayoutApi23(textView, availableWidth);
        } else {
            layout = buildLayoutLegacy(textView, availableWidth);
        }
        // compute the size of the first line
        int end = layout.getLineEnd(0); // this returns the position in the text which is the new ellipsized text
        // Example: for "Hello world" where only "Hello " fits, getLineEnd(0) is 6 and "Hello " is
        // returned; empty text gives an end of 0 and an empty string.
        return textView.getText().toString().substring(0, end);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout buildLayoutApi23(TextView textView, int textWidth) {
        // A maxLines of -1 is passed as Integer.MAX_VALUE, so the builder puts no cap on the line
        // count.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from API 26, which is why it needs its own version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Only ellipsize when the view has an ellipsize mode and is not editable.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            // The ellipsized width equals the layout width, so the ellipsis falls within the same
            // width the text wraps at.
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(textWidth);
        }
        return builder.build();
    }

    @SuppressWarnings("deprecation")
    private static StaticLayout buildLayoutLegacy(TextView textView, int textWidth) {
        // The legacy constructor takes the spacing multiplier before the extra, the reverse of the
        // builder's setLineSpacing order. It has no break strategy, hyphenation or max-lines
        // settings, and it receives the ellipsize mode even for editable views.
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(),
                textView.getEllipsize(), textWidth);
    }
}
