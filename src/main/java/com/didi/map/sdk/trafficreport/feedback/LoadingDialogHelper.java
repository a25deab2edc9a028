/*
 * Manages at most one LoadingDialog at a time for the Context it was given. Each show call
 * dismisses any current dialog and creates a fresh one, and dismissLoading drops it. The showing
 * flag is set on show and cleared either by dismissLoading or by a user cancel through
 * cancelListener.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.content.Context;
import android.content.DialogInterface;

import com.didiglobal.driver.au.R;

/**
 * 描述：该工具类可以方便管理进度dialog
 */

public class LoadingDialogHelper {

	private LoadingDialog dialog;
	private Context context;

	public LoadingDialogHelper(Context context) {
		this.context = context;
	}

	private boolean showing = false;

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			showing = false;
		}
	};

	public void showLoading(boolean cancelable) {
		try {
			showLoadingWithText(cancelable, context.getString(R.string.GDriver_SelfBuiltNavigation_Load_vKQe));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoadingWithText(boolean cancelable, String loadingText) {
		try {
			// The old dialog is replaced every time, so its text, cancelability and listeners
			// never carry over to the new one.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = new LoadingDialog(context);
			dialog.setOnCancelListener(cancelListener);
			dialog.show(cancelable, loadingText);
			showing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog.clearListeners();
				dialog = null;
			}
		} catch (Exception ex) {
			// If dismiss throws, the reference is still set to null so the next show creates a new
			// dialog.
			dialog = null;
		}

		showing = false;
	}

	public void addBackPressedListener(LoadingDialog.BackPressedListener l) {
		// Listeners attach only to the current dialog. Call this after a show method; the
		// listeners are lost when the next show replaces the dialog.
		if (dialog != null) {
			dialog.addListener(l);
		}
	}
}
