/*
 * Requests IMCommonWords through the shared BffCaller at driver/dGetIMCommonWords, passing oid as
 * its only parameter and reporting the result to the listener.
 */
package com.didi.ui.imview

import com.didi.nmodel.IMCommonWords
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

class CommonWordsRepo {

    companion object CommonWordsCompanion {
        fun fetchCommonWords(oid: String, listener: ResponseListener<IMCommonWords>) {
            BffCaller.getInstance().callWithParams(
                "driver/dGetIMCommonWords", listener,
                BffCaller.Param("oid", oid)
            )
        }
    }
}
