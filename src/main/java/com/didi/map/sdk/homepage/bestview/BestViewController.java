/*
 * Holds the map padding and the priority of the last view change, and arbitrates camera moves
 * through applyRequest. A request's padding is checked and applied first, regardless of priority.
 * The request is then rejected if its priority is below the held one. Otherwise it moves to its
 * camera update, or to the last known location when it has none. Of the request types shown, only
 * CameraUpdateRequest keeps its priority held; the others reset it to -1.
 */
package com.didi.map.sdk.homepage.bestview;

import android.util.Log;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.SimpleLocation;
import com.didi.common.util.LocationUtils;
import com.didi.map.sdk.homepage.util.BestViewUtil;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.garvidor.didi.util.ScreenUtils;

/**
 * 最佳视野控制器。
 * <p>
 * 进行最佳视野前需要统一申请：
 * <p>
 * applyRequest(BestViewRequest request)
 * <p>
 * 最佳视野分为了几个等级：
 * <p>
 * 1. PaddingRequest。仅仅控制地图Padding。
 * 2. CameraUpdateRequest。移动到指定视野。
 * 3. SecondaryBestViewRequest。移动到自己位置。
 * 4. IdleBestViewRequest。移动到自己位置。
 * <p>
 * 优先级低于当前优先级的请求不移动视野。
 */
public class BestViewController {
    private static final String TAG = BestViewController.class.getSimpleName();

    private final DidiMap2 mapView;
    /**
     * Starts at zero and is replaced only by a validated padding, which is also reused for
     * location moves.
     */
    private MapPadding padding = new MapPadding(0, 0, 0, 0);

    /**
     * -1 means no view is held, so any request with a priority of 0 or more passes.
     */
    private int currentPriority = -1;

    public BestViewController(DidiMap2 mapView) {
        this.mapView = mapView;
    }

    /**
     * 申请一次最佳视野操作。
     *
     * @return 是否进行了操作
     */
    public boolean applyRequest(BestViewRequest request) {
        // 更新Padding
        if (request.getPadding() != null) {
            // Padding is applied before the priority check, so even a rejected request changes the
            // padding.
            padding = validatePadding(request.getPadding());
            mapView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            log("updatePadding: Caller:" + request.getClass().getSimpleName() + ";" + "curMapPadding:" + padding.toString());
        }
        // 判断优先级。
        if (isLowerPriority(request.getPriority())) {
            return false;
        }
        // 移动视野。
        boolean moved = false;
        if (request.getCameraUpdate() != null) {
            moveCamera(request.getCameraUpdate());
            moved = true;
        } else {
            // Returns false when no last location is known, yet the priority is still updated
            // below.
            moved = moveToCurrentLocation();
        }

        // 更新当前优先级
        updatePriority(request);

        log("doBestView: Caller:" + request.getClass().getSimpleName() + ";curMapPadding:" + padding + ";curPriority:" + currentPriority);
        return moved;
    }

    /**
     * 移动到当前位置。
     *
     * @return 是否有当前位置
     */
    private boolean moveToCurrentLocation() {
        SimpleLocation location = LocationUtils
                .getLastLocation(DriverApplication.getInstance());
        if (location != null) {
            com.didi.common.map.MapCameraHelper.moveTo(mapView, true,
                    BestViewUtil.getBestViewZoom(mapView),
                    new LatLng(location.latitude, location.longitude),
                    padding,
                    null);
            return true;
        }

        return false;
    }

    /**
     * 移动到指定视野。
     */
    private void moveCamera(CameraUpdate cameraUpdate) {
        mapView.moveCamera(cameraUpdate);
    }

    /**
     * Any negative side gives zero padding. Vertical and horizontal sums may use at most two
     * thirds of the map size, falling back to the screen size when the map reports 0. For a map
     * 900 high, the limit is 600, so top 200 plus bottom 450, which is 650, is replaced by zero
     * padding.
     */
    private MapPadding validatePadding(MapPadding newPadding) {
        if (newPadding.top < 0 || newPadding.bottom < 0 ||
                newPadding.left < 0 || newPadding.right < 0) {
            return new MapPadding(0, 0, 0, 0);
        }

        int maxValidateHeight = mapView.getMapHeight() * 2 / 3;
        if (maxValidateHeight == 0) {
            maxValidateHeight = ScreenUtils.getScreenHeight() * 2 / 3;
        }

        int maxValidateWidth = mapView.getMapWidth() * 2 / 3;
        if (maxValidateWidth == 0) {
            maxValidateWidth = ScreenUtils.getScreenWidth() * 2 / 3;
        }

        if (newPadding.bottom + newPadding.top <= maxValidateHeight &&
                newPadding.right + newPadding.left <= maxValidateWidth) {
            return newPadding;
        }

        Log.e(TAG, "validPadding: newPadding is Error: " + newPadding.toString());
        return new MapPadding(0, 0, 0, 0);
    }

    /**
     * 当前新的操作是否是低优先级的。
     */
    private boolean isLowerPriority(int priority) {
        // Strictly lower only: a request with a priority equal to the held one still passes.
        return priority < currentPriority;
    }

    /**
     * 更新当前操作的优先级
     */
    private void updatePriority(BestViewRequest request) {
        // Requests that do not keep their priority release the hold, so a later request with a
        // lower priority can move the view again.
        if (request.shouldUpdatePriority()) {
            currentPriority = request.getPriority();
        } else {
            currentPriority = -1;
        }
    }

    public MapPadding getPadding() {
        return padding;
    }

    /**
     * Goes both to logcat and to the driver log file.
     */
    private void log(String msg) {
        Log.d(TAG, msg);
        DriverLogger.getInstance().logToFile(msg);
    }
}
