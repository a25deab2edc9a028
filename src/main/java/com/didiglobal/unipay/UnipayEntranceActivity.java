/*
 * Hosts the unified-pay flow that UniPayManager launches, applying a window style after creation.
 * It starts further screens itself when the base class asks, so their results come back to this
 * activity.
 */
package com.didiglobal.unipay;

import android.content.Intent;
import android.os.Bundle;

import com.didi.commoninterfacelib.ui.WindowStyleUtil;

import global.didi.pay.GlobalUniPayActivity;

/**
 * 统一支付入口，由当前Activity代为启动其他Activity
 */
public class UnipayEntranceActivity extends GlobalUniPayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyleUtil.apply(this, false, 0);
    }

    @Override
    public void callStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void callStartActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
