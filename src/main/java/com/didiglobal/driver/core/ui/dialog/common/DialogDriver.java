/*
 * Builds and drives a DialogView, which is always a DriverDialog2 created by the Builder. The
 * image, title, content and gravity setters convert input and push it into the view at once.
 * Button texts, checkbox state, the cancelable flag and the listener are held until build applies
 * them in a fixed order. Title and content strings may carry color tags, which are rewritten with
 * the highlight color and parsed as HTML into Spanned text. The resulting DialogDriver only
 * forwards show, dismiss and isShowing to the view, each guarded against a null view.
 */
package com.didiglobal.driver.core.ui.dialog.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;

@Deprecated
public final class DialogDriver {

    /**
     * Callbacks default to no-ops so a caller overrides only what it needs. DriverDialog2 calls
     * the first for the left button, the second for the right, the third for the middle, and
     * onRadioTextClick for the checkbox label.
     */
    public static abstract class ButtonListener {
        public void onFirstButtonClick(DialogView dv, View button) {
        }

        public void onSecondButtonClick(DialogView dv, View button) {
        }

        public void onRadioTextClick(DialogView dv, View button) {
        }

        public void onThirdButtonClick(DialogView dv, View button) {
        }
    }

    public enum IconType {RIGHT, INFO, NONE}

    private DialogView dialog;

    private DialogDriver(DialogView dialog) {
        this.dialog = dialog;
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismissIfShowing();
        }
    }

    /**
     * This argument decides whether the dialog can be cancelled; the Builder's own cancelable flag
     * only chose the button layout.
     */
    public void show(boolean cancelable) {
        if (dialog != null) {
            dialog.showDialog(cancelable);
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public static final class Builder {
        private DialogView dialog;
        private Context context;

        /**
         * Field initializers for the colors run before this body, so an invalid highlight color
         * string makes Color.parseColor throw before any dialog exists.
         */
        public Builder(Context context) {
            this.context = context;
            dialog = new DriverDialog2(context);
        }

        private String leftButtonText;
        private String middleButtonText;
        private int    middleButtonColor = defaultTextColor();
        private String rightButtonText;
        private int    rightButtonColor = defaultTextColor();
        /**
         * Passed only to setButtons, where true stacks the buttons vertically and false puts them
         * in a row.
         */
        private boolean       cancelable = true;
        private ButtonListener listener;
        private boolean                   checked          = false;
        private int                       checkboxVisibility = View.VISIBLE;
        /**
         * Becomes the left button's color, and the view remembers it as the color the left button
         * regains when the checkbox is ticked.
         */
        private int                       highlightColor    = defaultHighlightColor();
        private String                    checkboxText;

        public Builder setImage(Bitmap image) {
            dialog.setImage(image);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(toHighlightedSpanned(title));
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            dialog.setContentTitle(toSpannedWithHighlight(contentTitle));
            return this;
        }

        public Builder setContentTitleGravity(int contentTitleGravity) {
            dialog.setContentTitleGravity(contentTitleGravity);
            return this;
        }

        public Builder setContent(String content) {
            dialog.setContent(toSpannedWithHighlight(content));
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            dialog.setContentGravity(contentGravity);
            return this;
        }

        public Builder setCheckboxText(String checkboxText) {
            this.checkboxText = checkboxText;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setCheckboxVisibility(int checkboxVisibility) {
            this.checkboxVisibility = checkboxVisibility;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogDriver build() {
            // Buttons must exist before the color setters run, since those setters skip missing
            // buttons. They must also exist before setCheckboxText, which greys the left button
            // after it got highlightColor.
            dialog.setButtons(leftButtonText, middleButtonText, rightButtonText, cancelable);
            dialog.setLeftButtonColor(highlightColor);
            dialog.setMiddleButtonColor(middleButtonColor);
            dialog.setRightButtonColor(rightButtonColor);
            dialog.setCheckboxText(toHighlightedSpanned(checkboxText));
            // setChecked and setCheckboxVisibility act only once setCheckboxText has bound the
            // checkbox image; with no checkbox text both are no-ops and the left button stays
            // active.
            dialog.setChecked(checked);
            dialog.setCheckboxVisibility(checkboxVisibility);
            dialog.setListener(listener);
            return new DialogDriver(dialog);
        }

        /**
         * Title and checkbox text use replaceBigColorTags, while content title and content use
         * replaceColorTags, both with the highlight color string. Null or empty input returns
         * null, so the view's null checks skip that section.
         */
        private Spanned toHighlightedSpanned(String source) {
            return (source == null || source.length() <= 0) ? null
                    : toSpanned(HtmlColorUtil.replaceBigColorTags(source,
                    TextUtil.getString(R.string.driver_color_dialog_highlight_string)));
        }

        private Spanned toSpannedWithHighlight(String source) {
            return (source == null || source.length() <= 0) ? null
                    : toSpanned(HtmlColorUtil.replaceColorTags(source,
                    TextUtil.getString(R.string.driver_color_dialog_highlight_string)));
        }

        /**
         * Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from Android N; older releases use
         * the single-argument form.
         */
        private Spanned toSpanned(String source) {
            if (TextUtil.isBlank(source)) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(source);
            }
        }

        private int defaultHighlightColor() {
            return Color.parseColor(TextUtil.getString(R.string.driver_color_dialog_highlight_string));
        }

        private int defaultTextColor() {
            return Color.parseColor("#666666");
        }

    }
}
