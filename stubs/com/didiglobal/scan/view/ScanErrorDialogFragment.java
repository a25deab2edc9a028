/*
 * Stand-in for the scan error dialog of the maker's scan library (not served): the error (with an
 * optional title and subtitle) and up to two buttons; either button closes it and asks the scan
 * to retry, and the host hears when it shows and closes.
 */
package com.didiglobal.scan.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ScanErrorDialogFragment extends DialogFragment {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnDialogShowingListener {
        void onShowingChanged(boolean isShowing);
    }

    private String error;
    private String title;
    private String subtitle;
    private String buttonOne;
    private String buttonTwo;
    private OnRetryListener retryListener;
    private OnDialogShowingListener showingListener;

    public static ScanErrorDialogFragment show(String error, String title, String subtitle, String buttonOne,
                                               String buttonTwo, FragmentManager fragmentManager,
                                               OnRetryListener retryListener, OnDialogShowingListener showingListener) {
        ScanErrorDialogFragment dialog = new ScanErrorDialogFragment();
        dialog.error = error;
        dialog.title = title;
        dialog.subtitle = subtitle;
        dialog.buttonOne = buttonOne;
        dialog.buttonTwo = buttonTwo;
        dialog.retryListener = retryListener;
        dialog.showingListener = showingListener;
        dialog.show(fragmentManager, "scan_error");
        if (showingListener != null) {
            showingListener.onShowingChanged(true);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = TextUtils.isEmpty(subtitle) ? error : subtitle + "\n" + error;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
        DialogInterface.OnClickListener retry = (d, which) -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        };
        if (!TextUtils.isEmpty(buttonOne)) {
            builder.setPositiveButton(buttonOne, retry);
        }
        if (!TextUtils.isEmpty(buttonTwo)) {
            builder.setNegativeButton(buttonTwo, retry);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (showingListener != null) {
            showingListener.onShowingChanged(false);
        }
    }
}
