/*
 * Below Android Q, and only when a remote toggle is enabled, replaces the process's cached
 * IActivityManager instance with a dynamic proxy. The proxy forwards every call to the original
 * instance. For reportSizeConfigurations any failure is swallowed and null is returned, while
 * other methods rethrow the original exception. Each call to install wraps whatever instance is
 * current, so a second call adds another proxy layer.
 */
package com.didiglobal.driver.core.support.util.hook.crash.reflect;

import android.app.ActivityManager;
import android.os.Build;

import com.didichuxing.apollo.sdk.ApolloSdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ActivityManagerProxyHook {

    public static void install() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }

        if (!ApolloSdk.getToggle("ibt_gd_crash_system_api_reflect").isEnabled()) {
            return;
        }

        try {
            //获取ActivityManager的IActivityManagerSingleton字段
            Field iActivityManagerSingletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            iActivityManagerSingletonField.setAccessible(true);
            // 静态字段传入null即可
            Object iActivityManagerSingletonObj = iActivityManagerSingletonField.get(null);
            if (iActivityManagerSingletonObj == null) {
                return;
            }
            //获取父类的mInstance字段

            Class singletonClass = iActivityManagerSingletonObj.getClass().getSuperclass();
            if (singletonClass == null) {
                return;
            }
            Field mInstanceField = singletonClass.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            //获取Object对象。因为mInstance是一个非静态字段，所以需要传入对应的obj。
            Object mInstanceFieldObj = mInstanceField.get(iActivityManagerSingletonObj);
            // 动态代理，对象为IActivityManager类型

            Class iActivityManagerClass = Class.forName("android.app.IActivityManager");
            Class[] interceptClasses = new Class[]{iActivityManagerClass};

            // Using the interface's class loader and the single IActivityManager interface yields
            // an object that can be stored in mInstance wherever an IActivityManager is expected.
            Object proxyObj = Proxy.newProxyInstance(
                    iActivityManagerClass.getClassLoader()
                    // 要动态代理的接口
                    , interceptClasses
                    // 方法调用的处理器
                    , new ActivityManagerInvocationHandler(mInstanceFieldObj));
            //用代理对象替换mInstance原始的对象。
            mInstanceField.set(iActivityManagerSingletonObj, proxyObj);

        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            // Only these three reflective failures are caught; other exceptions, including runtime
            // ones raised by reflection, reach the caller of install.
            e.printStackTrace();
        }
    }

    private static class ActivityManagerInvocationHandler implements InvocationHandler {

        private Object target;

        public ActivityManagerInvocationHandler(Object target) {
            this.target = target;
        }

        /**
         * @param proxy  代理的对象，就是 IActivityManager 这个对象
         * @param method 代理的方法的方法信息
         * @param args   代理的方法的参数
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // reportSizeConfigurations 调用失败时忽略异常
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    // Catching Exception here drops the InvocationTargetException that wraps the
                    // target's own failure, and it also drops reflection errors such as
                    // IllegalArgumentException; the caller receives null instead.
                    return method.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }

            // Exceptions from all other methods propagate as thrown by the original instance.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping makes callers see the target's own exception. Otherwise the proxy
                // would turn the checked InvocationTargetException into an
                // UndeclaredThrowableException.
                throw e.getCause();
            }
        }
    }
}
