/*
 * Lists what the appointment refuse presenter pushes to its view beyond RefuseView's loading and
 * close calls: title, rate text with visibility, description and button settings.
 */
package com.didiglobal.biz.broadorder.auorderappointmoderrefuse;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didiglobal.biz.broadorder.base.refuse.RefuseView;

interface AppointRefuseView extends RefuseView {
    void applyDealRateInfo(NAssignDealRate.ButtonInfo2 buttonInfo);

    void setRefuseDetail(String text);

    void setDealRate(String text1, boolean showDayData);

    void setContent(String mRejectDes);
}
