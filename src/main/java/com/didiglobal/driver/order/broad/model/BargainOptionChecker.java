/*
 * Static checks that walk a possibly null BargainOptionsHolder through its option, popup, config
 * and threshold objects, returning false as soon as any link in that chain is null.
 */
package com.didiglobal.driver.order.broad.model;

import java.util.Collection;

/**
 * 司机改价选项数据检查
 */
public final class BargainOptionChecker {

    /**
     * Same rule as BargainChecker.hasBargainInfo: a non-empty bargaining options list is enough;
     * otherwise the other-option info must carry popup info.
     */
    public static final boolean hasAnyBargainOption(BargainOptionsHolder info) {
        if (info != null) {
            Collection<BargainingOptions> options = info.getBargainingOptions();
            boolean isEmpty = options == null || options.isEmpty();
            if (!isEmpty) {
                return true;
            }

            OtherOptionInfo option = info.getOtherOptionInfo();
            PopupInfo popupInfo = option == null ? null : option.getPopupInfo();
            if (popupInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the other-option info, its popup info, the popup config and the threshold
     * range are all non-null; for example, a popup with config but no threshold info returns
     * false. Each level calls getOtherOptionInfo again instead of reusing the earlier result.
     */
    public static final boolean hasOptionWithAmount(BargainOptionsHolder info) {
        OtherOptionInfo option3 = null;
        if (info != null) {
            OtherOptionInfo option1 = info.getOtherOptionInfo();
            PopupInfo popupInfo1 = option1 == null ? null : option1.getPopupInfo();
            if ( popupInfo1 != null ) {
                OtherOptionInfo option2 = info.getOtherOptionInfo();
                PopupInfo popupInfo2 = option2 == null ? null : option2.getPopupInfo();
                PopupConfig config = popupInfo2 == null ? null : popupInfo2.getConfig();
                if (config != null) {
                    option3 = info.getOtherOptionInfo();
                    PopupInfo popupInfo3 = option3 == null ? null : option3.getPopupInfo();
                    PriceTipRange range = popupInfo3 == null ? null : popupInfo3.getThresholdInfo();
                    if (range != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
