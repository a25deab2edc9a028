/*
 * Button variant that passes the drawer configuration through unchanged, so it carries only the
 * name and primary button handed to the base class.
 */
package com.didi.global.globaluikit.button.variant;

import com.didi.global.globaluikit.drawer.DrawerConfig;
import com.didi.global.globaluikit.common.ButtonItem;

/**
 * 基本按钮类型：不修改额外的样式字段
 */
public class BasicButtonVariant extends BaseButtonVariant {
	public BasicButtonVariant(String variantName, ButtonItem primaryButton) {
		super(variantName, primaryButton);
	}

	@Override
	protected DrawerConfig convertOthers(DrawerConfig drawerConfig) {
		return drawerConfig;
	}
}
