/*
 * Turns short links into full deep links. getShortLinkCode accepts an http(s) URI on the
 * short-link host whose first path segment is a known scene and returns the second segment as the
 * code. openShortLink appends a code to a prefix and resolves it with followRedirect. It routes
 * the returned location through SchemeRouter and reports the outcome and elapsed milliseconds
 * through OmegaEventReporter. followRedirect makes one GET with redirects turned off and takes the
 * Location header of a 3xx reply as the answer, without following later hops. When the ApolloSdk
 * experiment is enabled, the prefix and timeout come from it.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.analysis.monitor.CommonMonitor;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.analysis.monitor.LogBuilder;
import com.didiglobal.driver.core.support.manager.SchemeRouter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <pre>
 *     desc   : 短链变长链处理类
 * </pre>
 */

public class ShortLinkUtil {

    /**
     * First-level path segments accepted as short-link scenes; matching is exact and
     * case-sensitive.
     */
    private static final String[] shortLinkDomains = new String[]{"d9", "dg", "da", "d9-pre", "dg-pre", "da-pre"};
    /**
     * Only these statuses count as a redirect; any other code, including 304, is reported as a
     * failure.
     */
    private static final int[] redirectCodes = new int[]{300, 301, 302, 303, 307, 308};

    /**
     * 返回独立短链的短链代码
     *
     * @param uri 可能是短链的 URI
     * @return null 表示不是独立短链
     */
    public static String getShortLinkCode(Uri uri) {
        if (uri == null) {
            return null;
        }

        // The scheme comparison is case-sensitive, so only lowercase "http" and "https" get past
        // this check.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return null;
        }

