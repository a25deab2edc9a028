/*
 * Dialog built from dialog_float_guide with a confirm button and a cancel button, which reports
 * clicks through a Listener set by the caller. Cancel closes the dialog before notifying the
 * listener, while confirm leaves closing to the listener's onConfirm, which receives the dialog
 * for that purpose.
 */
package com.didiglobal.driver.gsui.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didiglobal.driver.au.R;

public class FloatGuideDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onConfirm(FloatGuideDialog dialog);
        void onCancel();
    }

    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public FloatGuideDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_float_guide);
        // Neither the back key nor an outside touch closes it, so the two buttons are the user's
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        bindClickListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void bindClickListeners() {
        findViewById(R.id.float_guide_confirm).setOnClickListener(this);
        findViewById(R.id.float_guide_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_guide_confirm) {
            // Without a listener, confirm does nothing and the dialog stays open.
            if (listener != null) {
                listener.onConfirm(this);
            }

        } else if (id == R.id.float_guide_cancel) {
            this.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Closes the dialog only if it is showing, and swallows any exception from dismiss, so callers
     * need no checks of their own.
     */
    public void dismissSafely() {
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
