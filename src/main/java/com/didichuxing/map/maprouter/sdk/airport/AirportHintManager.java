/*
 * Turns a PickupHint into spoken and on-screen prompts driven by the driver's progress along the
 * route. setTipsData clears earlier hints, speaks the pickup message at once, requests crossing
 * images and stores the nearby hint. onLightNavEdaChanged then compares each progress update with
 * the stored hints and advances their status, calling dispatchHint so registered listeners show or
 * hide views. The single instance keeps its state across orders, and getInstance must have
 * received a non-null context before data or updates are accepted.
 */
package com.didichuxing.map.maprouter.sdk.airport;

import android.content.Context;

import com.didi.map.sdk.proto.driver_gl.IntersectionsHint;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.proto.driver_gl.PickupNearbyHint;
import com.didi.map.sdk.proto.driver_gl.PickupPointHint;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didichuxing.map.maprouter.sdk.tts.TtsPlayer;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public final class AirportHintManager {
    private static final String TAG = "AirportHintManager";
    /**
     * Stays null until getInstance gets a non-null context, and both entry points return early
     * while it is null.
     */
    private static Context appContext;

    /**
     * Notified in insertion order; addListener keeps duplicates out.
     */
    private List<AirportHintListener> listeners = new ArrayList<>();

    private AirportHint pickupHint; // 接单播报
    private AirportHint nearbyHint; // 临近提示浮层
    private List<AirportHint> crossingHints; // 关键路口大图

    private String pickupPointName = "";
    private String poiId;
    /**
     * Last eda given to onLightNavEdaChanged, reused for crossing and reset dispatches; reset does
     * not clear it.
     */
    private int lightNavEda;
    /**
     * Each play overwrites this handle, so reset stops only the most recent speech.
     */
    private int ttsHandle = -1;

    private OrderInfo orderInfo;

    private AirportHintConfig config = new AirportHintConfig();

    /**
     * The instance is created on the first getInstance call, and class initialisation makes that
     * one-time construction thread-safe.
     */
    private static class SingletonHolder {
        private static final AirportHintManager INSTANCE = new AirportHintManager();
    }

    public static AirportHintManager getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        return SingletonHolder.INSTANCE;
    }

    /**
     * The built-in defaults are replaced by configured values once, when the instance is created.
     */
    private AirportHintManager() {
        config.crossingPicDistance = ApolloUtils.getCrossTime();
        config.nearbyDistance = ApolloUtils.getNearbyTime();
        config.nearbyThreshold = ApolloUtils.getNearbyEda();
    }

    public void setTipsData(PickupHint hint) {
        if (appContext == null) {
            RouterUtils.logDebugFormat(TAG, "[setTipsData] context = null", new Object[0]);
            return;
        }

        // Listeners are told to hide and the last speech is stopped before new data replaces the
        // old hints.
        reset(false);

        if (hint != null) {
            RouterUtils.logDebugFormat(TAG, "hint = " + hint.toString(), new Object[0]);
            // Set before the report below so the event carries the new poi id.
            poiId = hint.pickupPointPoiID;

            PickupPointHint pickupHint = hint.pickupPointHint;
            if (pickupHint != null) {
                this.pickupHint = new AirportHint();
                this.pickupHint.type = AirportHintType.PICK_UP;
                this.pickupHint.message = pickupHint.hintMessage;

                // The pickup message is spoken immediately instead of waiting for route progress.
                ttsHandle = TtsPlayer.play(this.pickupHint.message, 3);
                AirportTracker.reportEvent(appContext, "map_after_accepting_tts_ck", orderInfo != null ? orderInfo.b() : "", poiId);
            }

            List<IntersectionsHint> crossingHint = hint.intersectionsHints;
            if (crossingHint != null && crossingHint.size() > 0) {
                crossingHints = new ArrayList<>();
                for (int i = 0; i < crossingHint.size(); i++) {
                    IntersectionsHint crossHint = crossingHint.get(i);
                    // Null entries are skipped, so crossingHints can end up empty but non-null.
                    if (crossHint == null) {
                        continue;
                    }

                    AirportHint airportHint = new AirportHint();
                    airportHint.type = AirportHintType.KEY_CROSS;
                    airportHint.startIndex = crossHint.startIndex;
                    airportHint.startOffset = crossHint.startOffset;
                    airportHint.endIndex = crossHint.endIndex;
                    airportHint.endOffset = crossHint.endOffset;
                    airportHint.picUrl = crossHint.picUrl;
                    airportHint.message = crossHint.hintMessage;

                    crossingHints.add(airportHint);
                    // Each image is requested now, ahead of the driver reaching its crossing.
                    PicDownloader.downloadImage(appContext, crossHint.picUrl);
                }
            }

            PickupNearbyHint nearbyHint = hint.pickupNearbyHint;
            if (nearbyHint != null) {
                this.nearbyHint = new AirportHint();
                this.nearbyHint.type = AirportHintType.NEARBY;
                this.nearbyHint.message = nearbyHint.hintMessage;
            }
        } else {
            RouterUtils.logDebugFormat(TAG, "hint is null", new Object[0]);
        }
    }

    /**
     * With isForce false it first sends a PLAYING dispatch, which makes every listener hide, and
     * stops the latest speech; with isForce true it only drops the stored hints and poi id.
     * pickupPointName, orderInfo and lightNavEda survive either way.
     */
    public void reset(boolean isForce) {
        if (!isForce) {
            dispatchHint(null, AirportHintType.ANY, AirportHintStatus.PLAYING, lightNavEda);

            TtsPlayer.stop(ttsHandle);
        }

        pickupHint = null;
        crossingHints = null;
        nearbyHint = null;
        poiId = null;
    }

    public void addListener(AirportHintListener listener) {
        // Uses equals, so the same listener is never registered twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AirportHintListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Handles one progress update: eda is checked against the nearby threshold, while pointIndex
     * and offset place the driver against the crossing windows. At most one hint changes state per
     * call.
     */
    public void onLightNavEdaChanged(int eda, int pointIndex, int offset) {
        if (appContext == null) {
            RouterUtils.logDebugFormat(TAG, "onLightNavEdaChanged context is null", new Object[0]);
            return;
        }

        lightNavEda = eda;

        // 临近提示
        if (eda < config.nearbyThreshold) {
            // The nearby hint fires once and goes straight from NOT_PLAY to HAS_PLAY, so this path
            // never dispatches a hide itself.
            if (nearbyHint != null && nearbyHint.status == AirportHintStatus.NOT_PLAY) {
                dispatchHint(null, nearbyHint.type, AirportHintStatus.NOT_PLAY, eda);

                ttsHandle = TtsPlayer.play(nearbyHint.message, 3);
                AirportTracker.reportEvent(appContext, "map_pup_near_tts_ck", orderInfo != null ? orderInfo.b() : "", poiId);

                nearbyHint.status = AirportHintStatus.HAS_PLAY;

                // Returning skips the crossing check for this update, so the nearby hint wins when
                // both are due.
                return;
            }
        }

        // 关键路口大图
        if (crossingHints != null) {
            // Hints are checked in list order and the first one that changes state ends the call;
            // another due crossing waits for the next update.
            for (AirportHint hint : crossingHints) {
                if (hint.status == AirportHintStatus.NOT_PLAY
                        && shouldPlayCrossing(hint, pointIndex, offset)) {
                    dispatchHint(hint.picUrl, hint.type, AirportHintStatus.NOT_PLAY, lightNavEda);
                    // PLAYING lets a later update detect that the crossing is passed and hide the
                    // image.
                    hint.status = AirportHintStatus.PLAYING;

                    ttsHandle = TtsPlayer.play(hint.message, 2);
                    AirportTracker.reportEvent(appContext, "map_crossing_tts_ck", orderInfo != null ? orderInfo.b() : "", poiId);

                    return;
                } else if (hint.status == AirportHintStatus.PLAYING
                        && hasPassedCrossing(hint, pointIndex, offset)) {
                    // PLAYING status makes dispatchHint call hideHint on every listener.
                    dispatchHint(null, hint.type, AirportHintStatus.PLAYING, lightNavEda);
                    hint.status = AirportHintStatus.HAS_PLAY;

                    return;
                }
            }
        }
    }

    /**
     * True while the driver is inside the window: past startOffset on startIndex, on any index
     * strictly between, or before endOffset on endIndex. With start 10/5.0 and end 12/3.0,
     * pointIndex 9 offset 7 gives 10 with 7 > 5, true; pointIndex 11 offset 2 gives 12 with 2 < 3,
     * true; an offset exactly equal to either bound gives false.
     */
    private boolean shouldPlayCrossing(AirportHint hint, int pointIndex, int offset) {
        pointIndex += 1; // hint indices are compared against pointIndex + 1
        if (pointIndex == hint.startIndex && offset > hint.startOffset) {
            return true;
        }

        if (pointIndex <= hint.startIndex) {
            return false;
        }

        if (pointIndex < hint.endIndex) {
            return true;
        }

        if (pointIndex == hint.endIndex) {
            if (offset < hint.endOffset) {
                return true;
            }
        }

        return false;
    }

    /**
     * True once the driver is beyond endOffset on endIndex or on any later index. With end 12/3.0,
     * pointIndex 11 offset 4 gives 12 with 4 > 3, true; offset exactly 3 gives false here and in
     * shouldPlayCrossing, so neither branch acts on that update.
     */
    private boolean hasPassedCrossing(AirportHint hint, int pointIndex, int offset) {
        pointIndex += 1; // hint indices are compared against pointIndex + 1
        if (pointIndex == hint.endIndex && offset > hint.endOffset) {
            return true;
        }

        if (pointIndex <= hint.endIndex) {
            return false;
        }

        return true;
    }

    /**
     * Status picks the action: NOT_PLAY shows content by type (NEARBY text or KEY_CROSS image,
     * other types nothing), PLAYING hides on every listener whatever the type, and any other
     * status does nothing. The configured values go in as the time arguments.
     */
    private void dispatchHint(String picUrl, AirportHintType type, AirportHintStatus status, int eda) {
        if (listeners != null) {
            for (AirportHintListener listener : listeners) {
                if (AirportHintStatus.NOT_PLAY == status) {
                    if (type == AirportHintType.NEARBY) {
                        listener.showNearbyText(poiId, pickupPointName, config.nearbyDistance, eda);
                        RouterUtils.logDebugFormat(TAG, "showFloatTextView called, mPickupPointName = " + (pickupPointName == null ? "null" : pickupPointName), new Object[0]);
                    }

                    if (type == AirportHintType.KEY_CROSS) {
                        listener.showCrossingPic(poiId, picUrl, config.crossingPicDistance);
                        RouterUtils.logDebugFormat(TAG, "KEY_CROSS showPic called, url = " + (picUrl != null ? picUrl : "null"), new Object[0]);
                    }
                } else if (AirportHintStatus.PLAYING == status) {
                    listener.hideHint();
                    RouterUtils.logDebugFormat(TAG, "hideView called", new Object[0]);
                }
            }
        }
    }

    /**
     * Only passed along with the nearby text; reset does not clear it.
     */
    public void setPickupPointName(String pickupPointName) {
        this.pickupPointName = pickupPointName;
    }

    /**
     * Only supplies the order id of tracking events; when null an empty string is sent.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
