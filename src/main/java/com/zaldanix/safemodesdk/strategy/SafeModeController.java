/*
 * Decides how to respond to a crash and runs the chosen recovery steps. handleCrash counts Java
 * crashes (type 1) that happen within the launch window and gets the config from the provider,
 * waiting for it in one case. It then queues the cache-clear, data-clear or hot-fix strategies.
 * executeStrategies sorts them by priority and runs them on TaskExecutor's single thread. The
 * crash thread, throwable and type are kept in fields, so handleExit and fallbackToDefaultHandler
 * can later pass the crash to the previous default handler or kill the process. init must run
 * first, because it sets the static context that every prefs access uses.
 */
package com.zaldanix.safemodesdk.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zaldanix.safemodesdk.LoadingActivity;
import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.TaskExecutor;
import com.zaldanix.safemodesdk.storage.SafeModePrefs;
import com.zaldanix.safemodesdk.util.ProcessKiller;
import com.zaldanix.safemodesdk.util.SafeModeReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SafeModeController {

    private static SafeModeController instance;

    private static final Object lock = new Object();

    /**
     * Posted by init to zero the stored crash count when the launch window ends, so only crashes
     * early in a launch add to the count.
     */
    private static Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            SafeModePrefs.getInstance(appContext).putInt(SafeModePrefs.crashTimesKey, 0);
            new Handler().removeCallbacks(this);
        }
    };
    private static Context appContext;
    /**
     * Cleared by fallbackToDefaultHandler; while it is false, every type-1 crash goes straight to
     * the default handler.
     */
    public static boolean enabled;

    private List<Strategy> strategies = new ArrayList<>();

    public boolean handled;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private int crashType;

    /**
     * Set when a type-0 crash arrives without config. A later type-1 crash that also has no config
     * then asks the provider to update and waits for it.
     */
    private boolean isWaitingForConfig;

    private boolean blockUi;

    private Throwable crashThrowable;

    private Thread crashThread;

    public static void init(Context context) {
        appContext = context;
        enabled = true;
        // new Handler() binds to the calling thread's Looper, so init must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(resetTask, SafeModeConfig.MONITOR_APP_LAUNCH_TIME);
    }

    /**
     * synchronized, so crashes from several threads are handled one at a time. The wait on lock
     * below releases only lock, not this object's monitor.
     */
    public synchronized void handleCrash(final Thread t, final Throwable e, final int type) {

        this.crashThread = t;
        this.crashThrowable = e;
        this.crashType = type;
        SafeModeReporter.reportCrashType(type);
        SafeModeConfig safeModeConfig = SafeModeManager.instance.getProvider().getConfig();
        long crashTime = System.currentTimeMillis();
        int crashCount = SafeModePrefs.getInstance(appContext).getInt(SafeModePrefs.crashTimesKey, 0);
        // When there is no config, the static 60000 ms window is used.
        long monitorTime = safeModeConfig == null ? SafeModeConfig.MONITOR_APP_LAUNCH_TIME : safeModeConfig.getMonitorAppLaunchTime();
        if (type == 1) {
            // Example with the 60000 ms window: a crash 70 s after start resets the count and goes
            // to the default handler. A crash 10 s after start, with a stored count of 2, stores 3
            // and continues.
            if (crashTime - SafeModeConfig.APPSTARTTIME > monitorTime
                    || !enabled) {
                SafeModePrefs.getInstance(appContext).putInt(SafeModePrefs.crashTimesKey, 0);
                fallbackToDefaultHandler();
                return;
            } else {
                crashCount++;
                SafeModePrefs.getInstance(appContext).putInt(SafeModePrefs.crashTimesKey, crashCount);
                SafeModeReporter.reportCrash(Log.getStackTraceString(e), crashCount, crashTime - SafeModeConfig.APPSTARTTIME);
            }
        }
        // A type-0 report without config only records that the config is pending and then returns,
        // with no strategies and no exit.
        if (type == 0 && safeModeConfig == null) {
            isWaitingForConfig = true;
            SafeModeReporter.reportConfigState(type, false);
            return;
        } else if (type == 1 && safeModeConfig == null && isWaitingForConfig) {
            // 最多等待30秒
            SafeModeManager.instance.getProvider().update(lock);
            // The null check and the wait happen inside the same monitor, so a notify sent after
            // the check is not missed, provided the provider notifies while holding lock.
            synchronized (lock) {
                try {
                    // Returns on notify or after 30 s, and waits not at all when the update has
                    // already brought the config. The config may still be null, which the next
                    // check handles.
                    if (SafeModeManager.instance.getProvider().getConfig() == null) {
                        lock.wait(30 * 1000);
                    }
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
                safeModeConfig = SafeModeManager.instance.getProvider().getConfig();
            }
        }
        // Without config, handleExit ends the handling: type 1 goes to the default handler and
        // other types kill the process.
        if (safeModeConfig == null) {
            SafeModeReporter.reportConfigState(type, false);
            handleExit();
            return;
        } else {
            SafeModeReporter.reportConfigState(type, true);
        }

        // A provider that has config but reports it is not ready ends the handling the same way.
        if (!SafeModeManager.instance.getProvider().isReady()) {
            handleExit();
            return;
        }

        blockUi = safeModeConfig.isBlockUi();
        // 清除原来的策略，需要重新选择
        SafeModeController.getInstance().resetStrategies();
        if (t != null && e != null) {
            Log.e(SafeModeConfig.TAG, t.getName() + "\n" + Log.getStackTraceString(e));
        }
        // java 崩溃
        if (type == 1) {
            // 清除缓存
            if (safeModeConfig.isNeedClearCache()
                    || (crashCount >= SafeModeConfig.MODE_ONE_CRASH_LIMITS)) {
                // The thresholds come from the static limits. With the defaults, a count of 3 to 7
                // adds only the cache clear, and a count of 8 or more also adds the data clear.
                SafeModeController.getInstance().addStrategy(0);
            }
            // 清除数据
            if (safeModeConfig.isNeedClearData()
                    || (crashCount >= SafeModeConfig.MODE_TWO_CRASH_LIMITS)) {
                SafeModeController.getInstance().addStrategy(1);
            }
        }
        // 尝试执行热修复
        if (type == 0 && safeModeConfig.isNeedHotfix()) {
            SafeModeController.getInstance().addStrategy(2);
        }
        SafeModeController.getInstance().executeStrategies();
    }

    public void addStrategy(int type) {
        // Unknown ids add nothing.
        switch (type) {
            case 0:
                strategies.add(new CacheClearStrategy());
                break;
            case 1:
                strategies.add(new PrefsClearStrategy());
                break;
            case 2:
                strategies.add(new HotFixStrategy());
                break;
        }

    }

    private SafeModeController() {
    }

    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Lazy singleton; synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SafeModeController getInstance() {
        if (instance == null) {
            instance = new SafeModeController();
        }
        return instance;
    }

    public void executeStrategies() {
        Log.e(SafeModeConfig.TAG, "execute" + strategies.size());
        // With nothing to run, a Java crash still reaches the default handler, while other types
        // simply return.
        if (strategies.size() == 0) {
            if (crashType == 1) {
                fallbackToDefaultHandler();
            }
            return;
        }

        Collections.sort(strategies, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStrategies((Strategy) o1, (Strategy) o2);
            }

            int compareStrategies(Strategy strategy1, Strategy strategy2) {
                // Ascending priority: cache clear 0, data clear 1, hot fix 3. Subtraction of
                // values this small cannot overflow.
                return strategy1.getPriority() - strategy2.getPriority();
            }
        });

        if (blockUi) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // activity.
            appContext.startActivity(new Intent(appContext, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The strategies run on the single background thread, so handleCrash returns to the
        // crashing thread before they finish.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.e(SafeModeConfig.TAG, "executeStart");
                boolean exited = false;
                for (Strategy strategy : strategies) {
                    strategy.start(appContext);
                    // The first strategy that stops the chain ends the loop after its onExit, and
                    // the strategies after it are skipped. For example, with both clears queued,
                    // the cache clear runs and then the data clear exits.
                    if (strategy.stopsChain()) {
                        strategy.onExit();
                        exited = true;
                        break;
                    }
                }
                if (blockUi) {
                    // setPackage limits the finish broadcast to this app. It is sent only after
                    // the loop, which includes after any onExit.
                    appContext.sendBroadcast(new Intent("loading_finish").setPackage(appContext.getPackageName()));
                }
                // A Java crash that no strategy ended still goes on to the default handler.
                if (!exited && crashType == 1) {
                    fallbackToDefaultHandler();
                }
            }
        });
    }

    public void handleExit() {
        Log.e(SafeModeConfig.TAG, "dealExit ");
        if (crashType == 1) {
            fallbackToDefaultHandler();
        } else {
            exitSafely();
        }
    }

    /**
     * 交给原默认处理器处理崩溃
     */
    public void fallbackToDefaultHandler() {
        // Safe mode is turned off before delegating, so any later type-1 crash in this process
        // skips the counting and the strategies.
        enabled = false;
            Log.e(SafeModeConfig.TAG, "defaultHandler: " + defaultHandler);
            if (defaultHandler != null) {
                // Passes the crash thread and throwable stored by the most recent handleCrash
                // call.
                defaultHandler.uncaughtException(
                        crashThread, crashThrowable);
            } else {
                exitSafely();
            }
    }

    /**
     * 退出进程
     */
    public void exitSafely() {
        Log.e(SafeModeConfig.TAG, "exitStrategy ");
        ProcessKiller.killProcess();
    }

    public void resetStrategies() {
        strategies = new ArrayList<>();
    }
}
