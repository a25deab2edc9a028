/*
 * Shows navigation cameras as bubbles through the BubbleManager of a DidiMap. The manager draws
 * each bubble from image paths in a CameraBitmapOpt, and it finds the images through a loader
 * registered under the name "CameraBitmapLoader". addCamera picks an image, a side and an anchor
 * for each camera, builds the bubble and records the camera-bubble pair so removeCamera can find
 * the bubble again. While the overlay is hidden, incoming cameras wait in a queue and get bubbles
 * only when it is shown. onDestroy takes every bubble off the map and unregisters the loader.
 */
package com.fenrano.navigation.core.overlay;

import com.didi.common.map.model.LatLng;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.o;
import com.fenrano.navigation.core.overlay.bitmap.CameraBitmapLoader;
import com.fenrano.navigation.core.overlay.bitmap.CameraBitmapOpt;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraOverlay implements ICameraDisplay {

    private final DidiMap map;
    /**
     * One entry per bubble on the map, pairing it with its camera so that removeCamera can find
     * the bubble id.
     */
    private final List<CameraBubble> bubbles = new ArrayList<>();
    /**
     * Cameras received while hidden; they get bubbles only when setVisibleCamera(true) runs.
     */
    private final List<INaviCamera> pendingCameras = new ArrayList<>();

    private CameraBitmapLoader bitmapLoader;
    private boolean navState;

    private boolean visible = true;
    /**
     * Allows one registration until onDestroy unregisters and resets it.
     */
    private boolean loaderRegistered = false;


    public CameraOverlay(final DidiMap map) {
        this.map = map;
        bitmapLoader = new CameraBitmapLoader(HWContextProvider.getContext());
    }

    private DidiMap getMap() {
        return map;
    }

    private BubbleManager getBubbleManager() {
        final DidiMap map = getMap();
        if (map != null) {
            // The cast requires the map to be a DidiMapExt; any other DidiMap implementation
            // throws ClassCastException here.
            return ((DidiMapExt) map).getBubbleManager();
        }
        return null;
    }

    private void registerLoader() {
        if (!loaderRegistered) {

            if (getMap() != null && getBubbleManager() != null) {
                // The name must match the loader name in every CameraBitmapOpt built by
                // buildBubbleRequest, since that is how the manager finds this loader for bubble
                // images.
                getBubbleManager().registerBitmapLoader("CameraBitmapLoader", bitmapLoader);
            }
            // The flag is set even when no bubble manager was available, so later calls do not
            // retry until onDestroy resets it.
            loaderRegistered = true;
        }
    }

    private void unregisterLoader() {
        if (loaderRegistered) {
            if (getMap() != null && getBubbleManager() != null) {
                getBubbleManager().unregisterBitmapLoader("CameraBitmapLoader");
            }
            loaderRegistered = false;
        }
    }

    @Override
    public void toggleCameraDayNight(boolean night) {

    }

    @Override
    public void addCamera(List<INaviCamera> cameras) {
        // Registration happens before any bubble is made, so the loader is in place when the
        // manager asks for bitmaps.
        if (cameras != null && cameras.size() > 0 && bitmapLoader != null) {
            registerLoader();
            Bubble bubble;
            // The list position i feeds getBubbleSide, so a camera's side depends on its place in
            // this list. Skipped nulls still use up an index.
            for (int i = 0; i < cameras.size(); i++) {
                INaviCamera camera = cameras.get(i);
                if (camera == null) {
                    continue;
                }
                if (!visible) {
                    // A hidden camera is queued without a bubble. setCamerasVisible creates it
                    // later, using its position in the queue as the index.
                    pendingCameras.add(camera);
                } else {
                    bubble = createBubble(i, camera);
                    if (bubble != null) {
                        trackBubble(camera, bubble);
                    }
                }
            }
        }
    }

    /**
     * @param index
     * @param camera
     * @return 0 center 1 left 2 right
     */
    private int getBubbleSide(int index, INaviCamera camera) {
        // Type 0 is always centered. Otherwise the first camera goes left for an even group id and
        // right for an odd one, and every later camera goes the other way. For example, group 4
        // index 0 gives 1, group 3 index 0 gives 2, and group 3 index 2 gives 1. A negative odd id
        // leaves remainder -1 and counts as odd.
        if (camera.getBubbleType() == 0) {
            return 0;
        }
        if (camera.getGroupId() % 2 == 0) {
            if (index == 0) {
                return 1;
            }
            return 2;
        } else {
            if (index == 0) {
                return 2;
            }
            return 1;
        }


    }

    @Override
    public void clearCamera() {

    }

    @Override
    public void removeCamera(INaviCamera camera) {
        discardCamera(camera);
    }

    @Override
    public void addExternalCollideMarker(o marker) {

    }

    @Override
    public void handleCollide() {

    }

    @Override
    public void removeExternalCollideMarker(o marker) {

    }

    private static class CameraBubble {
        INaviCamera camera;
        Bubble bubble;

    }

    private void trackBubble(INaviCamera camera, Bubble bubble) {
        CameraBubble cameraBubble = new CameraBubble();
        cameraBubble.camera = camera;
        cameraBubble.bubble = bubble;
        bubbles.add(cameraBubble);
    }

    private void discardCamera(final INaviCamera camera) {
        final Iterator<CameraBubble> iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            CameraBubble next = iterator.next();
            // Every matching entry is removed, not just the first, and its bubble is taken off the
            // map before the entry goes.
            if (next.camera.equals(camera)) {
                removeBubbleFromMap(next.bubble.getId());
                iterator.remove();
            }
        }
        // A camera still queued while hidden is dropped too, so it will not appear when the
        // overlay is shown again.
        final Iterator<INaviCamera> pendingIterator = pendingCameras.iterator();
        while (pendingIterator.hasNext()) {
            if (pendingIterator.next().equals(camera)) {
                pendingIterator.remove();
            }
        }
    }

    private String getBubbleImageName(INaviCamera camera) {
        String imageName = "camera_default.png";
        switch (camera.getType()) {
            case 1:
                imageName = "camera_red_light.png";
                break;
            case 3:
            case 4:
                // Per-value speed images exist only for positive multiples of 5. Speed 60 gives
                // camera_speed_60.png, while 62 or 0 falls back to camera_speed_none.png. Types
                // not listed, including 2, keep the default.
                if (camera.getSpeed() > 0 && (camera.getSpeed() % 5 == 0)) {
                    imageName = "camera_speed_" + camera.getSpeed() + ".png";
                } else {
                    imageName = "camera_speed_none.png";
                }
                break;
            case 5:
                imageName = "camera_bus.png";
                break;
            case 6:
                imageName = "camera_single.png";
                break;
            case 7:

                imageName = "camera_emergency.png";
                break;
            case 8:
                imageName = "camera_none_motor_way.png";
                break;
        }
        return imageName;
    }

    private String getIconImageName(INaviCamera camera) {
        String imageName = "camera_icon_default.png";
        switch (camera.getType()) {
            case 3:
            case 4:
                // Only speed types get a special icon, using the same multiple-of-5 rule; all
                // other types use the default icon.
                if (camera.getSpeed() > 0 && (camera.getSpeed() % 5 == 0)) {
                    imageName = "camera_speed_icon_" + camera.getSpeed() + ".png";
                } else {
                    imageName = "camera_speed_icon_none.png";
                }
                break;
        }
        return imageName;
    }

    @Override
    public void setVisibleCamera(final boolean visible) {
        // Acts only on a real change, so repeated calls do not rebuild queued bubbles.
        if (this.visible != visible) {
            setCamerasVisible(visible);
            this.visible = visible;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering resets the flag, so a later addCamera registers the loader again.
        for (CameraBubble bubble : bubbles) {
            removeBubbleFromMap(bubble.bubble.getId());
        }
        bubbles.clear();
        unregisterLoader();
        pendingCameras.clear();
    }

    @Override
    public void setNavState(boolean isNavi) {
        if (this.navState != isNavi) {
            this.navState = isNavi;
        }
    }

    private Bubble createBubble(int index, INaviCamera camera) {
        final BubbleManager bubbleManager = getBubbleManager();
        // Returns null without a loader, a manager or a position, and the caller then tracks
        // nothing for this camera.
        if (bitmapLoader == null || bubbleManager == null) {
            return null;
        }
        final LatLng latLng = camera.getLatLng();
        if (latLng == null) {
            return null;
        }
        String name;
        // Bubble type 1 uses the large bubble image; any other type uses the small icon image.
        if (camera.getBubbleType() == 1) {
            name = getBubbleImageName(camera);
        } else {
            name = getIconImageName(camera);
        }
        int side = getBubbleSide(index, camera);
        int zIndex;
        float anchorX = 0.5f;
        float anchorY = 1;
        // Side bubbles sit above centered ones (zIndex 13 against 1) and hang from their bottom
        // edge. A left bubble has its right edge at the point (anchorX 1), and a right bubble has
        // its left edge there (anchorX 0). Centered ones are anchored at their middle.
        switch (side) {
            case 1:
                zIndex = 3 + 10;
                anchorX = 1;
                break;
            case 2:
                zIndex = 3 + 10;
                anchorX = 0;
                break;
            default:
                zIndex = 1;
                anchorY = 0.5f;
                break;
        }
        int[] wh = bitmapLoader.getBitmapWH("navi/" + name);
        // A zero width or height from the loader means no bubble is created.
        if (wh[0] == 0 || wh[1] == 0) {
            return null;
        }
        // Pixel size divided by screen density, truncated by the int cast: a 90 by 60 image at
        // density 3.0 gives 30 by 20.
        int width = (int) (wh[0] / DensityUtil.density);
        int height = (int) (wh[1] / DensityUtil.density);

        final com.didi.map.outer.model.LatLng mapLatLng = new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
        BubbleOptions bubbleOptions = new BubbleOptions(mapLatLng);

        Bubble bubble = new Bubble(bubbleOptions);
        bubble.position(mapLatLng);
        bubble.setzIndex(zIndex);

        // Bubble type 0 maps to manager type 2 and all others to 4; collision handling is derived
        // from that type.
        bubble.setType(camera.getBubbleType() == 0 ? 2 : 4);
        bubble.setCollisionType(BubbleManager.getCollisionType(bubble.getType()));
        bubble.setPriority(4);

        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = width;
        overlayRect.height = height;
        // The request carries the same image path that was used to measure the size above.
        CameraBitmapOpt requests = buildBubbleRequest(bubble.getId(), overlayRect, camera.getBubbleType(), side, "navi/" + name);
        overlayRect.resourcePaths = requests;
        bubble.addOverlayRect(overlayRect);
        addBubbleToMap(bubble);
        return bubble;
    }

    private CameraBitmapOpt buildBubbleRequest(long bubbleId, Bubble.OverlayRect bubbleRect, int type, int side, final String icon) {
        List<String> fileNames = new ArrayList<>();
        CameraBitmapOpt requests;
        // A centered icon needs one image. Side bubbles draw a background and then the icon: the
        // left side (1) uses the _right background and the right side (2) the plain one.
        // createBubble only passes side 0 together with type 0, so it never reaches the empty
        // default list.
        if (type == 0) {
            requests = new CameraBitmapOpt(bubbleId, "CameraBitmapLoader", 1);
            fileNames.add(icon);
        } else {
            requests = new CameraBitmapOpt(bubbleId, "CameraBitmapLoader", 2);
            switch (side) {
                case 1:
                    fileNames.add("navi/camera_bubble_bg_right.png");
                    fileNames.add(icon);
                    break;
                case 2:
                    fileNames.add("navi/camera_bubble_bg.png");
                    fileNames.add(icon);
                    break;
                default:
                    break;
            }
        }
        requests.setFileNams(fileNames);
        return requests;
    }

    private void addBubbleToMap(final Bubble bubble) {
        final BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
    }

    private void removeBubbleFromMap(final long id) {
        final BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(id);
        }
    }

    private void setCamerasVisible(boolean visible) {
        // Showing restores existing bubbles, then builds bubbles for queued cameras and empties
        // the queue. Hiding only toggles existing bubbles and leaves the queue alone.
        if (visible) {
            for (CameraBubble bubble : bubbles) {
                bubble.bubble.setVisible(true);
            }
            for (int i = 0; i < pendingCameras.size(); i++) {
                INaviCamera camera = pendingCameras.get(i);
                if (camera == null) {
                    continue;
                }
                final Bubble bubble = createBubble(i, camera);
                if (bubble != null) {
                    trackBubble(camera, bubble);
                }
            }
            pendingCameras.clear();
        } else {
            for (CameraBubble bubble : bubbles) {
                bubble.bubble.setVisible(false);
            }
        }
    }

}
