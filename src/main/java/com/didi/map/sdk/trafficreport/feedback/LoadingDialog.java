/*
 * A dialog that shows a progress layout with a changeable text line and tells registered listeners
 * when the back key is pressed. show sets cancelability and text together, and it is skipped when
 * the dialog's context is a finishing Activity. onBackPressed notifies each non-null listener and
 * then dismisses the dialog. LoadingDialogHelper creates and drops these dialogs.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：路况loading控件，可动态修改loading文案
 */
public class LoadingDialog extends Dialog {
	private final Context context;
	private final List<BackPressedListener> listeners;
	private TextView loadingText;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		listeners = new ArrayList<>();
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.layout_traffic_report_progress_dialog, null);
		super.setContentView(view);
		loadingText = (TextView) view.findViewById(R.id.loading_text);
	}

	/**
	 * 控制 loading 的显示和状态变化
	 *
	 * @param cancelable   是否可以取消
	 * @param progressText 进度条下的文字描述
	 */
	public void show(boolean cancelable, String progressText) {
		// Nothing is shown over an Activity that is finishing; exceptions from the window during
		// show are caught below.
		if (getContext() instanceof Activity) {
			if (((Activity) getContext()).isFinishing()) {
				return;
			}
		}

		try {
			this.setCancelable(cancelable);
			this.loadingText.setText(progressText);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (this.listeners != null) {
			// Listeners run in the order they were added, before the dialog is dismissed.
			for (BackPressedListener listener : this.listeners) {
				if (listener != null) {
					listener.onBack();
				}
			}
		}
		dismiss();
		super.onBackPressed();
	}

	public void addListener(BackPressedListener l) {
		// Duplicates are detected with equals, so adding the same listener twice registers it only
		// once.
		if (listeners != null && !this.listeners.contains(l)) {
			this.listeners.add(l);
		}
	}

	public void clearListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	public interface BackPressedListener {
		void onBack();
	}
}
