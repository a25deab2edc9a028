/*
 * Tracks the app's activities and whether it is in the foreground, by listening to the
 * Application's activity lifecycle callbacks once register has been called. Created activities are
 * pushed onto a stack of weak references and destroyed ones are popped, and OnStackEmptyListener
 * instances are told when the stack runs empty. Started/stopped and resumed/paused counters turn
 * per-activity callbacks into app-wide transitions. A pause schedules a delayed main-thread check,
 * so that switching between two activities is not taken as leaving the foreground.
 */
package com.didiglobal.driver.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.service_api.toggle2.RefreshManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class ActivityStackManager {

    /**
     * The single instance, created lazily under the class lock by getInstance.
     */
    private static ActivityStackManager instance;

    /**
     * The activity from the latest onActivityResumed; getTopActivity prefers it over the stack
     * while it is still alive.
     */
    private WeakReference<Activity> resumedActivity;
    /**
     * Holds activities in creation order, oldest at the bottom; it is created lazily by
     * ensureStack, and the weak references let destroyed activities be garbage-collected.
     */
    private Stack<WeakReference<Activity>> activityStack;
    /**
     * Static, so the lifecycle callbacks are registered at most once, however often register is
     * called.
     */
    private static boolean registered = false;
    private Handler handler = null;
    /**
     * The app counts as started while startCount > stopCount: after starts 3 and stops 2 it is
     * started, and after the third stop it is not.
     */
    private int startCount = 0;
    private int stopCount = 0;
    private int resumeCount = 0;
    private int pauseCount = 0;
    private Set<OnStartListener> startListeners;
    private Set<OnResumeListener> resumeListeners;
    private Set<OnStackEmptyListener> stackEmptyListeners;

    /**
     * 回调类，回调是发生在UI线程
     */
    public interface OnStartListener {
        void onStartChanged(boolean start);
    }

    public interface OnResumeListener {
        void onResumeChanged(boolean start);
    }

    public interface OnStackEmptyListener {
        void onEmpty();
    }

    private ActivityStackManager() {
        startListeners = new HashSet<>();
        resumeListeners = new HashSet<>();
        stackEmptyListeners = new HashSet<>();
    }

    public static ActivityStackManager getInstance() {
        synchronized (ActivityStackManager.class) {
            if (instance == null) {
                instance = new ActivityStackManager();
            }
            return instance;
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new EmptyActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Reading the state before and after the increment means listeners fire only on the
            // stopped-to-started edge, not for every activity start.
            boolean wasStarted = isStarted();
            ++startCount;
            if (!wasStarted && isStarted()) {
                notifyStartListeners(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DriverApplication.getInstance().foregroundCount++;
            //记住最后一个resume的Activity
            resumedActivity = new WeakReference<>(activity);
            // Cancels the check a preceding pause posted, so when activity A pauses and B resumes
            // within 150 ms, nothing is reported for the switch.
            getHandler().removeCallbacks(foregroundChecker);
            boolean wasResumed = isResumed();
            ++resumeCount;
            if (!wasResumed && isResumed()) {
                notifyResumeListeners(false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DriverApplication.getInstance().foregroundCount--;
            // Taken before the increment, so the checker knows whether the app was already paused
            // before this pause.
            boolean wasPaused = isPaused();
            ++pauseCount;

            //有可能是切换Activity，也有可能是后台了，我们后面用handler检测下
            foregroundChecker.scheduleCheck( wasPaused);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean wasStopped = isStopped();
            ++stopCount;
            // Reacts only when the last started activity stops, i.e. when the app leaves the
            // started state.
            if (!wasStopped && isStopped()) {
                notifyStartListeners(false);
                inBackground = true;
            } else {
                inBackground = false;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            popActivity(activity);
        }
    };

    /**
     * 初始化
     */
    public synchronized void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so the foreground checker always runs on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 监听activity栈变为空栈
     */
    public synchronized void addStackEmptyListener(OnStackEmptyListener listener) {
        if (!this.stackEmptyListeners.contains(listener)) {
            stackEmptyListeners.add(listener);
        }
    }

    /**
     * 按照clazz寻找activity
     */
    public Activity getActivity(Class<? extends Activity> clazz) {
        WeakReference<Activity> activityRef = findReferenceByClass(clazz);
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * 按实例寻找该activity
     */
    private WeakReference<Activity> findReference(Activity activity) {
        ensureStack();
        for (WeakReference<Activity> ref : activityStack) {
            // Matches by identity, so a different instance of the same class is not matched.
            if (ref.get() != null && ref.get() == activity) {
                return ref;
            }
        }
        return null;
    }

    /**
     * 按类名寻找该类的activity
     */
    private WeakReference<Activity> findReferenceByClass(Class<? extends Activity> clazz) {
        ensureStack();
        for (WeakReference<Activity> ref : activityStack) {
            // Needs the exact runtime class, so subclasses don't match, and iteration from the
            // bottom returns the oldest live instance.
            if (ref.get() != null && ref.get().getClass().equals(clazz)) {
                return ref;
            }
        }
        return null;
    }

    private void ensureStack() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }

    public Activity getTopActivity() {
        // A resumed activity that has since been collected falls through to the stack lookup.
        if (resumedActivity != null && resumedActivity.get() != null) {
            return resumedActivity.get();
        }
        return findTopActivity();
    }

    /** The current activity, as {@link #getTopActivity()} finds it. */
    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * 获取栈顶，不一定是resume状态
     */
    private Activity findTopActivity() {
        ensureStack();
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        WeakReference<Activity> lastElement = activityStack.lastElement();
        if (lastElement != null) {
            Activity activity = lastElement.get();
            // Prunes entries that are dead, finishing or destroyed, then retries through
            // getTopActivity; with a stack of [A, B] where B is finishing, B is removed and A is
            // returned if it is alive.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                activityStack.remove(lastElement);
                return getTopActivity();
            }
            return lastElement.get();
        }
        return null;
    }

    /**
     * 关闭activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            WeakReference<Activity> reference = findReference(activity);
            if (reference != null) {
                if (reference.get() != null)
                    reference.get().finish();
                // The entry is removed right away instead of waiting for onActivityDestroyed,
                // whose pop then finds nothing to remove.
                activityStack.remove(reference);
            }
        }
    }

    private void pushActivity(Activity activity) {
        Log.i("ActivityManager","当前入栈activity ===>>>"+activity.getClass().getSimpleName());
        ensureStack();
        // Keeps each instance at most once even if onActivityCreated repeats for it.
        if (findReference(activity) == null) {
            activityStack.add(new WeakReference<>(activity));
        }
    }

    private void popActivity(Activity activity) {
        Log.i("ActivityManager","当前出栈activity ===>>>"+activity.getClass().getSimpleName());
        ensureStack();
        for (WeakReference<Activity> refItem : activityStack) {
            if (refItem != null && refItem.get() != null && refItem.get() == activity) {
                activityStack.remove(refItem);
                break;
            }
        }
        // Runs after every destroy that leaves the stack empty, including one whose activity was
        // not found in the stack.
        if (activityStack.isEmpty()) {
            for (OnStackEmptyListener item: stackEmptyListeners) {
                item.onEmpty();
            }
        }
    }

    public boolean isStarted() {
        return startCount > stopCount;
    }

    public boolean isStopped() {
        return !isStarted();
    }

    public boolean isResumed() {
        return resumeCount > pauseCount;
    }

    public boolean isPaused() {
        return !isResumed();
    }

    /**
     * Only an entry into the started state triggers RefreshManager's refresh.
     */
    private synchronized void notifyStartListeners(boolean start) {
        for (OnStartListener listener : startListeners) {
            listener.onStartChanged(start);
        }
        if (start){
            RefreshManager.getInstance().refresh();
        }
    }

    private synchronized void notifyResumeListeners(boolean resume) {
        for (OnResumeListener listener : resumeListeners) {
            listener.onResumeChanged(resume);
        }
    }

    private boolean inBackground = false;
    private ForegroundChecker foregroundChecker = new ForegroundChecker();

    /**
     * 前后台检测任务
     */
    private class ForegroundChecker implements Runnable {

        private boolean paused = false;

        /**
         * There is one shared runnable, so each pause overwrites the flag and posts the runnable
         * again 150 ms later.
         */
        public void scheduleCheck(boolean paused) {
            this.paused = paused;
            getHandler().postDelayed(this, 150L);
        }

        @Override
        public void run() {
            // Reports only when the app was resumed before the pause and is still not resumed once
            // the delay has run out.
            if (!paused && isPaused()) {
                notifyResumeListeners(true);
            }
        }
    }
}
