/*
 * Decides whether the driver should be prompted about Bluetooth and, when asked, launches the
 * system request to turn Bluetooth on. Below Android 12 (S) it starts the enable intent directly.
 * From S on, if any of the three Bluetooth runtime permissions is missing, it goes through e(),
 * which wraps startBluetoothEnable in an EnableBluetoothClosure and passes it, with the
 * @RequestPermission annotation, to PermissionAspectJ. The join point static part built at class
 * load and the cached annotation are shared by all instances. The instance's context is exposed to
 * the permission framework through ContextSupplier.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.permission.annotation.RequestPermission;
import com.didiglobal.permission.annotation.core.ContextSupplier;
import com.didiglobal.permission.annotation.core.PermissionAspectJ;
import com.didiglobal.ui.popup.BottomPopupWindow;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BluetoothPermissionManager implements ContextSupplier {
    /**
     * Describes the guarded method's execution; it is set once by the static initializer, so it
     * exists before any instance can call e().
     */
    private static JoinPoint.StaticPart requestPermissionStaticPart = null;
    /**
     * Filled on the first call to e() and reused after that, so later calls skip the
     * getDeclaredMethod lookup.
     */
    private static Annotation requestPermissionAnnotation;
    /**
     * Read only by hidePopupAndRequestEnable; when it is null or not showing, that method returns
     * without doing anything.
     */
    private BottomPopupWindow popup;
    /**
     * Used to start the enable activity and returned by getContext to the permission framework.
     */
    private Context context;

    static {
        // Runs at class load, so requestPermissionStaticPart is ready before e() builds a join
        // point from it.
        initJoinPoints();
    }

    // Builds the static join point part used by the permission aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("BluetoothPermssionManager.java", BluetoothPermissionManager.class);
        requestPermissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestBluetoothPermission",
                        "com.didi.gsui.orderflow2.common.comp.statusbar.BluetoothPermssionManager", "", "", "", "void"), 69);
    }

    public BluetoothPermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Acts only when the popup is showing and BLUETOOTH_CONNECT is granted; in that case it
     * dismisses the popup first and then fires the enable intent.
     */
    public void hidePopupAndRequestEnable() {
        if (null == popup || !popup.isShowing()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            popup.dismiss();
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableIntent);
        }
    }

    public void requestBluetoothEnable() {
        // Bluetooth runtime permissions only exist from API 31 (S), so older devices skip the
        // permission path entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableIntent);
            return;
        }

        // All three permissions must be granted to launch the intent directly; missing any one of
        // them sends the request through e().
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
            e();
        } else {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableIntent);
        }
    }

    // Original body of the permission-guarded request, run by the aspect once permissions are granted
    static final void startBluetoothEnable(BluetoothPermissionManager manager, JoinPoint joinPoint) {
        // Static, so the manager is passed in explicitly to reach its context; the join point
        // argument is not read.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        manager.context.startActivity(enableIntent);
    }

    // Hands the enable request to the permission aspect; the method is looked up reflectively by its name
    @RequestPermission(permissions = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE})
    private void e() {
        // Every step sits inside the try, so checked exceptions from the reflective lookup or the
        // aspect leave unchanged through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(requestPermissionStaticPart, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.getInstance();
            // The order is fixed: EnableBluetoothClosure.run reads index 0 as the manager and
            // index 1 as the join point.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new EnableBluetoothClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = requestPermissionAnnotation;
            if (annotation == null) {
                // If the method name and this string stop matching, NoSuchMethodException is
                // thrown and reaches the caller through sneakyThrow.
                annotation = BluetoothPermissionManager.class.getDeclaredMethod("e").getAnnotation(RequestPermission.class);
                requestPermissionAnnotation = annotation;
            }
            // The aspect receives the annotation's permission list and decides whether to proceed
            // into the closure.
            aspect.aroundRequestPermission(proceedingJoinPoint, (RequestPermission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * False if the prompt was already shown today. Below S the result is true only when the
     * adapter is off. From S on it is false when there is no live top activity, and otherwise true
     * when any permission is missing or Bluetooth is off. Example: all three permissions granted
     * with the adapter on gives false; SCAN denied gives true even with Bluetooth on.
     */
    public static boolean shouldShowBluetoothPrompt() {
        if (wasPromptShownToday()) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return !BluetoothAdapter.getDefaultAdapter().isEnabled();
        }

        // The method is static, so permissions are checked against the current top activity
        // instead of an instance context.
        Activity activity = BaseRawActivity.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED;

        boolean bluetoothDisabled = !BluetoothAdapter.getDefaultAdapter().isEnabled();
        return !hasPermission || bluetoothDisabled;
    }

    private static boolean wasPromptShownToday() {
        // DateUtils.isToday treats the stored value as epoch milliseconds; a time from yesterday
        // makes this false, which allows the prompt again.
        return DateUtils.isToday(ImConfigPreferences.getInstance().getBluetoothPermissionGuideOpenTime());
    }

    @Override
    public Context getContext() {
        return context;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
