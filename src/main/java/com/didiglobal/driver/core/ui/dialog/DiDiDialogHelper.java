/*
 * Keeps at most one DiDiDialog per helper. Each showDialog call dismisses the previous dialog,
 * builds a new one with the given texts, icon and listener, and shows it. All overloads end in
 * createDialog, always passing a null description and true for outside-touch cancelling.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.content.Context;

@Deprecated
public class DiDiDialogHelper {

    private DiDiDialog dialog = null;
    private Context context;

    public DiDiDialogHelper(Context context) {
        this.context = context;
    }

    public DiDiDialog showDialog(int resId, int positiveButtonTextId,
                                 int negativeButtonId, boolean isCancelable,
                                 DialogActionListener listener) {
        // Resolves all three resource ids to strings first, so each one must be a valid string id.
        return showDialog(context.getString(resId), context.getString(positiveButtonTextId), context.getString(negativeButtonId), isCancelable, listener);
    }

    public DiDiDialog showDialog(String msgText, String positiveButtonText,
                                  String negativeButtonText, boolean isCancelable,
                                  DialogActionListener listener) {
        return showDialog(msgText, positiveButtonText, negativeButtonText, isCancelable, null, listener);
    }

    public DiDiDialog showDialog(String msgText, String positiveButtonText,
                                 String negativeButtonText, boolean isCancelable,DiDiDialog.IconType iconType,
                                 DialogActionListener listener) {
        return createDialog(msgText, null, positiveButtonText, negativeButtonText,
                isCancelable, true,iconType, listener);
    }

    private DiDiDialog createDialog(String msgText, String description, String positiveButtonText,
                                    String negativeButtonText, boolean isCancelable,
                                    boolean isCanceledOnTouchOutside,DiDiDialog.IconType iconType,
                                    DialogActionListener listener) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // A null iconType becomes NONE in the constructor. Null button texts become the
            // default confirm and cancel labels, so both buttons always appear.
            dialog = new DiDiDialog(context,iconType, listener);
            dialog.setPositiveText(positiveButtonText);
            dialog.setNegativeText(negativeButtonText);
            dialog.setMessage(msgText);
            dialog.setDescription(description);
            dialog.showDialog(isCancelable);
            // Only a false value needs action here; otherwise the dialog keeps its own
            // outside-touch setting.
            if (!isCanceledOnTouchOutside) {
                dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }
}
