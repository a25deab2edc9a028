/*
 * Exposes navigation-bar, status-bar and back/close behaviour of the hybrid container to the web
 * page. Most methods read options from the request JSON, fill in defaults and forward them as an
 * action string plus values to the container's update-UI handler. resetBack and
 * interceptCloseButton instead pass the raw JSON straight to the container.
 * requestBackPressedControl and cancelBackPressedControl share the container's single close
 * callback: the first installs one that answers the page with an empty JSON object on close, and
 * the second clears it. getStatusBarHeight replies with the measured height.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import com.didi.onehybrid.b.i;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.hybrid.HybridContainer;
import com.didiglobal.driver.core.support.util.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NavModule extends AbstractHybridModule {

    public NavModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    /**
     * 页面返回事件
     */
    @i(a = "resetBack")
    public void resetBack(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }
        // The whole request object is handed to invokeJs unchanged, and no fields are read here.
        getHybridContainer().invokeJs(data);
    }

    /**
     * 增加角标按钮的点击事件
     */
    @i(a = "addCornerButton")
    public void addCornerButton(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data != null) {
            // A missing btnName, jsCallback or btnTitleColor becomes an empty string through
            // optString, so the handler always receives three strings.
            getHybridContainer().getUpdateUIHandler().updateUI("com.didiglobal.component.intent.action.SET_TITLE_BAR_RIGHT",
                    data.optString("btnName"),
                    data.optString("jsCallback"),
                    data.optString("btnTitleColor"));
        }
    }

    @i(a = "requestBackPressedControl")
    public void requestBackPressedControl(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        // Each call replaces any earlier close callback, and null data is accepted here. The
        // page's callback object is captured and answered with an empty JSON object when the
        // container closes.
        getHybridContainer().setCloseCallback(new HybridContainer.Callback() {
            @Override
            public void onClose() {
                callback.onCallBack(new JSONObject());
            }
        });
    }

    @i(a = "cancelBackPressedControl")
    public void cancelBackPressedControl(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        // Passing null removes the close callback installed by requestBackPressedControl.
        getHybridContainer().setCloseCallback(null);
    }

    /**
     * 设置导航栏样式
     */
    @i(a = "setNavigationBarStyle")
    public void setNavigationBarStyle(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }

        String bgColor = data.optString("bgColor");
        String titleColor = data.optString("titleColor");
        // Defaults when a key is absent are navStyle -1, shadowHidden 1 and hideNavBar 0, and the
        // colours become empty strings. For example, {"bgColor":"#fff"} sends "#fff", "", -1, 1,
        // 0.
        int navStyle = data.optInt("navStyle", -1);
        int shadowHidden = data.optInt("shadowHidden", 1);
        int hideNavBar = data.optInt("hideNavBar", 0);

        getHybridContainer().getUpdateUIHandler().updateUI("ACTION_SET_NAVIGATION_BAR_STYLE",
                bgColor,
                titleColor,
                navStyle,
                shadowHidden,
                hideNavBar);
    }

    /**
     * 设置沉浸
     */
    @i(a = "setImmerse")
    public void setImmerse(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }

        // Flags arrive as integers and only 1 means true, with an absent key counting as 1. So {}
        // gives true, true, while {"isImmerse":2} gives isImmerse false.
        boolean isImmerse = data.optInt("isImmerse", 1) == 1;
        boolean isStatusBarLight = data.optInt("isStatusBarLight", 1) == 1;

        getHybridContainer().getUpdateUIHandler().updateUI("UI_SET_IMMERSE",
                isImmerse, isStatusBarLight);
    }

    /**
     * 获取状态栏高度
     */
    @i(a = "getStatusBarHeight")
    public void getStatusBarHeight(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }
        // Null data returns above with no reply. If put throws, the exception is printed and the
        // page gets no reply either.
        try {
            JSONObject object = new JSONObject();
            object.put("statusBarHeight", StatusBarUtils.getStatusBarHeight());
            callback.onCallBack(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置首页tab可见性
     */
    @i(a = "showFleetHomePageTab")
    public void showFleetHomePageTab(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }

        // An absent isShow means show, and any value other than 1 passes false.
        boolean isShow = data.optInt("isShow", 1) == 1;

        getHybridContainer().getUpdateUIHandler().updateUI("ACTION_SHOW_FLEET_HOMEPAGE_TAB",
                isShow);
    }

    /**
     * 修改消息中心可视性
     */
    @i(a = "adjustFleetMsgCenterView")
    public void adjustFleetMsgCenterView(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }

        // Both alphas default to 255 and the duration to 0.3 when absent, and the values are
        // passed through as given.
        int topMsgIconAlpha = data.optInt("topMsgIconAlpha", 255);
        int mainMsgIconAlpha = data.optInt("mainMsgIconAlpha", 255);
        double animateDuration = data.optDouble("animateDuration", 0.3);

        getHybridContainer().getUpdateUIHandler().updateUI("ACTION_ADJUST_FLEET_MSGCENTER_VIEW",
                topMsgIconAlpha,
                mainMsgIconAlpha,
                animateDuration);
    }

    /**
     * 拦截关闭按钮
     */
    @i(a = "interceptCloseButton")
    public void interceptCloseButton(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }
        // Like resetBack, this forwards the raw request to the container, here through
        // dispatchEvent.
        getHybridContainer().dispatchEvent(data);
    }
}
