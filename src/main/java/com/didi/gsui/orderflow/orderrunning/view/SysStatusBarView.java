/*
 * View whose height is set to the system status bar height each time it is attached to a window,
 * with a black background.
 */
package com.didi.gsui.orderflow.orderrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.sdk.util.DensityUtil;
import com.didiglobal.driver.au.R;

public class SysStatusBarView extends View {
	public SysStatusBarView(Context context) {
		super(context);
	}

	public SysStatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 设置状态条高度,保证状态条显示正常
		int sysBarHeight = DensityUtil.getStatusBarHeight(getContext());
		// Full-width params with the status bar height are built here, on attach, and replace any
		// size given in the layout XML.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, sysBarHeight);
		this.setLayoutParams(params);
		this.setBackgroundColor(getContext().getResources().getColor(
				R.color.black));
	}
}
