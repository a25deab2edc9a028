/*
 * Singleton that times two flows through ReporterManager, each keyed by a caller-supplied type: an
 * order flow under report 12 and a yaw flow under report 13. Each start opens several elements and
 * closes element 0 once the map is loaded, either at once or from a one-shot load listener; the
 * stop methods close whichever element the caller names, and stopAll finishes both reports.
 */
package com.didichuxing.map.maprouter.sdk.tracking2;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.callback.OnMapLoadedCallback;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.driveromega.loading.ReporterManager;

// Report type 12 is the ordering core, 13 the yaw core.
public class OrderCoreTracker {
    private static final OrderCoreTracker instance = new OrderCoreTracker();

    private OrderCoreTracker() {
    }

    public static OrderCoreTracker getInstance() {
        return instance;
    }

    public void startOrder(final DidiMap2 map, final int type) {
        if (map == null) {
            return;
        }
        DLog.d("OrderCoreTracker", "startOrder .");
        // Elements 1, 0 and 2 are opened for this type; only element 0 is closed in this method,
        // so 1 and 2 stay open until stopOrder names them.
        ReporterManager.getInstance().startElement(12, type, 1);
        ReporterManager.getInstance().startElement(12, type, 0);
        ReporterManager.getInstance().startElement(12, type, 2);
        // An already loaded map ends element 0 now; otherwise the listener ends it on load and
        // removes itself so it fires once.
        if (map.isMapLoaded()) {
            ReporterManager.getInstance().endElement(12, type, 0);
            DLog.d("OrderCoreTracker", "TYPE_ORDERING_CORE .. start Map isLoadedFinish");
        } else {
            map.addOnMapLoadedCallback(new OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    DLog.d("OrderCoreTracker", "TYPE_ORDERING_CORE .. callback Map isLoaded ");
                    ReporterManager.getInstance().endElement(12, type, 0);
                    map.removeOnMapLoadedCallback(this);
                }
            });
        }
    }

    public void stopOrder(int type, int elementType) {
        DLog.d("OrderCoreTracker", "stopOrder elementType = " + elementType);
        ReporterManager.getInstance().endElement(12, type, elementType);
    }

    public void startYaw(final DidiMap2 map, final int type) {
        ReporterManager.getInstance().startElement(13, type, 0);
        ReporterManager.getInstance().startElement(13, type, 2);
        if (map.isMapLoaded()) {
            DLog.d("OrderCoreTracker", "TYPE_YAW_CORE .. start Map isLoadedFinish");
            ReporterManager.getInstance().endElement(13, type, 0);
        } else {
            map.addOnMapLoadedCallback(new OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    DLog.d("OrderCoreTracker", "TYPE_YAW_CORE .. callback Map isLoaded ");
                    ReporterManager.getInstance().endElement(13, type, 0);
                    map.removeOnMapLoadedCallback(this);
                }
            });
        }

        // Element 1 is started and ended back to back, so it marks an instant right after the load
        // check rather than a span.
        ReporterManager.getInstance().startElement(13, type, 1);
        ReporterManager.getInstance().endElement(13, type, 1);
    }

    public void stopYaw(int type, int elementType) {
        ReporterManager.getInstance().endElement(13, type, elementType);
    }

    public void clearEvent(int type) {
        ReporterManager.getInstance().retryElement(type);
    }

    public void stopAll() {
        ReporterManager.getInstance().finishLoading(12);
        ReporterManager.getInstance().finishLoading(13);
    }
}
