/*
 * Shows horizontally centred toasts built from the sug_layout_common_toast layout, with an icon
 * and a message. showInfoToast uses the info icon and showToast takes any drawable; both use
 * Toast.LENGTH_SHORT.
 */
package com.didi.map.sug.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.driver.au.R;

public class ToastUtil {

    public static void showToast(Context context, String message, int iconResId) {
        Toast toast = makeToast(context, message, iconResId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showInfoToast(Context context, String message) {
        Toast toast = makeToast(context, message, R.drawable.icon_toast_info, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Any iconResId of 0 or more is set on iv_icon, so pass -1 or lower to hide the whole
     * ll_icon_root instead. The message is also set as the content description, so accessibility
     * services read it aloud.
     */
    private static Toast makeToast(Context context, String message, int iconResId,
                                   int duration) {
        // 对话框背景
        View layout = LayoutInflater.from(context).inflate(R.layout.sug_layout_common_toast, null);
        // 设置中间的图标
        if (iconResId > -1) {
            ImageView icon = (ImageView) layout.findViewById(R.id.iv_icon);
            icon.setImageResource(iconResId);
        } else {
            layout.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
        }
        // 底部的内容
        TextView txtMsg = (TextView) layout.findViewById(R.id.tv_msg);
        txtMsg.setText(message);
        txtMsg.setContentDescription(message);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }
}
