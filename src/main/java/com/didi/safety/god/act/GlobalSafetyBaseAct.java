/*
 * Provides an abstract base screen that builds a shared title bar and body frame, then drives
 * subclasses through a fixed series of hooks during creation. Subclasses must supply the title and
 * body layout IDs and fill the body; the other hooks do nothing by default. A runtime exception
 * thrown by any hook is passed to the exception handler, and the steps after it are skipped.
 */
package com.didi.safety.god.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.god.api.SafetyGodManager;
import com.didi.safety.god.util.ExceptionHandler;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.dfbasesdk.utils.EventRegistry;
import com.didiglobal.driver.au.R;

public abstract class GlobalSafetyBaseAct extends FragmentActivity {

    protected FrameLayout bodyLayout;
    protected ImageView leftButton;
    protected TextView titleText;
    protected TextView rightButton;
    protected ProgressDialogFragment progressDialog;
    protected boolean restored;

    @Override
    protected void attachBaseContext(Context baseContext) {
        Context newBase = null;
        // Lets the configured manager wrap the context; if there is no config or it returns null,
        // the original context is used.
        if (SafetyGodManager.getConfig() != null) {
            newBase = SafetyGodManager.getConfig().getAttachBaseContext(baseContext);
        }
        newBase = newBase == null ? baseContext : newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            // Applied before the content view is set, so the base layout is built as a full-screen
            // window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 基础的容器
        setContentView(R.layout.safety_god_base_act);
        // These views are looked up before any hook runs, so the title and body steps below can
        // use them.
        leftButton = (ImageView) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        titleText = (TextView) findViewById(R.id.title_center_title);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        bodyLayout = (FrameLayout) findViewById(R.id.base_layout_body);
        // 进度条
        progressDialog = new ProgressDialogFragment();
        // The loading message and flag are read here, before handleIntent or initData, so these
        // overrides cannot rely on state those hooks set.
        progressDialog.setContent(getResources().getString(getLoadingMsgRes()), shouldShowLoading());
        // True when the screen is being recreated from saved state; every hook below can read it.
        restored = savedInstanceState != null;
        // The order matters: the title is shown after initData so it can depend on loaded data,
        // and initBody runs after inflation so it can find the body views.
        try {
            // 1、处理Intent
            handleIntent(getIntent());
            // 2、数据初始化
            initData();
            // 3、设置顶部
            showTitle(getTitleRes());
            // 4、状态处理
            initState();
            // 5、其他
            initOthers();
            // 6、主体
            inflateBodyLayout();
            // 7、初始化主体数据
            initBody();
            // 8、事件注册
            if (needsRegister()) {
                EventRegistry.register(this);
            }
            // 9、准备OK
            onReady();
        } catch (RuntimeException e) {
            // The screen stays open after the exception is handled, even though later steps such
            // as registration and onReady did not run.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Base层的点击处理
     */
    protected void finishPage() {
        // Called by the left title button; subclasses can override it to change what the button
        // does.
        finish();
    }

    /**
     * 处理Intent
     * 服务于 #onCreate
     */
    protected void handleIntent(Intent intent) {

    }

    /**
     * 数据初始化
     * 服务于 #onCreate
     */
    protected void initData() {

    }

    /**
     * 填充主体
     * 服务于 #onCreate
     */
    private void inflateBodyLayout() {
        int bodyLayoutId = getLayoutRes();
        // A zero ID skips inflation; otherwise the layout is attached straight into the body
        // frame.
        if (bodyLayoutId != 0) {
            // 渲染View
            getLayoutInflater().inflate(bodyLayoutId, bodyLayout, true);
        }
    }

    /**
     * 状态处理
     * 服务于 #onCreate
     */
    protected void initState() {

    }

    /**
     * 其他处理
     * 服务于 #onCreate
     */
    protected void initOthers() {

    }

    /**
     * 展示Title
     * 服务于 #onCreate
     */
    protected void showTitle(int titleId) {
        // With zero, the title keeps whatever text the base layout gives it.
        if (titleId != 0) {
            titleText.setText(getResources().getString(titleId));
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public final void onBackPressed() {
        // This method is final, so subclasses customise back handling through interceptBack;
        // returning true swallows the press.
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Should return the same value as during creation so that registration and unregistration
        // stay paired.
        if (needsRegister()) {
            // 事件的注销
            EventRegistry.unregister(this);
        }
    }

    /**
     * 标题的资源ID，0 表示不设置
     */
    protected abstract int getTitleRes();

    /**
     * 主体布局文件ID，0 表示不填充
     * 服务于 #inflateBodyLayout
     */
    protected abstract int getLayoutRes();

    /**
     * Body内视图的处理
     */
    protected abstract void initBody();

    /**
     * 进度框提示语的资源ID
     */
    protected int getLoadingMsgRes() {
        return R.string.safety_act_loading_msg;
    }

    /**
     * Passed with the loading message to the progress dialog during creation.
     */
    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * 页面布局是否要求全屏铺满，默认不全屏
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 注册事件
     */
    protected boolean needsRegister() {
        return false;
    }

    /**
     * 页面数据加载完毕
     */
    protected void onReady() {

    }

    /**
     * 控制返回事件
     */
    protected boolean interceptBack() {
        return false;
    }

}
