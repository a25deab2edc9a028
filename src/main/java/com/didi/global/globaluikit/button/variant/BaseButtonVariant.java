package com.didi.global.globaluikit.button.variant;

import com.didi.global.globaluikit.common.ButtonItem;
import com.didi.global.globaluikit.drawer.DrawerConfig;
import com.didi.global.globaluikit.drawer.PopupOptions;

import java.util.ArrayList;

/**
 * A named arrangement of a drawer's buttons: the primary button, any minor ones, and the style
 * fields that the variant sets on the drawer's config.
 */
public abstract class BaseButtonVariant {
    protected final String variantName;
    protected final ButtonItem primaryButton;
    protected final ArrayList<ButtonItem> minorButtons = new ArrayList<>();

    public BaseButtonVariant(String variantName, ButtonItem primaryButton) {
        this.variantName = variantName;
        this.primaryButton = primaryButton;
    }

    protected void addMinorBtn(ButtonItem minorButton) {
        if (minorButton != null) {
            minorButtons.add(minorButton);
        }
    }

    /** The drawer config with the primary button, the minor ones after it, and the variant's style. */
    public DrawerConfig convert() {
        DrawerConfig config = new DrawerConfig();
        config.primaryButton = toOptions(primaryButton);
        config.buttons = new ArrayList<>();
        for (ButtonItem item : minorButtons) {
            config.buttons.add(toOptions(item));
        }
        return convertOthers(config);
    }

    protected abstract DrawerConfig convertOthers(DrawerConfig drawerConfig);

    private static PopupOptions toOptions(ButtonItem item) {
        if (item == null) {
            return null;
        }
        PopupOptions options = new PopupOptions();
        options.config = new DrawerConfig.TextStyle();
        options.config.text = item.text;
        options.listener = item.listener;
        return options;
    }
}
