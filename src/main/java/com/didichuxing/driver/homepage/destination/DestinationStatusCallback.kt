/*
 * Handles the reply to the destination status request. A non-null response with errno 0 stores its
 * driverDestinationHide value in DestinationStatusManager. Null responses, nonzero errno and
 * errors leave the stored value unchanged.
 */
package com.didichuxing.driver.homepage.destination

import com.didichuxing.driver.homepage.model.NDriverDestinationStatus
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

class DestinationStatusCallback : ResponseListener<NDriverDestinationStatus> {
  override fun onSuccess(id: String, response: NDriverDestinationStatus?) {
    if (response != null && response.getErrno() == 0) {
      DestinationStatusManager.setDestinationStatus(response.driverDestinationHide)
    }
  }

  override fun onError(id: String, bffBaseResponse: NBaseResponse) {
    // NOP
  }
}
