/*
 * Returns the part of a TextView's text that fits on the first line when laid out at a given pixel
 * width. A StaticLayout is built from the view's own paint, spacing and padding settings, so the
 * break point matches how the view itself would wrap. On API 23 and later the builder adds break
 * strategy, hyphenation, max lines and, on API 26 and later, justification; older devices use the
 * constructor with fewer options.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.Px;
import androidx.annotation.RequiresApi;

/**
 * 可以根据 view 的可见宽度对内容进行裁剪
 */
public class TextEllipsizer {
    /**
     * 对 {@link TextView} 的内容进行裁剪
     */
    public static String ellipsizeText(TextView textView, @Px int widthLimit) {
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            staticLayout = createLegacyLayout(textView, widthLimit);
        } else {
            staticLayout = createBuilderLayout(textView, widthLimit);
        }
        return textView.getText().toString().substring(0, staticLayout.getLineEnd(0));
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static StaticLayout createBuilderLayout(TextView textView, @Px int widthLimit) {
        StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(), widthLimit)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutBuilder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is requested only when the view has an ellipsize mode and no key listener,
        // that is, for non-editable text.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            layoutBuilder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(widthLimit);
        }

        return layoutBuilder.build();
    }

    private static StaticLayout createLegacyLayout(TextView textView, @Px int widthLimit) {
        // The pre-M constructor takes the spacing multiplier before the extra spacing, the reverse
        // of the builder's setLineSpacing argument order.
        return new StaticLayout(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(), widthLimit, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), widthLimit);
    }
}
