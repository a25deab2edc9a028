/*
 * Sends one "dAdjustFare" request to AppConfig's update URL, with the order id as "oid", and
 * passes the caller's listener to RequestDispatcher to receive the NAdjustFare response.
 */
package com.didi.gsui.orderflow.changeprice.api

import com.didi.nmodel.NAdjustFare
import com.didichuxing.driver.sdk.app.AppConfig
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener

class FareAdjustApi {

    companion object {

        fun fetchFare(oid:String, callBack: ResponseListener<NAdjustFare?>) {
            val request = Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .setApiName("dAdjustFare")
                .addParam("oid", oid)
                .build()
            RequestDispatcher.getInstance().send(request, callBack)
        }

    }
}
