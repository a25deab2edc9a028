/*
 * A confirmation dialog for removing a contact. It inflates a fixed layout, fills the title, intro
 * and button labels from string resources, and reports the choice through DeleteListener. The view
 * fields are set in findViews and dereferenced in initData and setListener, so findViews has to
 * run before both. Either button notifies the listener when one is set and then dismisses the
 * dialog.
 */
package com.didi.safetoolkit.business.toolkit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.didi.safetoolkit.fragment.BaseDialogFragment;
import com.didi.safetoolkit.util.ContextHolder;
import com.didi.safetoolkit.util.DensityUtil;
import com.didi.safetoolkit.util.ResUtil;
import com.didiglobal.driver.au.R;

@Deprecated
public class SfContactDeleteDialog extends BaseDialogFragment {

    private DeleteListener listener;

    private TextView titleView;
    private TextView introView;
    private TextView confirmView;
    private TextView cancelView;

    @Override
    protected int getLayoutRes() {
        return R.layout.sf_contact_delete_dialog;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.sf_delete_dialog_title);
        introView = (TextView) findViewById(R.id.sf_delete_dialog_intro);
        cancelView = (TextView) findViewById(R.id.sf_delete_dialog_cancel);
        confirmView = (TextView) findViewById(R.id.sf_delete_dialog_confirm);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        titleView.setText(ResUtil.getString(R.string.sf_you_sure));
        // Requires non-null arguments; if the "deleteContact" key is absent, the intro text begins
        // with "null".
        String name = getArguments().getString("deleteContact");
        introView.setText(name + " " + ResUtil.getString(R.string.sf_no_longer_show));
        confirmView.setText(ResUtil.getString(R.string.sf_remove));
        cancelView.setText(ResUtil.getString(R.string.sf_cancel));
        // Width is 267 dp converted to pixels; -2 matches ViewGroup.LayoutParams.WRAP_CONTENT for
        // the height.
        setDialogSizeExactly(DensityUtil.dpToPx(ContextHolder.getContext(), 267f), -2);
    }

    @Override
    protected void setListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Dismisses after the callback, whether or not a listener is set.
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the two buttons; each runs before the dialog is dismissed.
     */
    public interface DeleteListener{
        void onConfirm();
        void onCancel();
    }
}
