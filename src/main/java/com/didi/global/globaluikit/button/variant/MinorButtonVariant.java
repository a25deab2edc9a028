/*
 * Button variant that registers a minor button beside the primary one through the base class and
 * sets okStyle on the drawer configuration it converts.
 */
package com.didi.global.globaluikit.button.variant;

import com.didi.global.globaluikit.drawer.DrawerConfig;
import com.didi.global.globaluikit.common.ButtonItem;

/**
 * 带次级按钮的类型：在主按钮之外添加一个次级按钮
 */
public class MinorButtonVariant extends BaseButtonVariant {
	public MinorButtonVariant(String variantName, ButtonItem primaryButton, ButtonItem minorButton) {
		super(variantName, primaryButton);
		addMinorBtn(minorButton);
	}

	@Override
	protected DrawerConfig convertOthers(DrawerConfig drawerConfig) {
		// Mutates and returns the same configuration object that was passed in.
		drawerConfig.okStyle = true;
		return drawerConfig;
	}
}
