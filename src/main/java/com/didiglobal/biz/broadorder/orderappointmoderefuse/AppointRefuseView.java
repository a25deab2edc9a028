package com.didiglobal.biz.broadorder.orderappointmoderefuse;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didiglobal.biz.broadorder.base.refuse.RefuseView;

/**
 * The refuse result page as AppointRefuseLoader fills it: the refusal counted (with the driver's
 * rate), the default text when it could not be read, or the server's message about a dangerous
 * order.
 */
interface AppointRefuseView extends RefuseView {

    void onRefuseSuccess(NAssignDealRate bean);

    /** bean is null after a network error. */
    void onRefuseFail(NAssignDealRate bean);

    void showError(String err);
}
