/*
 * Shows a caller-supplied View from an XmlDialogModel inside a FrameLayout. The dialog registers
 * itself as the model's event listener, so events raised by that view become handleAction calls.
 * Each event's map supplies the action id under button_id and the link under url. configureWindow
 * puts sheets at the bottom with an animation and full width. Alerts are centred, cannot be
 * cancelled, and get a fixed width.
 */
package com.didiglobal.driver.core.support.util.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.dialog.DisplayUtils2;
import com.didiglobal.driver.core.support.util.dialog.model.XmlDialogModel;

import java.util.HashMap;

public final class XmlDialog extends DriverDialog {

    private View contentView;

    public XmlDialog() {
    }

    public XmlDialog(XmlDialogModel model) {
        super(model);
        contentView = model.getContentView();
        // The listener is attached only here, so a dialog built through the empty constructor has
        // neither a listener nor content.
        model.setEventListener(this::onDialogAction);
    }

    /**
     * The event name is ignored, and every event returns true. A missing or non-String entry gives
     * null for that argument.
     */
    private boolean onDialogAction(String event, HashMap map) {
        handleAction(extractButtonId(map), extractUrl(map));
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs before the dialog is created, which is when DialogFragment applies the
        // style.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final FrameLayout frameLayout = new FrameLayout(context);

        // With no content view, an empty frame is returned.
        if (contentView != null) {
            // Detach the view from any earlier frame, or addView throws.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            frameLayout.addView(contentView);

        }

        return frameLayout;
    }

    @Override
    protected void configureWindow(Dialog dialog, Window window, WindowManager.LayoutParams layoutParams) {
        // Sheets slide in with DriverDialogAnimations and sit at the bottom centre. Alerts ignore
        // back presses and outside touches, so they close through their actions.
        if (isSheet()) {
            window.setWindowAnimations(R.style.DriverDialogAnimations);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            layoutParams.gravity = Gravity.CENTER;
        }
        // Height is always WRAP_CONTENT. The width rule is in getWindowWidth.
        layoutParams.width = getWindowWidth();
        layoutParams.height = getWindowHeight();
    }

    private int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    private int getWindowWidth() {
        // Sheets fill the width. Alerts use the model width in dp, for example 300 becomes
        // dipToPx(300), or 267dp when the width is zero or negative.
        if (isSheet()) {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (width <= 0) {
            return DisplayUtils2.dipToPx(267);
        }
        return DisplayUtils2.dipToPx(width);
    }

    /**
     * Returns null unless the map holds a String under button_id. A non-String value, such as a
     * number, counts as absent.
     */
    private String extractButtonId(HashMap<String, Object> custom) {
        if (custom != null && ! custom.isEmpty() && custom.get("button_id") instanceof String) {
            return (String) custom.get("button_id");
        }
        return null;
    }

    /**
     * Same rule as extractButtonId, applied to the url key.
     */
    private String extractUrl(HashMap<String, Object> custom) {
        if (custom != null && ! custom.isEmpty() && custom.get("url") instanceof String) {
            return (String) custom.get("url");
        }
        return null;
    }
}
