/*
 * Stand-in for the face SDK's appeal parameters request (the maker's library, not served): asks
 * the face API (on the app's configured server) for the appeal's document types.
 */
package com.didichuxing.diface.appeal.mexico.request;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsHttpCallback;
import com.didichuxing.diface.appeal.mexico.model.AppealParameters;
import com.didichuxing.diface.utils.UrlUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class AppealParametersRequest {

    private final ParametersApi api;

    public AppealParametersRequest(Context context) {
        api = new RpcServiceFactory(context).newRpcService(ParametersApi.class,
                UrlUtils.getApiUrl("dd_face_global_appeal_parameters"));
    }

    public void requestParameters(AppealParam request,
                                  AbsHttpCallback<NewBaseResult<AppealParameters>, AppealParameters> callback) {
        api.request(request, callback);
    }

    public interface ParametersApi extends RpcService {
        void request(AppealParam request, AbsHttpCallback<NewBaseResult<AppealParameters>, AppealParameters> callback);
    }
}
