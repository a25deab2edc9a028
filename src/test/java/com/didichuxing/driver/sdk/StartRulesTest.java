/*
 * Tests the rules the start depends on, each against the Robolectric application as a
 * DriverApplication. The main-process checks clear the application's cached processInfo and
 * install a fake running-process list on the shadow ActivityManager, so each lookup reads this
 * list. The list must be set before isMainProcess is called, because a found main process is kept
 * for later calls. The other tests call the dispatcher, LanguageManager, ForegroundWatcher and
 * DriverLogger directly, with the application as their context.
 */
package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rules the start rests on: which process is the main one, how the dispatcher treats bad
 * calls, how the language wraps the context, and what a crash report holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    /**
     * Only the name and pid are filled in, because these are the two fields the main-process tests
     * vary.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    /**
     * Replaces the whole list each time it is called, so calling it with no arguments leaves the
     * shadow ActivityManager with no running processes.
     */
    private static void runningProcesses(ActivityManager.RunningAppProcessInfo... processes) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(java.util.Arrays.asList(processes));
    }

    /** The application as the start left it, with the process it looked up forgotten. */
    private static DriverApplication appWithoutProcessLookup() throws Exception {
        // This is the same application instance the start created, so the onCreate state is kept
        // apart from the one field cleared below.
        DriverApplication app = (DriverApplication) RuntimeEnvironment.getApplication();
        Field processInfo = DriverApplication.class.getDeclaredField("processInfo");
        processInfo.setAccessible(true);
        // Clearing processInfo makes the next isMainProcess call look up the running processes
        // again instead of reusing what the start found.
        processInfo.set(app, null);
        return app;
    }

    @Test
    public void onlyTheProcessNamedAfterThePackageIsTheMainOne() throws Exception {
        DriverApplication app = appWithoutProcessLookup();
        // Only entry: this pid under "<package>:push". The pid matches but the name is not the
        // bare package name, so the result is false.
        runningProcesses(process(app.getPackageName() + ":push", Process.myPid()));
        assertFalse(app.isMainProcess());
        // With an empty list no entry matches, so the result is still false.
        runningProcesses();
        assertFalse(app.isMainProcess());
    }

    @Test
    public void theMainProcessIsFoundByPidAndRemembered() throws Exception {
        DriverApplication app = appWithoutProcessLookup();
        // Both entries carry the package name, but only the second has this pid, so true here
        // shows the match is made by pid and not by name alone.
        runningProcesses(process(app.getPackageName(), Process.myPid() + 1), process(app.getPackageName(), Process.myPid()));
        assertTrue(app.isMainProcess());
        // The list now names this pid ":push", yet the result stays true, because the entry found
        // by the call above was kept.
        runningProcesses(process(app.getPackageName() + ":push", Process.myPid()));
        assertTrue(app.isMainProcess());
    }

    @Test
    public void noRunningProcessOfThisPidMeansNotTheMainProcess() throws Exception {
        DriverApplication app = appWithoutProcessLookup();
        // With processInfo cleared and no processes listed, the lookup finds nothing and reports
        // false.
        runningProcesses();
        assertFalse(app.isMainProcess());
    }

    @Test
    public void theDispatcherRefusesCallsWithoutArgumentsOrUnknownLifecycles() {
        // With only a method name and no arguments, dispatch throws before it reaches any
        // listener, with this exact message.
        IllegalArgumentException noArgs = assertThrows(IllegalArgumentException.class,
                () -> LifecycleDispatcher.getInstance().dispatch("onCreate"));
        assertEquals("Too few arguments", noArgs.getMessage());
        // "onResume" given only the application is also refused with an IllegalArgumentException,
        // not passed on.
        assertThrows(IllegalArgumentException.class,
                () -> LifecycleDispatcher.getInstance().dispatch("onResume", RuntimeEnvironment.getApplication()));
        // A call the listener can't take is logged, not thrown.
        LifecycleDispatcher.getInstance().dispatch("onTrimMemory", RuntimeEnvironment.getApplication(), "not a level");
    }

    @Test
    public void theContextFollowsTheLanguageOnlyOnceOneIsChosen() throws Exception {
        // LanguageManager is a process-wide singleton, and an earlier test may have chosen a
        // language already; nulling instance makes getInstance build a fresh one on this context.
        Field instance = LanguageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context base = RuntimeEnvironment.getApplication();
        LanguageManager manager = LanguageManager.getInstance(base);
        // Before any language is chosen, wrapContext hands back the very same context object.
        assertTrue(manager.isFirstLaunch());
        assertSame(base, manager.wrapContext(base));

        // Only en-US is supported here, so French falls back to it.
        manager.setLanguage("fr-FR");
        // Choosing any language, even an unsupported one, ends the first-launch state.
        assertFalse(manager.isFirstLaunch());
        assertEquals("en-US", manager.getCurrentLanguage());
        // Once a language is set, wrapContext returns a new context whose first configured locale
        // is Locale.US, matching the fallback above.
        Context wrapped = manager.wrapContext(base);
        assertNotSame(base, wrapped);
        assertEquals(Locale.US, wrapped.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aTaskQueuedAfterThePendingOnesRanStillRuns() {
        // Lists this package at this pid before the watcher is used, so the main-process lookup
        // finds a match.
        runningProcesses(process(RuntimeEnvironment.getApplication().getPackageName(), Process.myPid()));
        List<String> ran = new ArrayList<>();
        ForegroundWatcher.getInstance().addPendingTask(() -> ran.add("first"));
        // runPendingTasks runs the first task and empties the pending queue.
        ForegroundWatcher.getInstance().runPendingTasks();
        // This task is added only after the queue was drained. The test expects it to run without
        // a second runPendingTasks call, once the main looper has idled.
        ForegroundWatcher.getInstance().addPendingTask(() -> ran.add("second"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first", "second"), ran);
    }

    @Test
    public void aCrashReportListsTheThrowableThenEachCause() {
        // The outer exception wraps a RuntimeException, which gives the report a cause chain one
        // level deep.
        String report = DriverLogger.buildCrashReport(RuntimeEnvironment.getApplication(),
                new IllegalStateException("outer", new RuntimeException("inner")));
        int outer = report.indexOf("java.lang.IllegalStateException: outer");
        int inner = report.indexOf("Caused by: java.lang.RuntimeException: inner");
        // The report opens with a device header, so the outer exception's line is found at an
        // index above zero, and the cause follows it.
        assertTrue(report.startsWith("device: "));
        assertTrue(outer > 0 && inner > outer);
        // A null throwable gives an empty report, not an exception.
        assertEquals("", DriverLogger.buildCrashReport(RuntimeEnvironment.getApplication(), null));
    }
}
