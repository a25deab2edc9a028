/*
 * Keeps at most one DiDiDialog alive per manager. Every show overload funnels into one of two
 * builders, and each builder does the same steps: it dismisses and drops the current dialog,
 * creates a new one from the stored Context, fills in the texts, and shows it. Single-button calls
 * go through the five-argument show. Two-button calls go through showDialog, which also takes the
 * cancelable and touch-outside flags. Exceptions while building or showing are printed and
 * swallowed, so callers get back whatever the field holds, possibly null.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.content.Context;

/**
 * Shows one {@link DiDiDialog} at a time, dismissing the previous one first.
 */
@Deprecated
public class DialogManager {

    /**
     * The one dialog this manager owns; it is dismissed and cleared before any replacement is
     * built, so a constructor that throws leaves it null.
     */
    private DiDiDialog dialog = null;
    private Context context;

    public DialogManager(Context context) {
        this.context = context;
    }

    public DiDiDialog show(String content, String buttonText, DialogActionListener eventListener) {
        // The cast picks the IconType overload; a bare null would be ambiguous with the
        // four-argument show that takes a String cancel text.
        return show(content, buttonText, (DiDiDialog.IconType) null, eventListener);
    }

    private DiDiDialog show(String content, String buttonText, DiDiDialog.IconType iconType, DialogActionListener eventListener) {
        return show(content, null, buttonText, iconType, eventListener);
    }

    public DiDiDialog show(String content, String description, String buttonText, DiDiDialog.IconType iconType, DialogActionListener eventListener) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DiDiDialog(context, iconType, eventListener);
            dialog.setPositiveText(buttonText);
            dialog.setMessage(content);
            dialog.setDescription(description);
            dialog.showDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a setter or showDialog throws after construction, the partly configured dialog is
        // still kept and returned.
        return dialog;
    }

    public DiDiDialog show(String content, String okText, String cancelText, DialogActionListener eventListener) {
        // Two-button form with no icon or description, and cancelable set to true.
        return showCancelable(content, okText, cancelText, null, eventListener);
    }

    private DiDiDialog showCancelable(String content, String okText, String cancelText, DiDiDialog.IconType iconType, DialogActionListener eventListener) {
        return show(content, okText, cancelText, true, iconType, eventListener);
    }

    public DiDiDialog show(String message, String okText, String cancelText, boolean cancelable, DiDiDialog.IconType iconType,
                           DialogActionListener eventListener) {
        return showDialog(message, null, okText, cancelText, cancelable, true, iconType, eventListener);
    }

    public DiDiDialog show(String message, String description, String okText, String cancelText, boolean cancelable, DiDiDialog.IconType iconType,
                           DialogActionListener eventListener) {
        return showDialog(message, description, okText, cancelText, cancelable, true, iconType, eventListener);

    }


    private DiDiDialog showDialog(String message, String description, String okText, String cancelText, boolean cancelable, boolean canceledOnTouchOutside, DiDiDialog.IconType iconType,
                                  DialogActionListener eventListener) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DiDiDialog(context, iconType, eventListener);
            dialog.setPositiveText(okText);
            dialog.setNegativeText(cancelText);
            dialog.setMessage(message);
            dialog.setDescription(description);
            dialog.showDialog(cancelable);
            // The touch-outside flag is only pushed when false, after the dialog is shown; true
            // leaves the dialog's default.
            if (!canceledOnTouchOutside) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared again outside the try, so a dismiss that throws still drops the reference and
        // the next show starts fresh.
        dialog = null;
    }
}
