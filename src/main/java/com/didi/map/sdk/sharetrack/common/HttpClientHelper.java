/*
 * Sends POST requests with raw byte bodies through one shared HTTP RPC client and returns the
 * response body as bytes. Results come back either synchronously or through a ResponseCallback.
 * Each post checks the global_net_transform_ssl_toggle experiment. When it is allowed, the shared
 * client is used directly; otherwise a one-off client is built from the shared client's builder
 * with certificate encryption applied. The async paths report a failed request or an unreadable
 * body through onError and a read body through onData. Both callbacks are skipped when the
 * callback is null.
 */
package com.didi.map.sdk.sharetrack.common;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryption;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class HttpClientHelper {
  /**
   * Set only by init; every post method dereferences it, so calling any of them before init throws
   * NullPointerException.
   */
  private static HttpRpcClient httpClient;

  public static void init(Context context) {
    RpcServiceFactory rpcFactory
            = new RpcServiceFactory(context);
    httpClient = (HttpRpcClient) rpcFactory.getRpcClient("http");
  }

  /**
   * The body is read from the response entity as-is; no response status is inspected here, and
   * request or read errors propagate to the caller.
   */
  public static byte[] postBytes(String url, byte[] param) throws Exception {
    boolean allowDirect =
        ApolloSdk.getExperiment("global_net_transform_ssl_toggle").isAllowed();
    if(allowDirect) {
      return postBytesDirect(url, param);
    } else {
      HttpRequest.Builder request = new HttpRequest.Builder();
      request.setUrl(url)
              .setMethod(HttpMethod.POST, HttpBody.create(MimeType.OCTET_STREAM, param));

      // 证书加密后的客户端只用于本次请求
      HttpResponse2 response = CertificateEncryption.apply(httpClient.newBuilder()).build()
              .newRpc(request.build()).execute();
      return new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
    }
  }

  public static byte[] postBytesDirect(String url, byte[] param) throws Exception{
    HttpRequest.Builder request = new HttpRequest.Builder();
    request.setUrl(url)
            .setMethod(HttpMethod.POST, HttpBody.create(MimeType.OCTET_STREAM, param));

    HttpResponse2 response = httpClient.newRpc(request.build()).execute();
    return new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
  }

  /**
   * Returns whatever enqueue returns, typed as Object, so the caller can keep a handle to the
   * pending request.
   */
  public static Object postAsync(String url, byte[] param, ResponseCallback callback) {
    boolean allowDirect =
        ApolloSdk.getExperiment("global_net_transform_ssl_toggle").isAllowed();
    if(allowDirect) {
      return postAsyncDirect(url, param, callback);
    } else {
      HttpRequest.Builder request = new HttpRequest.Builder();
      request.setUrl(url)
              .setMethod(HttpMethod.POST, HttpBody.create(MimeType.OCTET_STREAM, param));

      return CertificateEncryption.apply(httpClient.newBuilder()).build()
              .newRpc(request.build()).enqueue(new HttpRpc.Callback() {
        @Override
        public void onFailure(Object request, IOException exception) {
          handleFailure((HttpRequest) request, exception);
        }

        @Override
        public void onSuccess(Object response) {
          handleResponse((HttpResponse2) response);
        }

        void handleResponse(HttpResponse2 response) {
          byte[] ret = null;
          // A body read failure is reported through onError and returns early, so onData is never
          // called with a null array from this path.
          try {
            ret =  new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
          } catch (IOException e) {
            if (callback != null) {
              callback.onError(e);
            }
            return;
          }

          if (callback != null) {
            callback.onData(ret);
          }
        }

        void handleFailure(HttpRequest request, IOException error) {
          if (callback != null) {
            callback.onError(error);
          }
        }
      });
    }
  }

  /**
   * Same callback handling as postAsync, but the request goes through the shared client without
   * the certificate-encrypted builder.
   */
  public static Object postAsyncDirect(String url, byte[] param, ResponseCallback callback){
    HttpRequest.Builder request = new HttpRequest.Builder();
    request.setUrl(url)
        .setMethod(HttpMethod.POST, HttpBody.create(MimeType.OCTET_STREAM, param));

    return httpClient.newRpc(request.build()).enqueue(new HttpRpc.Callback() {
      @Override
      public void onFailure(Object request, IOException exception) {
        handleFailure((HttpRequest) request, exception);
      }

      @Override
      public void onSuccess(Object response) {
        handleResponse((HttpResponse2) response);
      }

      void handleResponse(HttpResponse2 response) {
        byte[] ret = null;
        try {
          ret =  new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
        } catch (IOException e) {
          if (callback != null) {
            callback.onError(e);
          }
          return;
        }

        if (callback != null) {
          callback.onData(ret);
        }
      }

      void handleFailure(HttpRequest request, IOException error) {
        if (callback != null) {
          callback.onError(error);
        }
      }
    });
  }

  public interface ResponseCallback {
    void onError(Exception ex);

    void onData(byte[] response);
  }
}
