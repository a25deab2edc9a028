package com.didiglobal.biz.broadorder.base.refuse;

import android.os.Bundle;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * Order request result callback interface for receive order data.
 */
interface OrderDataCallback {

    void onResponseError(NBaseResponse nBaseResponse);

    void onDealRate(NAssignDealRate nAssignDealRate);

    /**
     * May return null or empty; the base onCreate then skips the request.
     */
    String parseOrderId(Bundle bundle);
}
