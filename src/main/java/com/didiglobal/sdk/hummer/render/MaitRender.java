package com.didiglobal.sdk.hummer.render;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.e_2;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.util.f;
import com.didiglobal.sdk.hummer.HummerSdk;
import com.didiglobal.sdk.hummer.cache.CacheKey;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public class MaitRender implements Render {

    private e_2 hummerRuntime;
    private String url;
    private LoadCallback listener;
    private static String TAG = "GHmMaitRender";


    @Override
    public boolean canHandle(String url) {
        return url.startsWith("hummer://");
    }

    @Override
    public void render(e_2 runtime, String url, LoadCallback callback) {
        this.hummerRuntime = runtime;
        this.url = url;
        this.listener = callback;

        String moduleName = Uri.parse(url).getHost();

        // 本地？
        ModuleInfo moduleInfo = Mait.a(HummerSdk.getAppId(), moduleName);

        // 本地有包，且非按需加载直接加载
        if (moduleInfo != null && moduleInfo.lazy_download == 0) {
            // A null config makes loadBundle use the request overload that takes no config.
            loadBundle(null, moduleInfo);
        } else {
            // Otherwise a config is requested first; its result, cast to BundleConfig, drives the
            // module download.
            Mait.a(HummerSdk.getAppId(), HummerSdk.getConfigKey(), HummerSdk.getConfigOption(), 2, new com.didi.mait.sdk.b.a_2() {

                @Override
                public void onResult(Object o) {
                    download((BundleConfig) o);
                }

                public void download(final BundleConfig config) {
                    Mait.a(HummerSdk.getAppId(), moduleName, config, new com.didi.mait.sdk.c.e() {
                        @Override
                        public void a() {

                        }

                        @Override
                        public void a(ModuleInfo moduleInfo1) {
                            // The module just received is loaded together with the config it came
                            // from.
                            loadBundle(config, moduleInfo1);
                        }

                        @Override
                        public void a(int i) {
                            // The int variant falls back to the moduleInfo found before
                            // downloading, which may be null; then loadFromCache returns null and
                            // the bundle is requested without a config.
                            loadBundle(null, moduleInfo);
                        }

                        @Override
                        public void a(float percent) {

                        }
                    });
                }
            });
        }


    }

    private void loadBundle(BundleConfig bundleConfig, ModuleInfo moduleInfo) {
        // try get from local cache
        BundleResult bundleResult = loadFromCache(moduleInfo);
        // A cached entry counts only when it has JS content, which is also the only kind
        // saveToCache stores.
        if (bundleResult != null && !TextUtils.isEmpty(bundleResult.jsContent)) {
            deliverResult(bundleResult);
        } else {
            if (bundleConfig == null) {
                Mait.a(HummerSdk.getAppId(), url, createBundleCallback());
            } else {
                Mait.a(HummerSdk.getAppId(), url, bundleConfig, createBundleCallback());
            }
        }
    }

    /**
     * The returned callback reads url and listener when it fires, not when it is created.
     */
    private com.didi.mait.sdk.d.b createBundleCallback() {
        return new com.didi.mait.sdk.d.b() {
            @Override
            public void a(boolean lazy) {
                if (listener != null) {
                    listener.onLoadStart(url, lazy);
                }
            }


            @Override
            public void a(BundleResult bundleResult) {
                // A null result goes to the exception branch, so the listener gets onLoadFailure.
                if (bundleResult == null) {
                    a(new RuntimeException("bundleResult is null"));
                    return;
                }

                deliverResult(bundleResult);

                // Only fetched results are saved; a cache hit goes through deliverResult alone and
                // is not written again.
                saveToCache(bundleResult);
            }

            @Override
            public void a(Exception exception) {
                if (listener != null) {
                    listener.onLoadFailure(url, exception);
                }
            }
        };
    }

    private void deliverResult(BundleResult bundleResult) {
        if (bundleResult.module != null) {
            // url, module name and version go to the object that a_2.f returns for the SDK
            // namespace.
            com.didi.hummer.adapter.a_2.f(HummerSdk.getNamespace()).a(url, bundleResult.module.moduleName, bundleResult.module.version);
        }

        LoadCallback listener = this.listener;
        if (listener != null) {
            listener.onLoadSuccess(bundleResult);
            // onRenderStart follows onLoadSuccess, so LoadTracker's render timer starts after the
            // load event is sent.
            listener.onRenderStart(url);
        }

        e_2 hummerRuntime = this.hummerRuntime;
        if (hummerRuntime != null) {
            hummerRuntime.a(bundleResult.jsContent, "file://" + bundleResult.jsFilePath);
        }
    }

    private BundleResult loadFromCache(ModuleInfo moduleInfo) {
        BundleResult bundleResult = null;

        if (HummerSdk.getMemoryCache() != null && moduleInfo != null) {
            // The path of what f.b.b returns for the URL is the third key part, so pages of one
            // module version are cached separately.
            String pageRouter = com.didi.mait.sdk.f.b.b(url).getPath();
            CacheKey key = new CacheKey(moduleInfo.moduleName, moduleInfo.version, pageRouter);

            bundleResult = HummerSdk.getMemoryCache().get(key);

            f.a(TAG, "loadFromCache, cache success result: " + bundleResult);
        }

        return bundleResult;
    }

    private void saveToCache(BundleResult bundleResult) {
        if (HummerSdk.getMemoryCache() != null && bundleResult.module != null
                && !TextUtils.isEmpty(bundleResult.jsContent)) {
            String pageRouter = com.didi.mait.sdk.f.b.b(url).getPath();
            // This key must be built as in loadFromCache, from module name, version and URL path,
            // or later lookups miss.
            CacheKey key = new CacheKey(bundleResult.module.moduleName, bundleResult.module.version, pageRouter);

            BundleResult prevResult = HummerSdk.getMemoryCache().put(key, bundleResult);

            f.a(TAG, "saveToCache, save cache success result: " + prevResult);
        }
    }

}
