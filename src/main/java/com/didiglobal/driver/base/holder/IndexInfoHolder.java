/*
 * Wraps a DIndexInfoData reference in a public, reassignable field set by the constructor.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;

public class IndexInfoHolder {

    public DIndexInfoData indexInfo;

    public IndexInfoHolder(DIndexInfoData indexInfo) {
        this.indexInfo = indexInfo;
    }
}
