/*
 * Hosts a web page for a URL carried in the launching Intent, linking a custom WebView to the
 * app's title bar, permissions, sharing and activity-result handling. onCreate builds the page
 * model from the Intent and rejects any URL that is neither a network URL nor an asset URL, then
 * builds the layout. Calling setContentView runs setupWebView, which sets the WebView clients and
 * starts loading, so model, hybridSession and overlayLayout must exist before that call. Page
 * scripts then reach the activity through the container callbacks (updateUI, invokeJs,
 * dispatchEvent, share, setCloseCallback), which store state that the title bar and
 * handleBackPress read later. A back press goes through a fixed chain: confirm dialog, leaving
 * fullscreen, the page's close callback, special targets, and then web history or finish.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.HybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridWebContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.NetworkUtil;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didichuxing.driver.sdk.widget.titlebar.WebTitleLeftView;
import com.didichuxing.driver.sdk.widget.titlebar.WebTitleRightView;
import com.didiglobal.api.hybrid.FileChooserCallback;
import com.didiglobal.api.hybrid.HybridContainer;
import com.didiglobal.api.hybrid.HybridModel;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.api.hybrid.ImageCaptureHandler;
import com.didiglobal.api.hybrid.WebContext;
import com.didiglobal.api.share.ShareModel;
import com.didiglobal.api.share.ShareServiceProxy;
import com.didiglobal.api.unipay.UniPayDelegate;
import com.didiglobal.driver.analysis.BlankMonitor;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.core.TitleBarHelper;
import com.didiglobal.driver.core.sdk.hybrid.model.DialogConfig;
import com.didiglobal.driver.core.sdk.hybrid.model.WebViewCallback;
import com.didiglobal.driver.core.sdk.hybrid.module.FileModule;
import com.didiglobal.driver.core.sdk.hybrid.module.ImageModule;
import com.didiglobal.driver.core.sdk.hybrid.module.InfoModule;
import com.didiglobal.driver.core.sdk.hybrid.module.RunningStateModule;
import com.didiglobal.driver.core.sdk.hybrid.track.HybridTrack;
import com.didiglobal.driver.core.sdk.hybrid.util.AppBehaviorLifecycleObserver;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.ViewFinder2;
import com.didiglobal.driver.core.support.util.permission.PermissionCallback2;
import com.didiglobal.driver.core.support.util.permission.PermissionRequester;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.garvidor.didi.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActivity extends BaseRawActivity implements HybridWebContainer, UpdateUIHandler, FileChooserCallback, HybridContainer, PermissionCallback2, FilterSwitch {
    /**
     * Local broadcast action that reloadReceiver listens for; receiving it only turns
     * setResultOnFinish back on.
     */
    private static final String ACTION_WEB_VIEW_RELOAD = "ACTION_WEB_VIEW_RELOAD";
    /**
     * Bundled asset page loaded by sendResult when a page fails. findBackOffset skips it in
     * history, and applyTitle shows no back/close pair while it is displayed.
     */
    private static final String KEY_ERROR_URL = "file:///android_asset/connect_error.html";
    /**
     * Request code for the WebView file chooser. onActivityResult matches it to deliver or cancel
     * filePathCallback.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 150;
    /**
     * Request code for the camera permission asked for before the file chooser opens. onGranted
     * and onDenied act only on this code.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 160;

    /**
     * Created in onCreate. If it is still null when setupWebView runs, it is looked up in the view
     * tree instead.
     */
    protected HookedResourceWebView webView;
    protected FrameLayout rootLayout;
    protected FrameLayout overlayLayout;
    /**
     * Created in setupWebView. handleBackPress asks it first to leave fullscreen video.
     */
    protected HybridChromeClient chromeClient;
    private HybridModel model;
    private ShareModel shareModel;
    /**
     * Load-timing tracker for this page, marked started in onCreate and requested just before
     * loadUrl. It is also handed to the WebView client.
     */
    private PageLoadTracker hybridSession;
    private TitleBar webTitleBar;
    private WebTitleLeftView titleLeftView;
    private WebTitleRightView titleRightView;
    /**
     * Arguments from the SET_TITLE_BAR_RIGHT UI action: [0] menu text, [1] JS function name, [2]
     * optional color. applyTitle reads them, and shouldOverrideUrl clears them so the next page
     * falls back to the model's right menu.
     */
    private Object[] updateArgs;
    private boolean bypassInterceptor = false;
    /**
     * Close callback set by the page through setCloseCallback. handleBackPress calls it instead of
     * navigating while hasBackCallback is true.
     */
    private Callback backCallback;
    /**
     * Handler built from a dispatched JSON event. The title bar's close button lets it consume the
     * tap before finishing. onPageStarted and onNewIntent clear it.
     */
    private WebViewCallback backHandler;
    /**
     * Set by sendResult after a load error and cleared on the next page start. While true,
     * shouldInterceptBack reports true.
     */
    private boolean loadError = false;
    /**
     * Tracks whether a close callback is active. onPageStarted clears it without clearing
     * backCallback, so the callback stays stored but is skipped until setCloseCallback runs again.
     */
    private boolean hasBackCallback = false;
    /**
     * Pending WebView file-chooser callback. It is answered exactly once, with URIs or null, and
     * then set to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ImageCaptureHandler fileChooser;
    /**
     * Created lazily on the first file chooser request. onRequestPermissionsResult forwards
     * unmatched codes to it once it exists.
     */
    private PermissionRequester permissionHelper;

    /**
     * When true, finish reports RESULT_OK to the caller. It can be turned off through
     * setResultOnFinishFlag, and close() or the reload broadcast turn it back on.
     */
    private boolean setResultOnFinish = true;


    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClicked();
        }
    };
    /**
     * Default right-menu action: opens the model's right-menu link in a new web page, using the
     * menu text as its argument. It does nothing when no model is set.
     */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final HybridModel model = HybridActivity.this.model;
            if (model == null) {
                return;
            }

            HybridRouterProxy.getInstance().openWebViewWithParam(HybridActivity.this, model.getRightMenuLink(), model.getRightMenu());
        }
    };

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing context, intent or action is ignored, so the equals check below never sees
            // null.
            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (ACTION_WEB_VIEW_RELOAD.equals(intent.getAction())) {
                DriverLogger.getInstance().logFile2("onReceive ACTION_WEB_VIEW_RELOAD");
                HybridActivity.this.setResultOnFinish = true;
            }
        }
    };


    /**
     * Dialog settings that a page sends through invokeJs. showConfirmDialog reads its reset flag,
     * URL fragment and content. onNewIntent and a confirmed dialog clear it.
     */
    private DialogConfig navBarStyle;
    /**
     * At most one process-lifecycle observer registered by invokeJsWithCallback. It is removed
     * before being replaced and again in onDestroy.
     */
    private AppBehaviorLifecycleObserver appBehaviorObserver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before anything else here, because the tracking call, the URL check
        // and setupWebView (run from setContentView) all read it.
        model = new HybridModel.Builder(getIntent()).build();
        String url = model.getUrl();
        HybridTrack.trackOpenWebView(this, model.getPureUrl());
        // Only http/https network URLs or asset URLs are shown. Anything else, including an empty
        // URL, finishes the activity before any view is built.
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isAssetUrl(url)) {
            finish();
            return;
        }
        hybridSession = new PageLoadTracker(model.getPureUrl(),
                FusionEngine.getInterceptor().shouldIntercept(this, model.getUrl()));
        hybridSession.markStart();
        showTitleBar = model.hasTitleBar();
        if (!model.hasTitleBar() && !model.hasGoBack()) {
            // Pages with neither a title bar nor go-back use a fade transition in place of the
            // default one.
            overridePendingTransition(R.anim.driver_sdk_alpha_in, R.anim.driver_sdk_alpha_out);
        }
        try {
            rootLayout = new FrameLayout(this);
            rootLayout.setFitsSystemWindows(true);
            webView = new HookedResourceWebView(this);
            // When the remote toggle is on, the WebView background is set to one of two colors,
            // chosen by whether dark mode applies, before any content draws.
            if (ApolloSdk.getToggle("global_driver_dark_h5_background_enabled").isEnabled()) {
                webView.setBackgroundColor(Color.parseColor(DarkModeManager.INSTANCE.shouldApplyDarkMode() ? "#141414" : "#F5F5F7"));
            }
            rootLayout.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Hidden overlay on top of the WebView. It is passed to the chrome client in
            // setupWebView, so it has to be created before setContentView.
            overlayLayout = new FrameLayout(this);
            overlayLayout.setVisibility(View.GONE);
            rootLayout.addView(overlayLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The overridden setContentView also runs setupWebView, which configures the WebView
            // and starts loading the URL.
            setContentView(rootLayout);
        } catch (final Exception e1) {
            ToastUtils.showInfoLong(R.string.driver_sdk_webview_no_webview_found);
            HybridTrack.logTrack("create error" + e1, null);
            finish();
            return;
        }
        navBarStyle = null;

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WEB_VIEW_RELOAD);
        // Registered only after the layout succeeds. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, filter);

        // A page that is disabled for the filter, or whose title bar is hidden, is reported as an
        // unbroadcast page entry.
        if (!isEnabled() || isTitleBarHidden()) {
            OmegaEventReporter.reportUnbroadcastPageEnter("HybridActivity " + model.getUrl());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            HybridTrack.trackPickImageStep("onRestoreInstanceState");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            HybridTrack.trackPickImageStep("onSaveInstanceState");
        }
    }

    @Override
    public void setContentView(final View view) {
        try {
            // Both overloads run setupWebView after the view is attached. An exception from either
            // step is logged here instead of being thrown.
            super.setContentView(view);
            setupWebView(view, null);
        } catch (final Exception exp) {
            DriverLogger.getInstance().logLocation("HybridActivity Exception" + exp.getMessage());
        }
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        try {
            super.setContentView(view, params);
            setupWebView(view, null);
        } catch (final Exception exp) {
            DriverLogger.getInstance().logLocation("HybridActivity Exception" + exp.getMessage());
        }
    }

    /**
     * Binds the title bar and the WebView from the root view tree, sets the user agent and
     * clients, then loads the model's URL. The savedInstanceState argument is not read.
     */
    protected void setupWebView(View view, Bundle savedInstanceState) {
        final ViewFinder2 finder = new ViewFinder2(view.getRootView());
        if (model != null && model.hasTitleBar()) {
            // The title bar is found by class in the root view, so it is set only when the
            // hierarchy holds a TitleBar.
            webTitleBar = finder.findViewByClass(TitleBar.class);
            titleLeftView = new WebTitleLeftView(this);
            titleRightView = new WebTitleRightView(this);
            // Country-specific styling runs before the title is applied, and applyTitle runs it
            // again afterwards.
            applyNavigationStyle();
            if (!TextUtils.isEmpty(model.getTitle())) {
                applyTitle(model.getTitle());
            }
        }
        try {
            if (webView == null) {
                webView = finder.findViewByClass(HookedResourceWebView.class);
            }
            if (null != webView) {
                // 设置UA
                final WebSettings webSettings = webView.getSettings();
                webSettings.setUserAgentString(webSettings.getUserAgentString()
                        + DeviceInfo2.getUserAgentSuffix(this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets an https page load some http subresources. The
                    // setting exists only from Lollipop on.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // 初始化控制器
                webView.setWebViewClient(new HybridWebViewClient(this, hybridSession));
                chromeClient = new HybridChromeClient(this, overlayLayout);
                // Entering fullscreen video hides the title bar, and leaving it shows the title
                // bar again.
                chromeClient.setFullscreenListener(new HybridChromeClient.FullscreenListener() {
                    @Override
                    public void onFullscreenChanged(boolean isFullscreen) {
                        if (webTitleBar != null) {
                            webTitleBar.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                webView.setWebChromeClient(chromeClient);
                if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                    // The tracker is marked requested just before loadUrl, so its timing starts at
                    // the actual request.
                    hybridSession.markRequested();
                    webView.loadUrl(model.getUrl());
                    if(TextUtil.isNotBlank(model.getUrl())){
                        // Blank-screen monitoring is keyed by the URL, and onDestroy stops it with
                        // the same model URL.
                        BlankMonitor.getInstance().startMonitor(model.getUrl(),webView);
                    }
                    HybridTrack.logTrack("loadUrl", model.getPureUrl());
                }
            }
        } catch (final Exception e1) {
            // 处理没有WebView的错误信息
            ToastUtils.showInfoLong(R.string.driver_sdk_webview_no_webview_found);
            HybridTrack.logTrack("create error" + e1, null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final RunningStateModule module = getModule(RunningStateModule.class);
        if (module != null) {
            // Every resume and pause tells the page's running-state module, if one is exported,
            // whether it is in the foreground or background.
            module.onRunningInForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        final RunningStateModule module = getModule(RunningStateModule.class);
        if (module != null) {
            module.onRunningInBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reloadReceiver);
        final FusionWebView pagerWebView = getWebView();
        if (null != pagerWebView) {
            // 先停掉声音，再销毁WebView
            pagerWebView.loadUrl("javascript:(function(){Array.prototype.slice.call(document.getElementsByTagName('audio')).concat(Array.prototype.slice.call(document.getElementsByTagName('video'))).forEach(function(av){try{av.pause();}catch(e){console.log(e.stack);}});})();");
            pagerWebView.clearFocus();
            pagerWebView.removeAllViews();
            pagerWebView.destroyWebView();
        }
        if (isEnabled()) {
            isTitleBarHidden();
        }
        if (appBehaviorObserver != null) {
            // Removes the background observer so it stops calling into a destroyed page.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(appBehaviorObserver);
        }

        BlankMonitor.getInstance().stopMonitor(model.getUrl());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView != null) {
            webView.onActivityStart();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the payment delegate first, whatever the request code.
        UniPayDelegate.getInstance().handleActivityResult(requestCode, resultCode, data);

        // These image request codes are handled even when the result is not RESULT_OK, so the
        // image module also sees cancellations.
        switch (requestCode) {
            case 101:
            case 110:
                getModule(ImageModule.class).handleActivityResult(requestCode, resultCode, data);
                break;
            case 103:
            case 104:
            case 105:
            case 106:
                getModule(ImageModule.class).handleActivityResult(requestCode, resultCode, data);
                break;
        }

        // The codes below are handled only for RESULT_OK, apart from the file chooser cancel path
        // in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 124:
                    getModule(InfoModule.class).onReadPhoneContactResult(data);
                    break;
                case 1:
                    // A successful result for request code 1 reloads the current page.
                    getWebView().reload();
                    break;
                case 130:
                case 131:
                    getModule(ImageModule.class).handleActivityResult(requestCode, resultCode, data);
                    break;
                case 1000:
                    getModule(FileModule.class).handleActivityResult(requestCode, resultCode, data);
                    break;
                case REQUEST_CODE_FILE_CHOOSER:
                    if (filePathCallback != null) {
                        Uri[] resultUris;
                        // Without a chooser helper, the URIs are read by the static helper
                        // directly from the result intent.
                        if (fileChooser == null) {
                            resultUris = ImageCaptureHandler.extractResultUris(resultCode, data);
                        } else {
                            resultUris = fileChooser.getResultUris(resultCode, data);
                        }
                        filePathCallback.onReceiveValue(resultUris);
                        // Cleared after delivery so the same WebView callback is never answered
                        // twice.
                        filePathCallback = null;
                    }
                    break;
            }
        } else {
            // A cancelled or failed file choice answers the WebView with null so the page's file
            // input is not left waiting.
            if (requestCode == REQUEST_CODE_FILE_CHOOSER && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 120, 121 and 130 belong to the image module. Other codes go to the requester
        // created for the file chooser, or to the superclass when it does not exist yet.
        switch (requestCode) {
            case 120:
            case 121:
            case 130:
                final ImageModule imageModule = getModule(ImageModule.class);
                if (imageModule != null) {
                    imageModule.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                if (permissionHelper != null) {
                    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (model != null) {
            // The stored Intent is replaced only when the current page URL contains "dRecommend".
            // The model is not rebuilt, so the page keeps its original URL.
            if (!TextUtils.isEmpty(model.getUrl()) && model.getUrl().contains("dRecommend")) {
                this.setIntent(intent);
            }
        }
        // Dialog config and event handler from the previous page state are dropped when a new
        // Intent arrives.
        navBarStyle = null;
        backHandler = null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    public HybridModel getModel() {
        return model;
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    /**
     * Looks up a module exported by the WebView. It returns null when there is no WebView or the
     * module is not exported.
     */
    public final Object findModule(final Class clazz) {
        final FusionWebView field = getWebView();
        return field != null ? field.getExportModule(clazz) : null;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends HybridModule> T getModule(final Class<T> clazz) {
        return (T) findModule(clazz);
    }

    @Override
    public void updateUI(String action, Object... params) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Stores the right-menu arguments, then re-applies the current title so applyTitle
        // rebuilds the right button from them.
        if ("com.didiglobal.component.intent.action.SET_TITLE_BAR_RIGHT".equals(action)) {
            updateArgs = params;
            final TitleBar titleBar = getTitleBar();
            if (titleBar != null && params != null && params.length > 0) {
                applyTitle(titleBar.getTitle());
            }
        } else if ("ACTION_SET_NAVIGATION_BAR_STYLE".equals(action)) {
            if (params == null || params.length <= 0) {
                return;
            }
            // Positional arguments: background color, text color, style, button style and hidden
            // flag. The first two must be Strings and the rest boxed ints.
            String backgroundColor = (String) params[0];
            String textColor = (String) params[1];
            int style = (int) params[2];
            int buttonStyle = (int) params[3];
            // 0 : show; 1 : hide
            int hidden = (int) params[4];
            // Any hidden value other than 1 shows the bar.
            applyStatusBar(1 != hidden);
            applyNavigationBarStyle(backgroundColor, textColor, style, buttonStyle);
        } else if ("UI_SET_IMMERSE".equals(action)) {
            if (getTitleBar() == null || params == null || params.length <= 0) {
                return;
            }
            // Arguments are two Booleans: immersive, then light font. The action is ignored when
            // there is no title bar.
            setImmersive((Boolean) params[0], (Boolean) params[1]);
        }
    }

    @Override
    public void applyTitle(String title) {
        final HybridModel model = this.model;
        if (model != null && getTitleBar() != null && !TextUtils.isEmpty(title)) {
            final TitleBar titleBar = getTitleBar();
            final FusionWebView fusionView = getWebView();
            final String rightMenu;
            View.OnClickListener onRightClickListener = shareClickListener;
            Integer rightMenuColor = null;
            if (updateArgs != null && updateArgs.length > 0) {
                rightMenu = String.valueOf(updateArgs[0]);
                // With updateArgs ["Help", "onHelp"], the right button shows "Help" and its tap
                // runs javascript:onHelp(); in the page.
                final String callbackName = updateArgs.length < 2 ? null : String.valueOf(updateArgs[1]);
                onRightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fusionView != null) {
                            fusionView.loadUrl("javascript:" + callbackName + "();");
                        }
                    }
                };
                try {
                    // When there is no third argument, or the color cannot be parsed, the
                    // exception is swallowed and rightMenuColor stays null.
                    String color = updateArgs.length < 3 ? null : String.valueOf(updateArgs[2]);
                    rightMenuColor = Color.parseColor(color);
                } catch (Exception ignored) {
                }
            } else {
                rightMenu = model.getRightMenu();
            }
            // An empty menu text removes the click listener, so no right action is attached.
            if (TextUtils.isEmpty(rightMenu)) {
                onRightClickListener = null;
            }
            titleBar.setTitleWithMenu(title, null, backClickListener, rightMenu, rightMenuColor, onRightClickListener);
            // 左按钮
            final WebTitleLeftView titleLeftView = getTitleLeftView();
            // The back/close pair appears only when the WebView has history to go back to and is
            // not showing the error page.
            if (titleLeftView != null && fusionView != null && fusionView.canGoBack()
                    && !KEY_ERROR_URL.equals(webView.getUrl())) {
                titleLeftView.setBackListener(backClickListener);
                titleLeftView.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button finishes the activity unless a dispatched event handler
                        // consumes the tap.
                        if (backHandler != null && backHandler.invoke(fusionView)) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
                titleBar.setLeftView(titleLeftView);
            }

            applyNavigationStyle();
        }
    }


    @Override
    public void setTitle(String title) {
        // Do nothing
    }

    @Override
    public void onPageStarted(String url) {
        // Every page start resets the per-page back behaviour and the error flag, so these
        // settings never carry over to the next page.
        hasBackCallback = false;
        backHandler = null;
        loadError = false;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Clearing the right-menu arguments makes the next applyTitle use the model's menu again.
        updateArgs = null;
        // URLs accepted by the checker are loaded in this WebView and reported as handled. All
        // others return false, leaving them to the caller.
        if (UrlChecker.shouldLoadInWebView(url)) {
            getWebView().loadUrl(url);
            return true;
        }

        return false;
    }

    @Override
    public void sendResult(String url, int errorCode, String description) {
        // Any load error replaces the content with the bundled error page and sets loadError,
        // which makes back presses go through the full intercept chain.
        getWebView().loadUrl(KEY_ERROR_URL);
        loadError = true;
        HybridTrack.logTrack("onReceiveError", url);
    }

    /** The container's title script: the page's title. */
    @Override
    public void injectScript(String script) {
        applyTitle(script);
    }

    /** The container's reload: shows the share button that share() prepared. */
    @Override
    public void reload2() {
        showShareButton();
    }

    @Override
    public void goBack() {
        hideShareButton();
    }

    @Override
    public void loadUrl2(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public void share(ShareModel model) {
        shareModel = model;
    }

    @Override
    public void showShareButton() {
        // Does nothing until share() has stored a model. The button is attached only when the
        // share model has channel entries.
        final ShareModel share = shareModel;
        if (share == null) {
            return;
        }
        final TitleBar titleBar = getTitleBar();
        final View rightView = getTitleRightView();
        if (titleBar != null && rightView != null && share.channelModels != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share2(share);
                }
            });
            titleBar.setRightView(rightView);
        }
    }

    @Override
    public void hideShareButton() {
        View rightView = getTitleRightView();
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
    }

    public void share2(ShareModel shareModel) {
        shareWithCallback(shareModel, null);
    }

    @Override
    public void shareWithCallback(ShareModel shareModel, JsCallback callback) {
        // The JS callback is adapted to a method reference. A null callback is passed on as null.
        ShareServiceProxy.getInstance().showSharePopupWithCallback(this, shareModel, callback == null ? null : callback::onCallBack);
    }

    @Override
    public WebContext getWebContext() {
        // A new context object is built on every call.
        return new WebContext(getWebView(), this);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    public final TitleBar getTitleBar() {
        return webTitleBar;
    }

    public WebTitleRightView getTitleRightView() {
        return titleRightView;
    }

    public WebTitleLeftView getTitleLeftView() {
        return titleLeftView;
    }

    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return this;
    }

    @Override
    public void invokeJs(JSONObject action) {
        // 保存json
        final DialogConfig config = new DialogConfig(action);
        navBarStyle = config;
        final WebView webView = getWebView();
        if (!TextUtils.isEmpty(navBarStyle.jsCallback)) {
            HybridContainer.Callback callback = new HybridContainer.Callback() {
                @Override
                public void onClose() {
                    if (webView != null) {
                        webView.loadUrl("javascript:" + config.jsCallback + "();");
                    }
                }
            };
            setCloseCallback(callback);
        } else {
            setCloseCallback(null);
        }
    }

    @Override
    public void dispatchEvent(JSONObject action) {
        // Replaces any earlier handler. Only the title bar's close button consults it.
        backHandler = new WebViewCallback(action);
    }

    @Override
    public void setCloseCallback(Callback callback) {
        backCallback = callback;
        hasBackCallback = callback != null;
    }

    @Override
    public void close() {
        setResultOnFinish = true;
    }

    @Override
    public void invokeJsWithCallback(JSONObject action, JsCallback callback) {
        // Each "action_app_enter_background" entry replaces the previous observer, so duplicates
        // still leave a single registration. Other action types are ignored.
        JSONArray array = action.optJSONArray("action_type");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                //监听app目前的状态
                String actionType = array.optString(i);
                if ("action_app_enter_background".equals(actionType)) {
                    if (appBehaviorObserver != null) {
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(appBehaviorObserver);
                    }
                    appBehaviorObserver = new AppBehaviorLifecycleObserver(() -> {
                        HybridActivity.notifyEnterBackground(callback);
                    });
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(appBehaviorObserver);
                }
            }
        }
    }

    /**
     * Sends {"action_type":"action_app_enter_background"} to the page callback when the process
     * goes to the background.
     */
    private static void notifyEnterBackground(JsCallback callback) {
        Map<String, String> callbackData = new HashMap<>();
        callbackData.put("action_type", "action_app_enter_background");
        JSONObject jsonObject = new JSONObject(callbackData);
        callback.onCallBack(jsonObject);
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    public void setResultOnFinishFlag(boolean flag) {
        this.setResultOnFinish = flag;
    }

    @Override
    public void finish() {
        if (setResultOnFinish) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onActivityStop();
        }
    }

    /**
     * A shown confirm dialog takes over the press. The dialog's confirm button runs the back
     * handling later.
     */
    public void onBackClicked() {
        final boolean resetNavBarStyle = showConfirmDialog();
        if (resetNavBarStyle) {
            return;
        }

        handleBackPress();
    }

    /**
     * Shows a confirm/cancel dialog when the stored config asks for reset and the current URL
     * contains its URL fragment. It returns whether the dialog was shown. Confirming runs
     * handleBackPress and drops the config, and cancelling only closes the dialog.
     */
    private boolean showConfirmDialog() {
        boolean resetNavBarStyle = false;
        if (navBarStyle != null && navBarStyle.reset) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(navBarStyle.url)) {
                if (url.contains(navBarStyle.url)) {
                    GlobalDialog dialog = new GlobalDialog(this);
                    dialog.setTitle(navBarStyle.content);
                    GlobalDialogAction confirmAction = new GlobalDialogAction(getString(R.string.driver_sdk_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Quick repeat taps are ignored, so one confirm triggers a single back
                            // action.
                            if (SystemUtil2.isDoubleClick()) {
                                return;
                            }
                            handleBackPress();
                            navBarStyle = null;
                        }
                    });
                    GlobalDialogAction cancelAction = new GlobalDialogAction(getString(R.string.driver_sdk_cancel));
                    dialog.setButtons(new GlobalDialogAction[]{confirmAction, cancelAction});
                    dialog.show();
                    resetNavBarStyle = true;
                }
            }
        }
        return resetNavBarStyle;
    }

    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, ImageCaptureHandler fileChooser) {
        this.filePathCallback = filePathCallback;
        this.fileChooser = fileChooser;
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this, this);
        }
        if (permissionHelper.requestPermission(Manifest.permission.CAMERA, REQUEST_CODE_PERMISSION_CAMERA)) {
            launchFileChooser();
        }
    }

    @Override
    public void onGranted(int requestCode) {
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            launchFileChooser();
        }
    }

    @Override
    public void onDenied(int requestCode) {
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            // A denied camera permission cancels the pending file choice with null before offering
            // a dialog that leads to settings.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setMessage(getString(R.string.driver_sdk_camera_permission_request))
                    .setDialogListener(new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                final Intent intent = new Intent();
                                // Tries this app's details settings first and falls back to the
                                // general settings screen. The error is logged only when both
                                // fail.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            } catch (final Exception e1) {
                                try {
                                    final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                } catch (final Exception e2) {
                                    DriverLogger.getInstance().logError(logTag, "Jump to settings failed", e1);
                                }
                            }
                            builder.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            builder.dismiss();
                        }
                    }).show();
        }
    }

    private void launchFileChooser() {
        // Without a chooser helper nothing launches, and filePathCallback stays pending.
        if (fileChooser != null) {
            Intent intent = fileChooser.createIntent();
            startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        }
    }

    @Override
    protected boolean handleBackPress() {
        // When interception is off, it returns true at once and none of the steps below run.
        if (!shouldInterceptBack()) {
            return true;
        }

        final HybridChromeClient client = chromeClient;
        if (client != null && client.exitFullscreenIfShowing()) {
            return true;
        }

        if (hasBackCallback) {
            Callback callback = backCallback;
            if (callback != null) {
                callback.onClose();
            }
            return true;
        }
        WebView webView = getWebView();
        // A current URL containing "close_target=toMainPage" opens the app's main screen and
        // closes this page.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("close_target=toMainPage")) {
            Intent intent = ActivityHelper.getInstance().getMainIntent((Context) getActivity());
            startActivity(intent);
            finish();
            return true;
        }
        Intent target = null;
        HybridModel model = this.model;
        if (model != null) {
            target = model.getTarget();
        }
        if (target != null) {
            // A target flagged for the login activity only signals the lifecycle pause and leaves
            // this activity open. Any other target is started and this page finishes.
            if (target.getBooleanExtra("target_login_activity", false)) {
                ActivityLifecycle.getInstance().onPause();
            } else {
                startActivity(target);
                finish();
            }
        } else {
            // findBackOffset runs twice here, once in canGoBackWeb and once for the offset. Both
            // runs see the same history.
            if (webView != null && canGoBackWeb()) {
                webView.goBackOrForward(findBackOffset());
            } else {
                finish();
            }
        }
        return true;
    }

    private boolean canGoBackWeb() {
        return findBackOffset() != null;
    }

    /**
     * Scans history from the newest entry and returns the offset for the first entry that is not
     * the error page and not index 0, computed as index minus history size. It returns null when
     * no such entry exists.
     */
    private Integer findBackOffset() {
        WebView webView = getWebView();
        Integer back = null;
        if (webView != null && getWebView().canGoBack()) {
            String url;
            WebBackForwardList history = webView.copyBackForwardList();
            for (int i = history.getSize() - 1; i >= 0; --i) {
                url = history.getItemAtIndex(i).getUrl();
                if (KEY_ERROR_URL.equals(url)
                        || i == 0) {
                    continue;
                }
                // Because i is at most size−1, the value is always negative. For history [A, B,
                // C], i=2 gives 2−3 = −1, one step back. For [A, B, error], the error page is
                // skipped and i=1 gives −2.
                int value = i - history.getSize();
                if (value < 0) {
                    back = value;
                }
                break;
            }
        }
        return back;
    }

    @Override
    public boolean isEnabled() {
        HybridModel model = this.model;
        if (model != null && model.getUrl() != null) {
            String urlTarget = AppConfig.getInstance().getAuthUrl();
            return !model.getUrl().equals(urlTarget) || model.hasGoBack();
        }
        return true;
    }

    private boolean shouldInterceptBack() {
        // The bypass flag turns off all back interception.
        if (bypassInterceptor) {
            return false;
        }
        HybridModel model = this.model;
        // Back handling goes through the full chain when there is no model, the model allows going
        // back, the network is down, or the last load failed.
        return model == null || model.hasGoBack() || !NetworkUtil.isConnected(
                this) || loadError;
    }

    public void setImmersive(final boolean immersive, final boolean isLightFont) {
        // The immersive flag is inverted for the title-bar visibility call, and the font choice is
        // inverted for the status-bar call.
        applyStatusBar(!immersive);
        if (immersive) {
            StatusBarUtils.setTransparentStatusBar(
                    getActivity(),
                    !isLightFont,
                    false,
                    0,
                    getTitleBar());
        } else {
            // The non-immersive case passes true with a dark gray color, while the immersive case
            // passes false with color 0.
            StatusBarUtils.setTransparentStatusBar(getActivity(),
                    !isLightFont,
                    true,
                    Color.DKGRAY,
                    getTitleBar());
        }
    }

    public void applyNavigationBarStyle(String backgroundColor, String textColor, int style, int buttonStyle) {
        // Only background color, text color and style reach the helper.
        TitleBarHelper.applyTitleBarStyle(this, webTitleBar, backgroundColor, textColor, style);
    }

    public void applyStatusBar(boolean isShow) {
        TitleBarHelper.setTitleBarVisible(this, webTitleBar, isShow);
    }

    private void applyNavigationStyle() {
        // For the "bus", "fleet" and "brfleet" country codes, a white background with black text
        // and style 0 is forced. Other countries keep the existing style.
        if (CountryUtils.isCountry("bus") || CountryUtils.isCountry("fleet")
                || CountryUtils.isCountry("brfleet")) {
            applyNavigationBarStyle("#ffffff", "#000000", 0, 1);
        }
    }
}
