/*
 * Hosts a hybrid web page and acts as both its UI handler and its native container. onCreate
 * builds a HybridModel from the arguments and starts a PageLoadTracker. onViewCreated finds the
 * title bar and the HookedResourceWebView, extends the user agent, installs the clients and loads
 * the model URL if it is a network URL. Pages then call updateUI, injectScript, share and reload2
 * to change the title bar. Activity and permission results are routed by request code to the web
 * view's modules or to the pending file chooser callback, and onDestroy pauses media and destroys
 * the web view.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didichuxing.driver.sdk.widget.titlebar.WebTitleLeftView;
import com.didichuxing.driver.sdk.widget.titlebar.WebTitleRightView;
import com.didiglobal.api.hybrid.FileChooserCallback;
import com.didiglobal.api.hybrid.HybridContainer;
import com.didiglobal.api.hybrid.HybridModel;
import com.didiglobal.api.hybrid.ImageCaptureHandler;
import com.didiglobal.api.hybrid.WebContext;
import com.didiglobal.api.share.ShareModel;
import com.didiglobal.api.share.ShareServiceProxy;
import com.didiglobal.api.unipay.UniPayDelegate;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.TitleBarHelper;
import com.didiglobal.driver.core.sdk.hybrid.module.FileModule;
import com.didiglobal.driver.core.sdk.hybrid.module.ImageModule;
import com.didiglobal.driver.core.sdk.hybrid.module.InfoModule;
import com.didiglobal.driver.core.support.util.ViewFinder2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.UrlUtils;
import com.garvidor.didi.util.ToastUtils;

import org.json.JSONObject;

public class HybridFragment extends Fragment implements com.didi.onehybrid.container.d, FileChooserCallback, HybridContainer {

    /**
     * Back action: steps back in the web history when possible, otherwise finishes the activity.
     */
    private final OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            WebView webView = getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Opens the model's right-menu link; injectScript attaches it only when both the menu text and
     * the link are set.
     */
    private final OnClickListener helpClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            WebUtils.openWebView(getActivity(), hybridModel.getRightMenuLink(), false);
        }
    };

    /**
     * Null until onViewCreated finds it in the inflated layout.
     */
    protected HookedResourceWebView webView;

    private WebTitleLeftView leftTitleView;

    /**
     * Created only when the model has a title bar. reload2 puts it on the bar as the share button,
     * and goBack hides it.
     */
    private WebTitleRightView rightTitleView;
    protected TitleBar titleBar;

    /**
     * Stored by share and read by reload2; null until a page calls share.
     */
    private ShareModel shareModel;
    private HybridModel hybridModel;

    /**
     * Pending reply for a chooser opened with request 150. onActivityResult answers it once, with
     * null on cancel, and then clears it.
     */
    private ValueCallback<Uri[]>  filePathCallback;
    /**
     * Saved together with the callback; when it is null, result URIs are read from the intent by
     * ImageCaptureHandler directly.
     */
    private ImageCaptureHandler   chooserParams;

    /**
     * Created in onCreate and handed to the web view client; it is marked at start and again just
     * before the first loadUrl.
     */
    private PageLoadTracker loader;
    private Callback        jsCallback;

    /**
     * When true, onViewCreated skips the initial load; as a protected field, subclasses can set
     * it.
     */
    protected boolean urlLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated, which reads it for the title bar and the URL.
        hybridModel = new HybridModel.Builder(getArguments()).build();

        // The tracker gets the normalized URL and the engine config's shouldIntercept verdict for
        // the raw URL.
        loader = new PageLoadTracker(UrlUtils.normalize(hybridModel.getUrl()), FusionEngine.b().shouldIntercept(getContext(), hybridModel.getUrl()));
        loader.markStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewFinder2 viewFinder = new ViewFinder2(view);
        // Without a title bar in the model, titleBar and both title views stay null. The title-bar
        // actions in updateUI, injectScript and reload2 then return early.
        if (hybridModel.hasTitleBar()) {
            titleBar = viewFinder.findViewByClass(TitleBar.class);
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            leftTitleView = new WebTitleLeftView(getActivity());
            rightTitleView = new WebTitleRightView(getActivity());
        }
        // Any exception while setting up the web view shows a toast and finishes the activity.
        try {
            webView = viewFinder.findViewByClass(HookedResourceWebView.class);
            if (webView != null) {
                webView.setUpdateUIHandler(this);
                WebSettings settings = webView.getSettings();
                // The device suffix is appended, so the default agent string is kept.
                settings.setUserAgentString(settings.getUserAgentString() + DeviceInfo2.getUserAgentSuffix(getContext()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP
                    // content.
                    settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                // The client receives the same tracker that was started in onCreate.
                webView.setWebViewClient(new HybridWebViewClient(this, loader));

                webView.setWebChromeClient(new HybridChromeClient(this));

                String url = hybridModel.getUrl();
                // Only http and https URLs are loaded here; any other URL is not loaded.
                if (URLUtil.isNetworkUrl(url)) {
                    if (!urlLoaded) {
                        loader.markRequested();
                        webView.loadUrl(url);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showInfoLong(R.string.driver_sdk_webview_no_webview_found);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView webView = getWebView();
        if (webView != null) {
            // Asks the page to pause every audio and video element, each inside its own try,
            // before the view is cleared and destroyed.
            webView.loadUrl("javascript:(function(){Array.prototype.slice.call(document.getElementsByTagName('audio')).concat(Array.prototype.slice.call(document.getElementsByTagName('video'))).forEach(function(av){try{av.pause();}catch(e){console.log(e.stack);}});})();");
            webView.clearFocus();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result reaches UniPayDelegate first, whatever its code or outcome.
        UniPayDelegate.getInstance().handleActivityResult(requestCode, resultCode, intent);

        // A non-OK result matters only for the file chooser: the pending callback still gets null
        // so the web view receives a reply, and clearing it frees the slot for the next chooser.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 150) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
            return;
        }
        // Routing by request code: 101, 103 to 106, 110, 130 and 131 go to ImageModule; 150 goes
        // to the file chooser; 124 to InfoModule; 1000 to FileModule; and 1 reloads the page.
        switch (requestCode) {
            case 101:
            case 103:
            case 104:
            case 105:
            case 106:
            case 110:
                if (findModule(ImageModule.class) != null) {
                    findModule(ImageModule.class).handleActivityResult(requestCode, resultCode, intent);
                }
                break;
            case 150:
                if (filePathCallback != null) {
                    Uri[] uris = null;
                    // Without chooser params, the URIs come straight from the intent; otherwise
                    // the saved params interpret the result.
                    if (chooserParams == null) {
                        uris = ImageCaptureHandler.extractResultUris(resultCode, intent);
                    } else {
                        uris = chooserParams.getResultUris(resultCode, intent);
                    }
                    filePathCallback.onReceiveValue(uris);
                    filePathCallback = null;
                }
                break;
            case 124:
                if (findModule(InfoModule.class) != null) {
                    findModule(InfoModule.class).onReadPhoneContactResult(intent);
                }
                break;
            case 1000: {
                findModule(FileModule.class).handleActivityResult(requestCode, resultCode, intent);
            }
            break;
            case 130:
            case 131:
                findModule(ImageModule.class).handleActivityResult(requestCode, resultCode, intent);
                break;
            case 1:
                getWebView().reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission codes 120 and 130 reach ImageModule before the base class sees them.
        if (requestCode == 120 || requestCode == 130) {
            if (findModule(ImageModule.class) != null) {
                findModule(ImageModule.class).handleRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public WebContext getWebContext() {
        // A new WebContext is built on each call around the current web view, which may be null.
        return new WebContext(getWebView(), this);
    }

    @Override
    public final com.didi.onehybrid.container.d getUpdateUIHandler() {
        return this;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Always returns false for every URL.
        return false;
    }

    /**
     * 获取相应的模块
     */
    protected final <T extends com.didi.onehybrid.a_2> T findModule(Class<T> clazz) {
        // Returns null when there is no web view; otherwise the class goes to the web view's a
        // method, and the result is cast to T unchecked.
        FusionWebView fusionWebView = getWebView();
        if (fusionWebView != null) {
            return (T) fusionWebView.a(clazz);
        }
        return null;
    }

    /**
     * 公共方法：根据参数更新界面或者是执行相关的动作
     */
    @Override
    public void updateUI(String action, Object... params) {
        // Null or empty actions are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "UI_SHOW_ERROR_PAGE":
                ToastUtils.showInfo(R.string.driver_sdk_webview_net_error);
                break;
            case "com.didiglobal.component.intent.action.SET_TITLE_BAR_RIGHT":
                TitleBar titleBar = getTitleBar();
                if (titleBar == null || params == null || params.length <= 0) {
                    return;
                }

                // params[0] is the menu text. String.valueOf turns a null first param into "null",
                // which passes the empty check below.
                String rightMenuText = String.valueOf(params[0]);
                if (TextUtils.isEmpty(rightMenuText)) {
                    return;
                }
                // Example: params ("Help", "onHelp") make the menu click run javascript:onHelp().
                // With one param or a null second param, the menu gets no click listener.
                String jsFunction = params.length < 2 || params[1] == null ? null : String.valueOf(params[1]);

                // Falls back to the app name when the model has no title.
                String title = TextUtils.isEmpty(hybridModel.getTitle()) ? getString(R.string.app_name) : hybridModel.getTitle();
                titleBar.setTitleWithMenu(title, backClickListener, rightMenuText, TextUtils.isEmpty(jsFunction) ? null : new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FusionWebView fusionWebView = getWebView();
                        if (fusionWebView != null) {
                            fusionWebView.loadUrl(("javascript:" + jsFunction + "();"));
                        }
                    }
                });
                break;
            case "ACTION_SET_NAVIGATION_BAR_STYLE":
                if (getTitleBar() == null || params == null || params.length <= 0) {
                    return;
                }
                // Expects at least five params in this order: background, title colour, font size,
                // position and a visibility flag. Each must have the cast type.
                String background = (String) params[0];
                String titleColor = (String) params[1];
                int fontSize = (int) params[2];
                int position = (int) params[3];
                int visible = (int) params[4];

                // A flag value of 1 hides the bar; any other value shows it and applies the
                // background, title colour and font size.
                if (visible == 1) {
                    setTitleBarVisible(false);
                } else {
                    setTitleBarVisible(true);
                    TitleBarHelper.applyTitleBarStyle(this.getActivity(), getTitleBar(),
                            background, titleColor, fontSize);
                }

                break;
            case "UI_SET_IMMERSE":
                if (getTitleBar() == null || params == null || params.length <= 0) {
                    return;
                }
                // params[0] must be a Boolean; true hides the title bar and makes the status bar
                // transparent.
                boolean mImmerse = (boolean) params[0];
                setImmerse(mImmerse);

                break;
            default:
                break;

        }

    }

    @Override
    public void injectScript(String script) {
        // The script string becomes the title-bar text; nothing happens without a title bar or
        // with empty text.
        if (getTitleBar() == null || TextUtils.isEmpty(script)) {
            return;
        }
        TitleBar titleBar = getTitleBar();
        FusionWebView fusionWebView = getWebView();
        // The back arrow gets a listener only while the web view has history to go back to.
        boolean canGoBack = fusionWebView != null && fusionWebView.canGoBack();
        // The right menu is shown only when both its text and its link are set; otherwise only the
        // title and the back action appear.
        if (TextUtils.isEmpty(hybridModel.getRightMenu()) || TextUtils.isEmpty(hybridModel.getRightMenuLink())) {
            titleBar.setTitleWithBack(script, canGoBack ? backClickListener : null);
        } else {
            titleBar.setTitleWithMenu(script, canGoBack ? backClickListener : null,
                    hybridModel.getRightMenu(), helpClickListener);
        }
    }

    /**
     * 公共方法：设置分享函数参数
     */
    @Override
    public void share(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * 公共方法：分享函数
     */
    @Override
    public void shareWithCallback(ShareModel shareModel, com.didi.onehybrid.jsbridge.JsCallback jsCallback) {
        // A null JS callback passes null on; otherwise the popup's result is forwarded to its
        // onCallBack.
        ShareServiceProxy.getInstance().showSharePopupWithCallback(getActivity(), shareModel, jsCallback == null ? null : jsCallback::onCallBack);
    }

    /**
     * 公共方法：设置标题导航的分享按钮
     */
    @Override
    public void reload2() {
        // A local copy, so the click listener keeps the model from this moment even if share later
        // replaces the field.
        final ShareModel model = shareModel;
        if (model == null) {
            return;
        }
        TitleBar currentTitleBar = getTitleBar();
        View rightTitleView = getRightTitleView();
        // The button is set only when the title bar, the right view and the model's channel models
        // all exist.
        if (currentTitleBar == null || rightTitleView == null || model.channelModels == null) {
            return;
        }
        rightTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ShareServiceProxy.getInstance().showSharePopup(getActivity(), model);
            }
        });
        currentTitleBar.setRightView(rightTitleView);
    }

    /**
     * 设置关闭回调
     */
    @Override
    public void setCloseCallback(Callback jsCallback) {
        this.jsCallback = jsCallback;
    }

    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, ImageCaptureHandler chooserParams) {
        // Both are kept until the request-150 result arrives in onActivityResult.
        this.filePathCallback = filePathCallback;
        this.chooserParams    = chooserParams;

        // chooserParams must be non-null here, because it builds the chooser intent.
        startActivityForResult(chooserParams.createIntent(), 150);
    }

    @Override
    public void loadUrl2(String url) {

    }

    @Override
    public void sendResult(String resultCode, int type, String des) {

    }

    @Override
    public void invokeJs(JSONObject jsonObject) {

    }

    @Override
    public void invokeJsWithCallback(JSONObject jsonObject, com.didi.onehybrid.jsbridge.JsCallback callback) {
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    @Override
    public void goBack() {
        // Only hides the right title view, if there is one.
        View rightTitleView = getRightTitleView();
        if (rightTitleView != null) {
            rightTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void dispatchEvent(JSONObject jsonObject) {
    }

    @Override
    public void close() {
    }

    public WebTitleRightView getRightTitleView() {
        return rightTitleView;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBarVisible(boolean isVisible) {
        // Does nothing when no title bar was found.
        if (titleBar == null) {
            return;
        }
        if (isVisible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setImmerse(boolean mImmerse) {
        // Immersive mode hides the title bar and uses a transparent status bar. Leaving it shows
        // the bar and passes dark grey and the bar to the status bar helper.
        setTitleBarVisible(!mImmerse);
        if (mImmerse) {
            StatusBarUtils.setTransparentStatusBar(getActivity(), null, true, Integer.valueOf(Color.TRANSPARENT), null);
        } else {
            StatusBarUtils.setTransparentStatusBar(getActivity(), null, true, Integer.valueOf(Color.DKGRAY), getTitleBar());
        }
    }
}
