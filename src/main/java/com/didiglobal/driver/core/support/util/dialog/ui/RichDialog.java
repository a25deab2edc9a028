/*
 * Shows a RichDialogModel as a BottomPopupWindow. onCreateDialog reads the model's DialogRichInfo
 * and adds its optional title, its body text and up to three buttons to the popup. Each button's
 * click passes that button's action id and link to DriverDialog.handleAction, which dismisses the
 * dialog, opens the link and records the click. Window layout and queue handling come from
 * DriverDialog unchanged.
 */
package com.didiglobal.driver.core.support.util.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.driver.core.support.nmodel.DriverRichInfo;
import com.didiglobal.driver.core.support.util.dialog.DisplayUtils2;
import com.didiglobal.driver.core.support.util.dialog.model.DialogRichInfo;
import com.didiglobal.driver.core.support.util.dialog.model.RichDialogModel;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;

import java.util.Iterator;
import java.util.List;

public final class RichDialog extends DriverDialog {

    /**
     * Holds the title, body and button data from the model. It is null when the dialog is created
     * through the empty constructor, and onCreateDialog then returns a bare popup.
     */
    private DialogRichInfo richInfo;

    public RichDialog() {
    }

    public RichDialog(RichDialogModel model) {
        super(model);
        richInfo = model.getRichInfo();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = requireContext();
        BottomPopupWindow popupWindow = new BottomPopupWindow(context);

        // Each of the three parts is optional. A null title, body or button list simply leaves
        // that part of the popup at its default.
        if (richInfo != null) {
            if (richInfo.mTitle != null) {
                popupWindow.setTitleText(true, "", false);
                popupWindow.setTitle(richInfo.mTitle.buildDisplayText());
            }

            if (richInfo.mBody != null) {
                popupWindow.setContentView(createBodyView(context, richInfo.mBody));
            }

            if (richInfo.mButtons != null) {
                // The builder may return null when the list holds only null entries, and in that
                // case no button group is set.
                GlobalButtonGroup buttonGroup = createButtonGroup(context, richInfo.mButtons);
                if (buttonGroup != null) {
                    popupWindow.setButtonGroup(buttonGroup);
                }
            }
        }

        return popupWindow;
    }

    private View createBodyView(Context context, DriverRichInfo bodyInfo) {
        // The text sits inside a FrameLayout so that FrameLayout.LayoutParams can give it 16dp
        // margins on the left and right, while keeping full width and wrapped height.
        final FrameLayout layout = new FrameLayout(context);

        TextView text = new TextView(context);
        text.setText(bodyInfo.buildDisplayText());

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DisplayUtils2.dipToPx(16);
        textParams.rightMargin = DisplayUtils2.dipToPx(16);
        layout.addView(text, textParams);

        return layout;
    }

    private GlobalButtonGroup createButtonGroup(Context context, List<DialogRichInfo.Button> buttons) {
        // Null entries are skipped and not counted, so the next non-null button takes the free
        // slot. For example, [A, null, B, C, D] gives A as button 1, B as button 2 and C as button
        // 3, and D is ignored.
        Iterator<DialogRichInfo.Button> iterator = buttons.iterator();

        GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(context);

        int buttonCount = 0;
        while (iterator.hasNext()) {
            DialogRichInfo.Button button = iterator.next();
            if (button == null) {
                continue;
            }

            ++ buttonCount;
            // The count exceeds 3 only on a fourth non-null button, which ends the loop without
            // adding it.
            if (buttonCount > 3) {
                break;
            }

            // Each lambda captures its own button, so a click sends that button's action id and
            // link.
            if (buttonCount >= 3) {
                // third button
                builder.withButton3(button.mText, v -> onThirdButtonClick(button, v));
            } else if (buttonCount >= 2) {
                // second button
                builder.withButton2(button.mText, v -> onSecondButtonClick(button, v));
            } else if (buttonCount >= 1) {
                // first button
                builder.withButton1(button.mText, v -> onFirstButtonClick(button, v));
            }
        }

        // The union style follows the number of buttons: 1 gives style 0, 2 gives style 2 and 3
        // gives style 3. With no non-null buttons, null is returned.
        if (buttonCount > 0) {
            if (buttonCount == 1) {
                builder.withUnionStyle(0);
            } else if (buttonCount == 2) {
                builder.withUnionStyle(2);
            } else if (buttonCount >= 3) {
                builder.withUnionStyle(3);
            }

            return builder.build();
        }

        return null;
    }

    /**
     * All three click handlers do the same thing and ignore the view; each passes its button's
     * mActionId and mLink to handleAction.
     */
    private void onThirdButtonClick(DialogRichInfo.Button button, View v) {
        handleAction(button.mActionId, button.mLink);
    }

    private void onSecondButtonClick(DialogRichInfo.Button button, View v) {
        handleAction(button.mActionId, button.mLink);
    }

    private void onFirstButtonClick(DialogRichInfo.Button button, View v) {
        handleAction(button.mActionId, button.mLink);
    }
}
