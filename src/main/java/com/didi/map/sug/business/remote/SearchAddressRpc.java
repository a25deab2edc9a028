/*
 * Declares the address service endpoints as an annotated interface. SearchAddressModel fills a
 * HashMap of parameters and passes it with a callback. Each method's annotations carry its path:
 * /mapapi/textsearch, /mapapi/reversegeo, /mapapi/geocode, /mapapi/gethomeandcompany or
 * /mapapi/updatehomeandcompany. No method returns a value; the answer arrives through the
 * callback, whose parameter is tagged ThreadType.MAIN and whose type argument names the result
 * type. Because SearchAddressModel hands its ResponseCallback objects straight to these methods, a
 * ResponseCallback must be usable as a k.a_2 of the same result type.
 */
package com.didi.map.sug.business.remote;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.GeoInfo;
import com.didi.map.sug.business.data.GeocodeResult;
import com.didi.map.sug.business.data.GetCommonAddressResult;
import com.didi.map.sug.business.data.HttpResultBase;
import com.didi.map.sug.business.data.QueryAddress;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.m;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

/**
 * The interceptor and transporter classes are named once here for the whole interface rather than
 * per method. Each method below carries its own path and converter annotations.
 */
@e(a = UrlRpcInterceptorV2.class)
@m(b= RootCATransporter.class)
public interface SearchAddressRpc extends k {

    /**
     * 地址搜索关键字搜索接口
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @f(a = "/mapapi/textsearch")
    @j(a = com.didichuxing.foundation.gson.c.class)
    void searchText(@h(a = "") HashMap<String, Object> params,
                    @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<QueryAddress> callback);

    /**
     * 反地址编码接口
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @f(a = "/mapapi/reversegeo")
    @j(a = com.didichuxing.foundation.gson.c.class)
    void reverseGeo(@h(a = "") HashMap<String, Object> params,
                    @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<GeoInfo> callback);

    /**
     * 地址编码接口
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @f(a = "/mapapi/geocode")
    @j(a = com.didichuxing.foundation.gson.c.class)
    void geocode(@h(a = "") HashMap<String, Object> params,
                 @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<GeocodeResult> callback);
    /**
     * 获取家和公司地址
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @f(a = "/mapapi/gethomeandcompany")
    @j(a = com.didichuxing.foundation.gson.c.class)
    void getHomeAndCompany(@h(a = "") HashMap<String, Object> params,
                           @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<GetCommonAddressResult> callback);

    /**
     * 更新家和公司地址
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @f(a = "/mapapi/updatehomeandcompany")
    @j(a = com.didichuxing.foundation.gson.c.class)
    void updateHomeAndCompany(@h(a = "") HashMap<String, Object> params,
                          @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<HttpResultBase> callback);

}
