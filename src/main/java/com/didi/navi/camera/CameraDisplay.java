/*
 * Turns navigation camera lists into non-clickable map markers and keeps them in step with
 * visibility changes and removals. For each camera, addCamera calls createMarker, which picks an
 * asset name, side and anchor. getBubbleNewGen then loads the bitmap through CameraBitmapLoader,
 * and CameraMarkerManager puts the marker on the map. Each created marker is paired with its
 * camera in records. Cameras added while hidden wait in pendingCameras and are built when
 * setVisibleCamera(true) changes the state. removeCamera and onDestroy take markers off the map
 * through the manager before dropping the records.
 */
package com.didi.navi.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.didi.common.map.CommonMap;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.outer.model.o;
import com.fenrano.navigation.core.overlay.ICameraDisplay;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.utils.DensityUtil;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraDisplay implements ICameraDisplay {

    /**
     * Pairs a camera with the marker built for it, so removeCamera can find the marker by camera
     * equality.
     */
    private static class CameraRecord {
        CameraMarker marker;
        INaviCamera camera;

    }

    private final CommonMap map;

    private CameraMarkerManager markerManager;

    private List<CameraRecord> records = new ArrayList<>();

    private CameraBitmapLoader bitmapLoader;

    // 相机生命周期管理
    private final List<INaviCamera> pendingCameras = new ArrayList<>();

    // 导航过程控制UI
    private boolean navigating;
    private boolean visible = true;

    public CameraDisplay(CommonMap map) {
        this.map = map;
        // With a null map neither helper is created; addCamera then returns early because the
        // loader is missing, so nothing is drawn.
        if (map != null) {
            bitmapLoader = new CameraBitmapLoader(map.getContext());
            markerManager = new CameraMarkerManager(map);
        }
    }

    @Override
    public void addCamera(List<INaviCamera> naviCameraList) {
        if (naviCameraList == null) {
            HWLogWrapper.logDebug("GMapCameraDisplay", "[addCamera] naviCameraList is null");
            return;
        }
        if (bitmapLoader == null) {
            HWLogWrapper.logDebug("GMapCameraDisplay", "[addCamera] cameraBitmapLoader is null");
            return;
        }

        int nSize = naviCameraList.size();
        // The loop index is passed as zOrder. getBubbleSide only checks whether it is 0, so the
        // first camera in each list is placed on the opposite side from the rest.
        for (int i = 0; i < nSize; i++) {
            INaviCamera naviCamera = naviCameraList.get(i);
            if (naviCamera == null) {
                continue;
            }

            // While hidden, no marker is built; the camera is queued and created later in
            // applyVisibility.
            if (!visible) {
                pendingCameras.add(naviCamera);
            } else {
                CameraMarker marker = createMarker(i, naviCamera);
                if (marker != null) {
                    addRecord(naviCamera, marker);
                }
            }
        }
    }

    private CameraMarker createMarker(int zOrder, INaviCamera theCamera) {
        if (map == null || markerManager == null || theCamera == null || bitmapLoader == null) {
            return null;
        }

        LatLng latLng = theCamera.getLatLng();
        if (latLng == null) {
            return null;
        }

        // Bubble type 1 draws a bubble made of a background plus content; every other type draws a
        // bare icon.
        boolean isShowBubble = theCamera.getBubbleType() == 1;
        String bubbleName = isShowBubble ? getCameraBubbleName(theCamera) : getCameraIconName(theCamera);

        int rotation = getBubbleSide(zOrder, theCamera);
        float anchorX = 0.5f;
        float anchorY = 1.0f;
        int bubbleLevel = 13;
        // Side 1 anchors the bitmap's bottom-right corner on the point, so it sits up and to the
        // left; side 2 anchors the bottom-left corner, so it sits up and to the right. Both get
        // z-index 13. Side 0 and any other value centre the image on the point with z-index 1.
        // Example: bubble type 1, group 4, index 0 gives side 1, anchor (1.0, 1.0), z-index 13.
        switch (rotation) {
            case 0:
                anchorX = 0.5f;
                anchorY = 0.5f;
                bubbleLevel = 1;
                break;
            case 1:
                anchorX = 1.0f;
                break;
            case 2:
                anchorX = 0.0f;
                break;
            default:
                anchorX = 0.5f;
                anchorY = 0.5f;
                bubbleLevel = 1;
                break;
        }

        // Asset names are looked up under navi/; for example, "camera_speed_60.png" becomes
        // "navi/camera_speed_60.png".
        String bubbleFullPath = String.format("navi/%s", bubbleName);
        return getBubbleNewGen(isShowBubble, bubbleLevel, anchorX, anchorY, theCamera.getBubbleType(), latLng,
                bubbleFullPath, rotation);
    }

    private CameraMarker getBubbleNewGen(boolean isShowBubble, int bubbleLevel,
                                         float anchorX, float anchorY, int bubbleType, LatLng latLng,
                                         String bubbleFullPath, int side) {

        // Size is read for the foreground asset path only. A zero width or height is treated as a
        // missing asset, and no marker is made.
        int[] bubbleWHArray = bitmapLoader.getBitmapWH(bubbleFullPath);

        if (bubbleWHArray[0] == 0 || bubbleWHArray[1] == 0) {
            return null;
        }

        float width = bubbleWHArray[0] * DensityUtil.density;
        float height = bubbleWHArray[1] * DensityUtil.density;

        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.anchor(anchorX, anchorY);
        options.zIndex(bubbleLevel);
        options.clickable(false);
        Bitmap bitmap;
        if (isShowBubble) {
            // Side 1 uses the right-hand bubble background; side 2 uses the default background.
            if (side == 1) {
                bitmap = bitmapLoader.loadCombinedBitmap("navi/camera_bubble_bg_right.png", bubbleFullPath);
            } else {
                bitmap = bitmapLoader.loadCombinedBitmap("navi/camera_bubble_bg.png", bubbleFullPath);
            }
        } else {
            bitmap = bitmapLoader.loadAssetBitmap(bubbleFullPath);
        }

        if (bitmap == null) {
            Log.d("GMapCameraDisplay", "addCameraBubble bitmap is null");
            return null;
        }

        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Returns null when the map yields no marker, in which case addCamera records nothing.
        return markerManager.addMarker(bubbleType, options);
    }

    private void addRecord(INaviCamera naviCamera, CameraMarker cameraMarker) {
        CameraRecord record = new CameraRecord();
        record.camera = naviCamera;
        record.marker = cameraMarker;
        records.add(record);
    }

    /**
     * 根据相机信息获取Bubble素材名
     *
     * @param naviCamera 相机信息
     * @return Bubble素材名
     */
    private String getCameraBubbleName(INaviCamera naviCamera) {
        // Example: type 3 with speed 60 gives "camera_speed_60.png", while speed 62 or 0 gives
        // "camera_speed_none.png", because only positive multiples of 5 get a numbered asset.
        // Unlisted types keep the default name.
        String bubbleName = "camera_default.png";
        switch (naviCamera.getType()) {
            case 1:
                bubbleName = "camera_red_light.png";
                break;
            case 3:
            case 4:
                int speed = naviCamera.getSpeed();
                if (speed > 0 && speed % 5 == 0) {
                    bubbleName = "camera_speed_" + naviCamera.getSpeed() + ".png";
                } else {
                    bubbleName = "camera_speed_none.png";
                }
                break;
            case 5:
                bubbleName = "camera_bus.png";
                break;
            case 6:
                bubbleName = "camera_single.png";
                break;
            case 7:
                bubbleName = "camera_emergency.png";
                break;
            case 8:
                bubbleName = "camera_none_motor_way.png";
                break;
            default:
                break;
        }
        return bubbleName;
    }

    private String getCameraIconName(INaviCamera naviCamera) {
        // Only types 3 and 4 get a specific icon, following the same multiple-of-5 speed rule as
        // the bubble names.
        String iconName = "camera_icon_default.png";
        switch (naviCamera.getType()) {
            case 3:
            case 4:
                int speed = naviCamera.getSpeed();
                if (speed > 0 && speed % 5 == 0) {
                    iconName = "camera_speed_icon_" + naviCamera.getSpeed() + ".png";
                } else {
                    iconName = "camera_speed_icon_none.png";
                }
                break;
            default:
                break;
        }
        return iconName;
    }

    /**
     * 0 for icons without bubble; 1 and 2 pick the bubble side by group parity and index
     */
    private int getBubbleSide(int i, INaviCamera naviCamera) {
        // Example: group 4 (even) gives side 1 for index 0 and side 2 for any other index; group 3
        // gives the reverse. A negative odd group id leaves remainder -1 and so takes the odd
        // branch.
        if (naviCamera.getBubbleType() == 0) {
            return 0;
        }

        if (naviCamera.getGroupId() % 2 == 0) {
            if (i == 0) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (i == 0) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void removeCamera(INaviCamera naviCamera) {
        // Every matching record is removed, not just the first. Removal goes through the iterator
        // so the list can shrink during the loop.
        Iterator<CameraRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            CameraRecord next = iterator.next();
            if (next.camera.equals(naviCamera)) {
                removeMarker(next.marker.getId());
                iterator.remove();
            }
        }

        // A camera still waiting in the pending queue is dropped too, so it is not built on the
        // next show.
        Iterator<INaviCamera> pendingIterator = pendingCameras.iterator();
        while (pendingIterator.hasNext()) {
            INaviCamera next = pendingIterator.next();
            if (next.equals(naviCamera)) {
                pendingIterator.remove();
            }
        }
    }

    private void removeMarker(long id) {
        if (markerManager != null) {
            markerManager.removeMarker(id);
        }
    }

    @Override
    public void clearCamera() {
    }

    @Override
    public void setVisibleCamera(boolean show) {
        // Because it acts only on a change, a repeated show call does not rebuild pending cameras
        // or touch every marker again.
        if (this.visible != show) {
            applyVisibility(show);
            this.visible = show;
        }
    }

    private void applyVisibility(boolean show) {
        if (show) {
            for (CameraRecord record : records) {
                record.marker.setVisible(true);
            }

            // 处理待动态加载的相机，在可视时添加
            int size = pendingCameras.size();
            // Here the index within the pending list becomes zOrder, so the side follows each
            // camera's position in this queue rather than in its original addCamera list.
            for (int i = 0; i < size; i++) {
                INaviCamera naviCamera = pendingCameras.get(i);
                if (naviCamera != null) {
                    CameraMarker marker = createMarker(i, naviCamera);
                    if (marker != null) {
                        addRecord(naviCamera, marker);
                    }
                }
            }
            // The queue is cleared after the loop, including cameras whose marker could not be
            // created, so those are not tried again.
            pendingCameras.clear();
        } else {
            // Hiding only toggles marker visibility; the markers stay on the map and in the
            // manager.
            for (CameraRecord record : records) {
                record.marker.setVisible(false);
            }
        }
    }

    @Override
    public void handleCollide() {

    }

    @Override
    public void addExternalCollideMarker(o options) {

    }

    @Override
    public void removeExternalCollideMarker(o markerOptions) {

    }

    @Override
    public void onDestroy() {
        // Markers are taken off the map before the list is cleared, because records hold the only
        // link from a camera to its marker id.
        for (CameraRecord record : records) {
            removeMarker(record.marker.getId());
        }
        records.clear();
        pendingCameras.clear();
    }

    @Override
    public void setNavState(boolean under) {
        if (this.navigating != under) {
            this.navigating = under;
        }
    }

    @Override
    public void toggleCameraDayNight(boolean night) {

    }

}
