/*
 * Wraps a Material BottomSheetDialog that subclasses fill by setting contentView, then open with
 * showDialog and close with dismissDialog. The sheet registers itself as the dialog's show and
 * dismiss listener, so subclasses react by overriding onShow and onDismiss; onTick is an empty
 * hook.
 */
package com.didi.map.sdk.trafficreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheet
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    protected final Context context;
    private final Activity activity;
    protected BottomSheetDialog dialog;
    protected View contentView;

    public BaseBottomSheet(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * The dialog is built once, on the first call, with resId as its theme, so contentView must be
     * set before then. Later calls reuse the same dialog.
     */
    public void showDialog(int resId) {
        if (dialog != null) {
            dialog.hide();
        } else {
            dialog = new BottomSheetDialog(activity, resId);
            dialog.setContentView(contentView);
            if (dialog.getBehavior() != null) {
                dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            ((View) contentView.getParent()).setBackgroundColor(
                    context.getResources().getColor(android.R.color.transparent));

            dialog.setOnShowListener(this);
            dialog.setOnDismissListener(this);
        }

        dialog.show();
    }

    public void dismissDialog() {
        // Dismissal errors are printed and swallowed, so callers need no handling.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void onTick(long tickMillis) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }
}
