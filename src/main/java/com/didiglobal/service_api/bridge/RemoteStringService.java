/*
 * Starts a request whose String result goes to a ResponseListener.
 */
package com.didiglobal.service_api.bridge;

import com.garvidor.didi.tnet.ResponseListener;

public interface RemoteStringService {

	void request(ResponseListener<String> listener);
}
