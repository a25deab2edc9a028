package com.didi.gsui.orderflow.tripend.model

import com.garvidor.didi.tnet.NBaseResponse

/**
 * Response of committing a cancel reason.
 */
class TripCommitCancelReasonResponse : NBaseResponse() {

    /**
     * Adds no fields of its own; only the inherited NBaseResponse fields apply.
     */
    companion object {


    }
}
