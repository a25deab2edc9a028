/*
 * Replacements for the Toast.makeText overloads that ignore the passed context and looper. Each
 * builds a custom toast from the application instance. All overloads end in createToast, which
 * inflates a shared layout, hides its icon area and shows the message centered horizontally.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ToastUtils;

public class ToastHooker {

    public static Toast makeText(Context context, int resId, int duration) {
        CharSequence msg = "";
        try {
            // A missing resource id is caught and leaves msg empty, so an empty toast is built
            // instead of throwing.
            msg = context.getResources().getText(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return makeText(context, msg, duration);
    }


    public static Toast makeText(Context context, CharSequence message, int duration) {
        // message.toString() throws a NullPointerException for a null message.
        return createToast(message.toString(), duration);
    }


    /**
     * The looper is ignored; the toast is built the same way as in the other overloads.
     */
    public static Toast makeText(Context context, Looper looper, CharSequence message, int duration) {
        return createToast(message.toString(), duration);
    }

    private static Toast createToast(String str, int duration) {
        DriverApplication app = DriverApplication.getInstance();
        View rootView = LayoutInflater.from(app).inflate(R.layout.driver_sdk_common_toast, null);

        View iconRoot = rootView.findViewById(R.id.ll_icon_root);
        // The layout's icon area is hidden, so only the text is shown.
        iconRoot.setVisibility(View.GONE);

        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setText(str);
        // The content description repeats the text so accessibility services read the message.
        tvMsg.setContentDescription(str);
        Toast toast = new ToastUtils.CustomToast(app);
        toast.setDuration(duration);
        toast.setView(rootView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }
}
