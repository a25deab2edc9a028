/*
 * Parses a raw result push, then handles the response by tag.
 */
package com.didiglobal.biz.broadorder.push;

import com.garvidor.didi.tnet.NBaseResponse;

public interface ResultHandler {

	NBaseResponse parseResponse(Object rawMsg);

	void handleResponse(NBaseResponse rsp, int tag);

}
