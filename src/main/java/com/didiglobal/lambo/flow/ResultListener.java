/*
 * Callback interface that takes one FlowResult per onResult call.
 */
package com.didiglobal.lambo.flow;

import com.didiglobal.lambo.flow.model.FlowResult;

public interface  ResultListener {

    void onResult(FlowResult result);

}
