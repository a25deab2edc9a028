package com.didi.global.fintech.cashier.user.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.model.FastPayCashierEnv;
import com.didi.global.fintech.cashier.user.model.FastPayParam;

/**
 * 收银台对外总接口
 */
public interface IFastPayFacade {
    /**
     * init 方法
     */
    void init(@NonNull Application application);

    /**
     * 查询是否存在相关payType支付方式
     */
    boolean exist(@NonNull Context context);

    /**
     * 支付页面
     */
    void pay(@NonNull Activity activity, int requestCode, @NonNull CashierParam param);


    /**
     * 支付页面
     */
    void pay(@NonNull Fragment fragment, int requestCode, @NonNull CashierParam param);

    /**
     * 账单页面
     */
    void order(@NonNull Activity activity, int requestCode, @NonNull FastPayParam fastPayPageParam);

    /**
     * 设置页面
     */
    void setting(@NonNull Activity activity, int requestCode, @NonNull FastPayParam fastPayPageParam);

    /**
     * 获取公共信息
     */
    FastPayCashierEnv cashierEnv();
}
