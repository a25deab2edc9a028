/*
 * Shows a bottom dialog with two choices that can be dismissed by tapping outside it. It records
 * analytics when it shows and when either button is pressed. The chosen value is sent through
 * CommonCommitter: confirm sends 1 and cancel sends 0, and each sends only after the dialog has
 * been dismissed.
 */
package com.didiglobal.driver.ui.dialog;

import android.content.Context;

import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.gsui.payment.CommonCommitter;
import com.didiglobal.driver.util.OmegaUtil;

/**
 * 选择型提示框
 *
 */
public class ChoiceDialog extends CommonBottomDialog {
    public ChoiceDialog(Context context) {
        super(context);
    }

    public void showChoice(String title, String content, String confirm, String cancel) {
        setCanceledOnTouchOutside(true);
        showContent(title, content, confirm, cancel, new CommonBottomDialog.BottomDialogCallback() {
                    @Override
                    public void onConfirmClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                        OmegaUtil.trackBirthdayAcceptClick();
                        // Confirm reports 1; the cancel handler below reports 0 for the same call.
                        reportChoice(1);
                    }

                    @Override
                    public void onCancelClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                        OmegaUtil.trackBirthdayRefuseClick();
                        reportChoice(0);
                    }
                }
        );
        // The show event is tracked after showContent has registered the callback, so it is logged
        // even if no button is ever pressed.
        OmegaUtil.trackBirthdayPopupShow();
    }

    /**
     * A new committer is built for each report, so the dialog keeps no committer state between
     * calls.
     */
    private void reportChoice(int choice) {
        CommonCommitter committer = new CommonCommitter();
        committer.commitAccept(choice);
    }


}
