/*
 * Declares retry-count and timeout settings, an enable flag, success and failure callbacks taking
 * an NBaseResponse, reset and flush.
 */
package com.didiglobal.service_api.proxy;

import com.garvidor.didi.tnet.NBaseResponse;

public interface NetworkService {
   int getRetryCount();

   int getTimeout();

   boolean isEnabled();

   void onFailure(NBaseResponse response);

   void onSuccess(NBaseResponse response);

   void reset();

   void setRetryCount(int retryCount);

   void setTimeout(int timeout);

   void flush();
}
