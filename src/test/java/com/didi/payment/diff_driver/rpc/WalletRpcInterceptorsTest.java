/*
 * Runs each wallet interceptor against a hand-made chain that records the request passed on, so
 * the test can compare it with the one that went in. The params interceptor is expected to rebuild
 * requests to wallet hosts with the common parameters. It must keep query values the caller
 * already set and pass other hosts through untouched. The header interceptor fills in the JSON
 * hint header only when that header exists and parses.
 */
package com.didi.payment.diff_driver.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.utils.WalletCommonParamsUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's request interceptors: only wallet hosts get the common parameters, and nothing already set is replaced. */
@RunWith(RobolectricTestRunner.class)
public class WalletRpcInterceptorsTest {

    /**
     * The last request given to proceed; each intercept call overwrites it.
     */
    private HttpRequest sent;

    /**
     * proceed records the request and answers 200 with no headers and no body, so each interceptor
     * runs to its end without a network.
     */
    private Interceptor.Chain<HttpRequest, HttpResponse2> chain(HttpRequest request) {
        return new Interceptor.Chain<HttpRequest, HttpResponse2>() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }

            @Override
            public HttpResponse2 proceed(HttpRequest next) {
                sent = next;
                return new HttpResponse2(200, Collections.emptyList(), null);
            }
        };
    }

    @Before
    public void setUp() {
        // The common-parameter helper needs an application context before any interceptor runs.
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void paramsAreAddedOnlyForWalletHostsAndNeverOverTheCallersOwn() {
        // Before the registry lands, the app's services answer null: such values are not sent.
        Object terminalId = WalletCommonParamsUtil.getAllParams(null).get("terminal_id");
        HttpRequest wallet = new HttpRequest.Builder().get("https://wallet-br.paysvc.example/api/v3/home?trip_country=XX").build();
        new WalletParamsHttpRpcInterceptor().intercept(chain(wallet));
        Uri url = Uri.parse(sent.getUrl());
        // A wallet host gets a new request object rather than the original.
        assertNotSame(wallet, sent);
        // The expected value follows what the helper reports at this moment; when that is null,
        // the parameter is absent and getQueryParameter also gives null.
        assertEquals(terminalId == null ? null : terminalId.toString(), url.getQueryParameter("terminal_id"));
        // The caller's own "XX" survives instead of being replaced by the common value.
        assertEquals("XX", url.getQueryParameter("trip_country"));
        // lang is not added to the query.
        assertNull(url.getQueryParameter("lang"));

        HttpRequest other = new HttpRequest.Builder().get("https://maps.example/route").build();
        new WalletParamsHttpRpcInterceptor().intercept(chain(other));
        // Any other host reaches proceed as the very same object.
        assertSame(other, sent);
    }

    @Test
    public void hintHeaderIsCompletedOnceAndABrokenHeaderIsLeftAlone() throws Exception {
        HttpRequest wallet = new HttpRequest.Builder().get("https://pay.paysvc.example/x")
                .addHeader("didi-header-hint-content", "{\"lang\":\"pt-BR\"}").build();
        new WalletHeaderHttpRpcInterceptor().intercept(chain(wallet));
        // The hint is merged into the existing header, so the header count stays at one.
        assertEquals(1, sent.getHeaders().size());
        JSONObject hint = new JSONObject(sent.getHeader("didi-header-hint-content"));
        assertEquals("pt-BR", hint.getString("lang"));
        // The caller's "pt-BR" is kept, and a timeout of 20000 ms is added beside it.
        assertEquals(20000, hint.getLong("app_timeout_ms"));

        HttpRequest broken = new HttpRequest.Builder().get("https://pay.paysvc.example/x")
                .addHeader("didi-header-hint-content", "not json").build();
        new WalletHeaderHttpRpcInterceptor().intercept(chain(broken));
        // A value that is not JSON goes out exactly as given.
        assertEquals("not json", sent.getHeader("didi-header-hint-content"));
    }

    @Test
    public void walletRequestWithoutAHintHeaderGoesOutUnchanged() {
        HttpRequest wallet = new HttpRequest.Builder().get("https://pay.paysvc.example/x").build();
        new WalletHeaderHttpRpcInterceptor().intercept(chain(wallet));
        // Without the hint header, a wallet request leaves with its URL unchanged and no header
        // added.
        assertEquals("https://pay.paysvc.example/x", sent.getUrl());
        assertNull(sent.getHeader("didi-header-hint-content"));
    }
}
