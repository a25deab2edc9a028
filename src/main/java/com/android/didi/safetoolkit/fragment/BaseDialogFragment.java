package com.android.didi.safetoolkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The safety toolkit's dialog: inflates the subclass's layout, then reads its arguments, finds its
 * views, makes its objects, fills its data and sets its listeners, in that order. The size and
 * gravity that the subclass sets are put on the window when it starts.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private View rootView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float widthPercent = -1f;
    private int gravity = -1;

    protected abstract int getLayoutRes();

    protected abstract void parseBundle(Bundle bundle);

    protected abstract void findViews();

    protected abstract void initObjects();

    protected abstract void initData();

    protected abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        parseBundle(getArguments());
        findViews();
        initObjects();
        initData();
        setListener();
        return rootView;
    }

    /** Whether the dialog is on screen. */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void setDialogSizeExactly(int width, int height) {
        this.width = width;
        this.height = height;
        this.widthPercent = -1f;
    }

    /** The width as a share of the screen's; the height wraps the content. */
    protected void setDialogSizePercent(float percent) {
        this.widthPercent = percent;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthPercent > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * widthPercent) : width;
        params.height = height;
        if (gravity != -1) {
            params.gravity = gravity;
        }
        window.setAttributes(params);
    }
}
