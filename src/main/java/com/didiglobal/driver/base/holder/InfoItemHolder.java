/*
 * Wraps one DIndexInfoData.DriverStatusInfo in a final public field, so the reference cannot be
 * replaced after construction.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;

public class InfoItemHolder {

    public final DIndexInfoData.DriverStatusInfo infoItem;


    public InfoItemHolder(DIndexInfoData.DriverStatusInfo infoItem) {
        this.infoItem = infoItem;

    }
}
