/*
 * Stand-in for the common UI library's progress dialog (com.didi.sdk.view.dialog), the maker's
 * library, not served: a plain dialog with a spinner and the message set, cancelable as set.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private String content;

    public void setContent(String content, boolean cancelable) {
        this.content = content;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(content);
        return dialog;
    }
}
