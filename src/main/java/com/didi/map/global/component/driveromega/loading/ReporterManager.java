/*
 * Routes loading events from callers to one reporter per type, held in a single shared instance.
 * Whole-load timing goes through startLoading, endLoading and finishLoading, using a
 * StrictReporter for types 1 to 3 and a NormalReporter otherwise. Element timing goes through
 * startElement, endElement and retryElement, with one ElementReporter per type. The navigation and
 * order types set here are copied into a reporter just before it reports. Every method except
 * retryElement and the two setters returns at once when called off the main thread.
 */
package com.didi.map.global.component.driveromega.loading;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReporterManager {
    private static final ReporterManager INSTANCE = new ReporterManager();

    /**
     * Reporters are created only by startLoading and are found by a linear scan over type.
     */
    private final List<BaseReporter> reporters = new ArrayList<>();
    private final HashMap<Integer, ElementReporter> elementReporters = new HashMap<>();
    /**
     * These defaults are sent until the setters run: order type 0, navigation type -1.
     */
    private int orderType = 0;
    private int navType = -1;

    public static ReporterManager getInstance() {
        return INSTANCE;
    }

    public void startLoading(int type, int entrance) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        BaseReporter reporter = findOrCreateReporter(type, true);
        if (reporter != null) {
            reporter.setEntrance(entrance);
            reporter.start();
        }
    }

    /**
     * Does not create a reporter, so an endLoading for a type never started is ignored.
     */
    public void endLoading(int type, int page) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        BaseReporter reporter = findOrCreateReporter(type, false);
        if (reporter != null) {
            reporter.setPage(page);
            reporter.setNavType(navType);
            reporter.setOrderType(orderType);
            reporter.report();
        }
    }

    /**
     * Ends both the timed reporter and any element reporter of this type, clearing the element
     * times.
     */
    public void finishLoading(int type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        BaseReporter reporter = findOrCreateReporter(type, false);
        if (reporter != null) {
            reporter.end();
        }
        ElementReporter elementReporter = elementReporters.get(type);
        if (elementReporter != null) {
            elementReporter.end();
        }
    }

    public void startElement(int type, int entrance, int elementId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // Creates the ElementReporter on first use; each call overwrites its entrance.
        ElementReporter reporter = getElementReporter(type);
        reporter.setEntrance(entrance);
        reporter.markStart(elementId);
    }

    public void endElement(int type, int page, int elementId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // endElement also creates the reporter, so an end without a start still records an end
        // time.
        ElementReporter reporter = getElementReporter(type);
        reporter.setPage(page);
        reporter.setNavType(navType);
        reporter.setOrderType(orderType);
        reporter.markEnd(elementId);
    }

    /**
     * Runs without the main-thread check and never creates a reporter, so a retry before any
     * startElement or endElement for the type is dropped.
     */
    public void retryElement(int type) {
        ElementReporter reporter = elementReporters.get(type);
        if (reporter != null) {
            reporter.onRetry();
        }
    }

    /**
     * Takes effect at the next endLoading or endElement, not on reports already sent.
     */
    public void setNavType(int navType) {
        this.navType = navType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    private BaseReporter findOrCreateReporter(int type, boolean create) {
        for (BaseReporter reporter : reporters) {
            if (reporter.getType() == type) return reporter;
        }

        if (create) {
            BaseReporter newReporter;
            // Types 1, 2 and 3 require a positive stopwatch count; the others do not.
            if (type == 1 || type == 2 || type == 3) {
                newReporter = new StrictReporter(type);
            } else {
                newReporter = new NormalReporter(type);
            }
            reporters.add(newReporter);
            return newReporter;
        }
        return null;
    }

    private ElementReporter getElementReporter(int type) {
        ElementReporter reporter = elementReporters.get(type);
        if (reporter == null) {
            reporter = new ElementReporter(type);
            elementReporters.put(type, reporter);
        }
        return reporter;
    }
}