        String host = uri.getHost();
        if ("oia.shortlink.example".equals(host)) {
            final List<String> paths = uri.getPathSegments();
            if (paths != null && paths.size() > 1) {
                // 第一级 path：表示短链场景（内部大域）
                final String length1Path = paths.get(0);
                // 第二级 path：真正的短链代码

                for (String domain : shortLinkDomains) {
                    if (domain.equals(length1Path)) {
                        return paths.get(1);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the experiment is missing or disabled, and openShortLink then keeps its
     * built-in defaults.
     */
    private static ApolloParams getShortLinkConfig() {
        ApolloExperiment exp = ApolloSdk.getExperiment("global_deeplink_short_link_hostname");
        if (exp != null && exp.isEnabled()) {
            return exp.getParams();
        }

        return null;
    }

    /**
     * 打开短链
     *@param source 调用场景
     * @param length1Path 短链代码
     * @param autoOpen 是否自动打开 deeplink
     */
    public static void openShortLink(final String source,String length1Path, boolean autoOpen) {
        try {
            // An empty code returns quietly, with no request and no report.
            if (TextUtils.isEmpty(length1Path)) {
                return;
            }

            String prefix = "https://d.shortlink.example";
            // Timeout in milliseconds; this default of 5000 is used whenever the experiment is
            // off.
            long to = 5000L;
            ApolloParams rule = getShortLinkConfig();
            if (rule != null) {
                prefix = rule.getParam("url", "https://d.shortlink.example");
                // to_sec is in seconds and is scaled to milliseconds, so to_sec 3 gives 3000; when
                // the key is absent the fallback 5 gives 5000.
                to = rule.getParam("to_sec", 5) * 1000L;
            }
            // Copied into a final local so the anonymous callback can read it.
            final long timeout = to;

            final String url = prefix + "/" + length1Path;
            final Context context = DriverApplication.getInstance().getApplicationContext();
            // A null application context skips both the request and any report.
            if (context != null) {
                final long startTime=System.currentTimeMillis();
                followRedirect(context, url, new RedirectCallback() {
                    @Override
                    public void onSuccess(final String url) {
                        final long timeMils=System.currentTimeMillis()-startTime;
                        // The timeout is not applied to the request itself; it is checked only
                        // after the reply arrives. With timeout 5000, a location that arrives
                        // after 6200 ms is reported as failure code 10001 and is not routed.
                        if (TextUtils.isEmpty(url)||timeMils>timeout) {
                            OmegaEventReporter.reportDeeplinkCall(source,url,"fail","10001" ,timeMils);
                        } else {
                            // The location is parsed exactly as received, so a relative value
                            // reaches SchemeRouter unresolved.
                            SchemeRouter.getInstance().route(context, Uri.parse(url), autoOpen);
                            OmegaEventReporter.reportDeeplinkCall(source,url,"success","0" ,timeMils);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        final long timeMils=System.currentTimeMillis()-startTime;
                        // code is 10000 for an I/O failure, or the HTTP status for a non-redirect
                        // reply or a redirect without a location.
                        OmegaEventReporter.reportDeeplinkCall(source, "",  "fail", String.valueOf(code), timeMils);
                    }
                });
            }
        }catch (Exception e){
            // Catches only exceptions thrown while setting up the request; the callbacks above run
            // later on OkHttp's callback thread, outside this try.
            CommonMonitor.getInstance().reportErrorMsg(
                    new LogBuilder("applink", "applink_error", new ExtraParams2(e.toString(), Arrays.toString(e.getStackTrace()))),
                    null, null
            );
        }
    }

    /**
     * Follow 短链吗。
     *
     * @param context 上下文
     * @param url 目标Url
     * @param callback 回调
     */
    public static void followRedirect(final Context context, String url, final RedirectCallback callback) {
        // The user-agent comes from buildUserAgent, which escapes characters that OkHttp refuses
        // in header values.
        Request request = new Request.Builder()
                .get()
                .header("user-agent", buildUserAgent(context))
                .url(url)
                .build();
        // Each call builds its own client. With redirects off, the 3xx reply itself reaches
        // onResponse, so its Location header can be read.
        new OkHttpClient.Builder()
                // 禁止 OkHttp 自动重定向
                .followRedirects(false).build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException, such as a connection error, timeout or cancellation, maps to
                // the fixed code 10000.
                callback.onFailure(10000, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Headers and status are read out before closing, because only they are needed and
                // the body is never consumed.
                Headers headers = response.headers();
                int code = response.code();
                response.close();
                boolean redirect = false;
                for (int r : redirectCodes) {
                    if (code == r) {
                        redirect = true;
                        break;
                    }
                }

                if (redirect) {
                    // 跳转地址，可能是相对地址
                    final String loc = headers.get("location");
                    if (!TextUtils.isEmpty(loc)) {
                        callback.onSuccess(loc);
                        return;
                    }
                    // A redirect status with a missing or empty Location is a failure that carries
                    // the real status code.
                    callback.onFailure(code, "response code is " + code + "," + "but no location found in headers!");
                    return;
                }

                callback.onFailure(code, "response code is " + code + "," + "not REDIRECT");
            }
        });
    }


    /**
     * 解决 okhttp 禁止 header 包含中文。
     *
     *  默认的：
     *  mUserAgent = WebSettings.getDefaultUserAgent(context);
     *  mUserAgent = System.getProperty("http.agent");
     *
     *  有中文，okhttp 不认。
     *
     * @param context
     * @return
     */
    private static String buildUserAgent(final Context context){
        // Uses the WebView default user-agent and falls back to the http.agent system property if
        // that call throws; if both give null, the result is an empty string.
        String defaultUserAgent;
        try {
            defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            defaultUserAgent = System.getProperty("http.agent");
        }

        final StringBuilder sb = new StringBuilder();
        if (defaultUserAgent != null) {
            for (int i = 0, length = defaultUserAgent.length(); i < length; i++) {
                char c = defaultUserAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                }
                else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Both methods are called from OkHttp's callback thread, so any UI work must be moved by the
     * implementation.
     */
    public interface RedirectCallback {
        void onSuccess(String url);

        // code=10000 表示请求失败
        void onFailure(int code, String msg);
    }
}
