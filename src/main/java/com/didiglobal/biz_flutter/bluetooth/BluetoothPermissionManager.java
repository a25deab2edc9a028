/*
 * Guides the user to turn on Bluetooth from the top activity. showPrivacyDialog shows a
 * disclosure, and agreeing calls requestBluetooth. That method either starts the system
 * enable-Bluetooth intent directly or, when the Android 12+ Bluetooth permissions are missing,
 * goes through f(). f() builds a join point from the static part made in the class initializer and
 * reads its own @RequestPermission annotation by reflection, caching it in a static field. It then
 * hands a BluetoothPermissionClosure to PermissionAspectJ, whose run ends in
 * showBluetoothEnableIntent.
 */
package com.didiglobal.biz_flutter.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.permission.annotation.RequestPermission;
import com.didiglobal.permission.annotation.core.ContextSupplier;
import com.didiglobal.permission.annotation.core.PermissionAspectJ;
import com.didiglobal.privacy.disclosure.PositiveResultReason;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager;
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BluetoothPermissionManager implements ContextSupplier {
    /**
     * Holds the RequestPermission annotation of f(), filled on the first call and shared by all
     * instances.
     */
    private static Annotation cachedAnnotation;


    @Override
    public Context getContext() {
        // The same top activity is used to start intents and, in showPrivacyDialog, is cast to
        // FragmentActivity, so that cast fails if the top activity is not one.
        return ActivityStackManager.getInstance().getTopActivity();
    }

    public void requestBluetooth() {
        DriverLogger.getInstance().info("BluetoothUniNative start requestBluetooth ");
        // Below Android 12 isPermissionsGranted returns true, so this goes straight to the enable
        // intent.
        if (!isPermissionsGranted()) {
            f();
        } else {
            try {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getContext().startActivity(enableBtIntent);
            } catch (SecurityException e) {
                // A SecurityException from startActivity is only logged, and the caller gets no
                // signal that nothing was shown.
                DriverLogger.getInstance().error("BluetoothUniNative  requestBluetooth " + e);
            }
        }
    }

    /**
     * Static part for join points built in f(); the static initializer sets it before any instance
     * can call f().
     */
    private static JoinPoint.StaticPart bluetoothStaticPart = null;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FlutterBluetoothPermissionManager.java", BluetoothPermissionManager.class);
        // Describes a method-execution signature; these strings are what the join point reports to
        // the aspect.
        bluetoothStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestBluetoothPermission", "com.didiglobal.biz_flutter.uni_bridge.common.bluetooth.FlutterBluetoothPermissionManager", "", "", "", "void"), 70);
    }

    /**
     * Reached from BluetoothPermissionClosure.run; it launches the same intent as the granted
     * branch of requestBluetooth and handles SecurityException the same way.
     */
    final static void showBluetoothEnableIntent(BluetoothPermissionManager manager, JoinPoint joinPoint) {
        DriverLogger.getInstance().info("BluetoothUniNative start requestBluetoothPermission");
        try {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            manager.getContext().startActivity(enableBtIntent);
        } catch (SecurityException e) {
            DriverLogger.getInstance().error(e.toString());
        }
    }

    // 方法名需保持为 "f"：下方通过反射按该名称读取权限注解
    @RequestPermission(permissions = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE})
    private void f() {
        try {
            // This manager serves as both the join point's this and its target.
            JoinPoint joinPoint = Factory.makeJP(bluetoothStaticPart, this, this);
            Annotation annotation = cachedAnnotation;
            // The check and store are not locked, so concurrent first calls may both do the
            // reflection and both store the same annotation.
            if (annotation == null) {
                Method method = BluetoothPermissionManager.class.getDeclaredMethod("f");
                annotation = method.getAnnotation(RequestPermission.class);
                cachedAnnotation = annotation;
            }
            // The closure's state order {this, joinPoint} must stay in step with the indices read
            // in BluetoothPermissionClosure.run.
            PermissionAspectJ.getInstance().aroundRequestPermission(new BluetoothPermissionClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), (RequestPermission) annotation);
        } catch (Throwable throwable) {
            // rethrow lets checked throwables escape this method unwrapped.
            throw rethrow(throwable);
        }
    }


    /**
     * 显示隐私弹框
     */
    public void showPrivacyDialog() {
        DriverLogger.getInstance().info("BluetoothUniNative showPrivacyDialog");
        // Only onAgreed continues the flow, into requestBluetooth; declining does nothing.
        PrivacyDisclosureManager.getInstance().show((FragmentActivity) getContext(),
                PrivacyTypeEnum.BLUETOOTH,
                new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                new PrivacyDisclosureBaseDialog.DisclosureListener() {
                    @Override
                    public void onAgreed(PositiveResultReason reason) {
                        requestBluetooth();
                    }

                    @Override
                    public void onDeclined() {
                    }
                });
    }

    public static boolean isBluetoothEnabled() {
        DriverLogger.getInstance().info("BluetoothUniNative isBluetoothEnabled: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Only on Android 12 (S) and above are the three runtime permissions checked; there, a missing
     * or finishing top activity gives false. For example, CONNECT and SCAN granted but ADVERTISE
     * denied gives false.
     */
    public static boolean isPermissionsGranted() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Activity activity = BaseRawActivity.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            DriverLogger.getInstance().info("BluetoothUniNative isPermissionsGranted : " + isGranted);
        }
        return isGranted;
    }

    /**
     * The unchecked generic cast makes the compiler treat any Throwable as unchecked, so the
     * original exception is thrown as is; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
