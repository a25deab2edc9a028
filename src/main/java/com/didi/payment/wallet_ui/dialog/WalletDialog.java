package com.didi.payment.wallet_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** The wallet's dialogs: a drawer that rises from the bottom of the screen. */
public class WalletDialog extends Dialog {

    public WalletDialog(Context context) {
        super(context);
    }

    /** An empty drawer; the caller sets its content. */
    public static WalletDialog createDrawer(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        WalletDialog dialog = new WalletDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /** A drawer that shows the content the builder makes. */
    public static WalletDialog configDrawer(Context context, WalletDrawerContent.Builder builder,
                                            boolean cancelable, boolean canceledOnTouchOutside) {
        WalletDialog dialog = createDrawer(context, cancelable, canceledOnTouchOutside);
        dialog.setContentView(builder.build(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }
}
