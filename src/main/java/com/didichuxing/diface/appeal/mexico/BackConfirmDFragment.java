/*
 * Shows a dialog anchored to the bottom of the screen and stretched to the full screen width, with
 * a confirm button and a cancel button, and reports which one was pressed to the host activity.
 * The window is configured and given its content in onCreateDialog. The callback is only picked up
 * in onActivityCreated, and only when the activity implements BackConfirmCallback; otherwise a
 * button press just dismisses the dialog.
 */
package com.didichuxing.diface.appeal.mexico;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.didichuxing.diface.utils.ScreenUtils;
import com.didiglobal.driver.au.R;

public class BackConfirmDFragment extends DialogFragment {

    private BackConfirmCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DfGlobalDialogStyle);
        AlertDialog dialog = builder.create();

        try {
            // Showing the dialog once makes the AlertDialog install its own content first, so the
            // setContentView below replaces it instead of being overwritten later.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // Removing the decor padding lets the content reach both screen edges once the width
            // below is applied.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(getContext());
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_df_back_confirm_layout, null);
            window.setContentView(view);

            view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback never sees
                    // it still on screen.
                    BackConfirmDFragment.this.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackConfirmDFragment.this.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });

            // The dialog is hidden again so that the DialogFragment shows it itself, already
            // configured.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // If any step above throws, the dialog is still returned, possibly without the custom
        // layout or button listeners.
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BackConfirmCallback) {
            callback = (BackConfirmCallback) getActivity();
        }
    }
}
