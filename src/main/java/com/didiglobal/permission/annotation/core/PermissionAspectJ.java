/*
 * Intercepts each execution of a method annotated with RequestPermission and starts a permission
 * request through PermissionActivity instead of running the method. The Context comes from the
 * intercepted object when it is a Context, a fragment, a View or a ContextSupplier, and otherwise
 * from ContextProvider. A listener that wraps the join point resumes the original method once the
 * permissions are granted. Otherwise it reflectively calls the object's OnDenied or OnRationale
 * handler with the request code. A static block creates a single aspect instance, which
 * getInstance serves.
 */
package com.didiglobal.permission.annotation.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didiglobal.permission.annotation.PermissionActivity;
import com.didiglobal.permission.annotation.OnDenied;
import com.didiglobal.permission.annotation.OnRationale;
import com.didiglobal.permission.annotation.PermissionUtils;
import com.didiglobal.permission.annotation.RequestPermission;

import java.lang.ref.WeakReference;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionAspectJ {

    @Pointcut("execution(@com.didiglobal.permission.annotation.RequestPermission * *(..)) && @annotation(permission)")
    void requestPermission(RequestPermission permission) {
        // nothing
    }

    public static PermissionAspectJ instance = null;

    /**
     * Holds whatever init threw, so getInstance can report it as the cause.
     */
    private static Throwable initError;

    static {
        try {
            init();
        } catch (Throwable e) {
            initError = e;
        }

    }

    public static PermissionAspectJ getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.didiglobal.permission.annotation.core.PermissionAspectJ", initError);
        } else {
            return instance;
        }
    }

    private static void init() {
        instance = new PermissionAspectJ();
    }


    @Around("requestPermission(permission)")
    public void aroundRequestPermission(final ProceedingJoinPoint joinPoint, RequestPermission permission) {
        Object thiz = joinPoint.getThis();
        Context context = null;
        if (thiz instanceof Context) {
            context = (Context) thiz;
        } else if (thiz instanceof Fragment) {
            // A fragment's getActivity is null when it is not attached; that case falls through to
            // the fallback below.
            context = ((Fragment) thiz).getActivity();
        } else if (thiz instanceof android.app.Fragment) {
            context = ((android.app.Fragment) thiz).getActivity();
        } else if (thiz instanceof View) {
            context = ((View) thiz).getContext();
        } else if (thiz instanceof ContextSupplier) {
            context = ((ContextSupplier) thiz).getContext();
        }

        // When no Context was found, the process-wide one from ContextProvider is used.
        if (context == null || permission == null) {
            context = ContextProvider.context;
        }

        // The annotated method is not run here; it runs later, and only through the listener's
        // onGranted.
        PermissionActivity.requestPermission(context, permission.permissions(), permission.requestCode(), new ActivityPermissionListener(joinPoint));
    }

    private static class ActivityPermissionListener implements PermissionListener {

        /**
         * The join point is also held strongly below, so a pending request keeps it alive until a
         * callback runs.
         */
        private WeakReference<ProceedingJoinPoint> mPointWeakRef;

        private final ProceedingJoinPoint mPoint;

        public ActivityPermissionListener(ProceedingJoinPoint joinPoint) {
            mPoint = joinPoint;
            mPointWeakRef = new WeakReference<>(joinPoint);
        }

        @Override
        public void onGranted() {
            // proceed resumes the original method body with its original arguments; anything it
            // throws is printed, not rethrown.
            try {
                if (mPointWeakRef != null && mPointWeakRef.get() != null) {
                    mPointWeakRef.get().proceed();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onDenied(int code) {
            // The intercepted object gets the handler matching the code, e.g. an OnDenied method
            // left at the default requestCode 0x9999 for a request made with the default code.
            if (mPointWeakRef != null && mPointWeakRef.get() != null && mPointWeakRef.get().getThis() != null) {
                PermissionUtils.invokeAnnotated(mPointWeakRef.get().getThis(), OnDenied.class, code);
            }
        }

        @Override
        public void onRationale(int code) {
            if (mPointWeakRef != null && mPointWeakRef.get() != null && mPointWeakRef.get().getThis() != null) {
                PermissionUtils.invokeAnnotated(mPointWeakRef.get().getThis(), OnRationale.class, code);
            }
        }
    }

}
