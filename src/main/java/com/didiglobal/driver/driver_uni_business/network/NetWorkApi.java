/*
 * Request and getter methods that NetWorkChannels calls when Dart messages arrive. The send
 * methods return nothing; their response string comes back later through Callback.success, the
 * only point where NetWorkChannels replies on the normal path.
 */
package com.didiglobal.driver.driver_uni_business.network;

import java.util.Map;

public interface NetWorkApi {
  void sendApiV2Request(
      String apiName,
      long reqType,
      Map<String, Object> params,
      Map<String, Object> header,
      Callback<String> callback);

  void sendHttpRequest(
      String baseUrl,
      String apiName,
      long reqType,
      Map<String, Object> params,
      Map<String, Object> header,
      Callback<String> callback);

  void sendBffRequest(String bffId, Map<String, Object> params, Callback<String> callback);

  String getNetHost();

  String getAPIV1Host();

  String getAPIV2Host();

  String getAPIV2OtherHost();

  Map<String, Object> getNetCommonParams();

  String getCashUrl();

  String getNetworkType();

  interface Callback<T> {
    void success(T result);
  }
}
