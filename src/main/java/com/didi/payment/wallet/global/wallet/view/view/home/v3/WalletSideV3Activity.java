/*
 * Hosts the v3 wallet home page. onCreate builds a HomePageV3 as both the content view and the
 * V3View, then creates and initializes a WalletHomeV3Presenter with the launch source. Each
 * onResume makes the presenter refresh, while onStart queues the boleto pop task and runs
 * WHomePopChain. The chain's home-visible flag is set to true in onResume and cleared in onStop,
 * so the shared singleton sees the page as visible only between those callbacks.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.didi.commoninterfacelib.b.c;
import com.didi.payment.base.ui.FinBaseActivity;
import com.didi.payment.base.utils.PayBaseConfigUtil;
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.TaskFactory;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.WHomePopChain;
import com.didiglobal.driver.au.R;

public final class WalletSideV3Activity extends FinBaseActivity {
    private WalletHomeContract.Presenter mPresenter;
    private WalletHomeContract.V3View mView;

    @Override // com.didi.payment.base.ui.FinBaseActivity
    public boolean isNeedFinish() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String str;
        // The theme is switched before super.onCreate and setContentView so that it applies to the
        // views created afterwards.
        initStatusBar();
        super.onCreate(savedInstanceState);
        Context walletSideV3Activity = this;
        // The same HomePageV3 instance is stored as mView and set as the content view, so the
        // presenter drives the view that is actually on screen.
        HomePageV3 homePageV3 = new HomePageV3(walletSideV3Activity, 0, true, null, 0, 0);
        this.mView = (WalletHomeContract.V3View) homePageV3;
        setContentView((View) homePageV3);
        forbidScreenShot();
        Object companion = WalletHomeV3Presenter.Companion;
        Intent intent = getIntent();
        // A missing intent or a missing pub_source extra both fall back to source "1".
        if (intent == null || (str = intent.getStringExtra("pub_source")) == null) {
            str = "1";
        }
        WalletHomeV3Presenter walletHomeV3Presenter = new WalletHomeV3Presenter(walletSideV3Activity, this.mView, str, "");
        this.mPresenter = (WalletHomeContract.Presenter) walletHomeV3Presenter;
        // init runs only after mPresenter is assigned, so the lifecycle callbacks that follow find
        // it set.
        walletHomeV3Presenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start queues the boleto task, which TaskFactory maps to BoletoPopTask, and then
        // starts the chain.
        WHomePopChain.INSTANCE.addTask(TaskFactory.TASK_ID_BOLETO).start(this, TaskFactory.TASK_ID_BOLETO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the presenter is notified, asked to reload data, and asked to check the
        // QR code, in that order; each call is skipped if the presenter was never created.
        WalletHomeContract.Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.onResume();
        }
        WalletHomeContract.Presenter presenter2 = this.mPresenter;
        if (presenter2 != null) {
            presenter2.requestData();
        }
        WalletHomeContract.Presenter presenter3 = this.mPresenter;
        if (presenter3 != null) {
            presenter3.checkQRCode("");
        }
        // Visibility is marked only after the presenter calls are made.
        WHomePopChain.INSTANCE.setHomeVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WalletHomeContract.Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This clears the flag that onResume set, so pop tasks see the page as hidden once it
        // stops.
        WHomePopChain.INSTANCE.setHomeVisible(false);
    }

    private final void forbidScreenShot() {
        if (!PayBaseConfigUtil.isDebugMode()) {
            // FLAG_SECURE blocks screenshots and screen recording in non-debug builds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    protected void initStatusBar() {
        setTheme(R.style.GlobalActivity50);
        c.a((Activity) this, true, ContextCompat.getColor(this, R.color.transparent));
    }
}
