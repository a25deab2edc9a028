/*
 * Small UI helpers for the traffic report screens: dp-to-pixel conversion, custom-layout toasts
 * with an optional icon, a compact count label and a request to show the keyboard. Both toast
 * methods do nothing for a null context or an empty message, and they share createToast.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.driver.au.R;

public class UiUtil {
	public static int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
		// + 0.5 = 28 px.
		return (int) (dp * scale + 0.5f);
	}

	public static void showToast(Context context, String msg) {
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast toast = createToast(context, msg, -1, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void showToastWithIcon(Context context, String msg, int iconRes) {
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast toast = createToast(context, msg, iconRes, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private static Toast createToast(Context context, String msg, int iconRes, int duration) {
		View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_view, null);
		// An iconRes of -1 means no icon, so the whole icon container is hidden; any non-negative
		// value is used as a drawable resource id.
		if (iconRes > -1) {
			ImageView iconImage = (ImageView) toastView.findViewById(R.id.iv_icon);
			iconImage.setImageResource(iconRes);
		} else {
			toastView.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
		}

		TextView msgText = (TextView) toastView.findViewById(R.id.tv_msg);
		msgText.setText(msg);
		// The message is also set as the content description so that accessibility services read
		// it.
		msgText.setContentDescription(msg);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		return toast;
	}

	public static String formatCount(int count) {
		if (count <= 0) {
			return "0";
		} else if (count <= 999) {
			return String.valueOf(count);
		} else if (count <= 99000) {
			return count / 1000 + "K";
		}
		return "99K";
	}

	public static void showSoftInput2(Context context, View focus) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Requests the keyboard for the given view with no flags; nothing happens when the
			// context is null.
			imm.showSoftInput(focus, 0);
		}
	}
}
