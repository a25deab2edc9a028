package com.didi.global.wallet.service.function;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.didi.global.wallet.service.callback.VoidCallback;

import java.util.Map;

/**
 * Each outcome has its own VoidCallback, so an implementation picks which one to invoke. Callers
 * may supply different handlers per outcome.
 */
public interface ActivityLauncher2 {

    /**
     * 带结果点登录
     *
     * @param activity activity
     * @param requestCode 请求码
     * @param intent intent
     * @param notSupportCallback 不支持点回调
     * @param inSupportSignedAgreement 支持开户但是没有签署(针对开户协议签署)
     * @param supportSignedAgreement 支持开户并且已签署(针对开户协议签署)
     * @param initFailed 初始化失败 (针对开户协议签署)
     * @param signedCallback 签署成功的回调（针对开户协议签署）
     * @param notSignCallback 未签署的回调（针对开户协议签署）
     */
    void launchForResult(Activity activity, int requestCode, Intent intent, VoidCallback notSupportCallback,
                         VoidCallback inSupportSignedAgreement, VoidCallback supportSignedAgreement,
                         VoidCallback initFailed, VoidCallback signedCallback, VoidCallback notSignCallback);

    /**
     * 登录对话框
     */
    void showLoginDialog(Activity activity, LifecycleOwner lifecycleOwner, Map<String, Object> options, VoidCallback callback);
}
