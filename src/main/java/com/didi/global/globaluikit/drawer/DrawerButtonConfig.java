package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.common.AntiShakeClickListener;

/**
 * FileName: DrawerButtonConfig
 * Description: 链接文字按钮的配置
 */
public class DrawerButtonConfig {
    /**
     * popupMenu按钮的title
     */
    public DrawerConfig.TextStyle title;
    /**
     * popupMenu按钮的点击事件
     */
    public AntiShakeClickListener clickListener;

}
