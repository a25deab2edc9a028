/*
 * Plain stand-in for the sign-in SDK's dialog helper (com.didi.unifylogin.base.view), the maker's
 * sign-in library, not rebuilt: the common alert with a title, a message and a button for each
 * choice (up to three); each button calls its listener with the dialog.
 */
package com.didi.unifylogin.base.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.AlertDialogFragment;

public class DialogHelper {

    /** A choice of the dialog: its text and what it does. */
    public static class DialogButton {
        public final String text;
        public final AlertDialogFragment.OnClickListener listener;

        public DialogButton(String text, AlertDialogFragment.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static ChoiceDialog show(FragmentActivity activity, String title, String message, DialogButton... buttons) {
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.buttons = buttons;
        dialog.show(activity.getSupportFragmentManager(), "login_choice_dialog");
        return dialog;
    }

    public static class ChoiceDialog extends AlertDialogFragment {
        private String title;
        private String message;
        private DialogButton[] buttons = new DialogButton[0];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
            for (int i = 0; i < buttons.length && i < 3; i++) {
                DialogButton button = buttons[i];
                android.content.DialogInterface.OnClickListener click = (d, w) -> {
                    if (button.listener != null) button.listener.onClick(this, null);
                };
                if (i == 0) builder.setPositiveButton(button.text, click);
                else if (i == 1) builder.setNeutralButton(button.text, click);
                else builder.setNegativeButton(button.text, click);
            }
            return builder.create();
        }
    }
}
