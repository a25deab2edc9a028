/*
 * Bottom sheet dialog that opens with a fixed peek height and a bottom window animation, and locks
 * dragging once the sheet is fully expanded. onCreate applies the peek height and registers the
 * state callback. Both go through a lazily cached behavior lookup that returns null until the
 * sheet view exists in the window.
 */
package com.didi.map.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.didiglobal.driver.au.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MyBottomSheetDialog extends BottomSheetDialog {
    @Override
    public void show() {
        super.show();
    }

    private BottomSheetBehavior<View> bottomSheetBehavior;
    private final int peekHeight;
    /**
     * Field initializers run after the superclass constructor, so the dialog's window is already
     * available here.
     */
    private final Window window = getWindow();

    public MyBottomSheetDialog(Context context, int peekHeight) {
        super(context, R.style.DriverMap_SimpleDialog);
        Window currentWindow = this.window;
        if (currentWindow != null) {
            currentWindow.setWindowAnimations(R.style.DriverMap_DialogAnimBottom);
        }
        this.peekHeight = peekHeight;
    }

    private void setupBottomSheetCallback() {
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View view, float slideOffset) {
                }

                @Override
                public void onStateChanged(View view, int newState) {
                    // Lock dragging once the sheet is fully expanded
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        MyBottomSheetDialog.this.getBottomSheetBehavior().setDraggable(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the sheet view is not found, both the peek height and the callback are skipped
        // without error.
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setPeekHeight(this.peekHeight);
        }
        setupBottomSheetCallback();
    }

    private BottomSheetBehavior<View> getBottomSheetBehavior() {
        BottomSheetBehavior<View> cached = this.bottomSheetBehavior;
        if (cached != null) {
            return cached;
        }
        // A miss is not cached, so a later call searches the window again.
        View bottomSheet = this.window.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return null;
        }
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        this.bottomSheetBehavior = behavior;
        return behavior;
    }
}
