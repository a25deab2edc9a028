/*
 * Shows speed-camera markers on the map as bubbles, each carrying a label with the camera's
 * description and a speed-limit icon. addCamera builds one bubble per non-null camera, hands it to
 * the map's BubbleManager and records the camera/bubble pair. While the overlay is hidden, cameras
 * are queued instead and built when it becomes visible again. The bitmap loader is registered with
 * the BubbleManager under the key "LimitSpeedBitmapLoader" before the first bubble is built, and
 * each bubble's bitmap options name that same key. onDestroy takes every tracked bubble off the
 * map, unregisters the loader and empties both lists.
 */
package com.fenrano.navigation.core.overlay;

import android.graphics.Color;

import com.didi.common.map.model.LatLng;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.o;
import com.didi.map.outer.model.q;
import com.fenrano.navigation.core.overlay.bitmap.CameraBubbleBitmapOpt;
import com.fenrano.navigation.core.overlay.bitmap.LimitSpeedBitmapLoader;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Camera display
 *
 */
public class CameraSpeedOverlay implements ICameraDisplay {

    private final DidiMap map;
    /**
     * Camera/bubble pairs for every bubble built; entries stay here while hidden so that
     * setBubblesVisible(true) can add the same bubbles back.
     */
    private final List<CameraBubbleEntry> bubbles = new ArrayList<>();
    /**
     * Cameras received while visible is false; they get bubbles, and the list is cleared, on the
     * next switch to visible.
     */
    private final List<INaviCamera> pendingCameras = new ArrayList<>();
    private LimitSpeedBitmapLoader bitmapLoader;
    private boolean navigating;
    private boolean visible = true;
    /**
     * Guards registerLoader and unregisterLoader so the loader is registered at most once between
     * unregistrations.
     */
    private boolean loaderRegistered = false;

    /**
     * Passed to every overlay rect's bitmap options through setLevel.
     */
    private static final int textColor = Color.parseColor("#FFFFFF");

    /**
     * Rows 0 and 2 are used as paddings (setSizes, and the text-size sum in createCameraBubble),
     * and rows 1 and 3 as offsets (setOffsets). Rows 0/1 serve control indices 0 and 1, and rows
     * 2/3 serve indices 2 and 3. In the size sum, columns 0 and 2 are added to the width and
     * columns 1 and 3 to the height.
     */
    private static final int[][] labelPadding = {
        {0, -6, 15, 0},
        {0, -4, 9, 0},
        {15, -6, 0, 0},
        {9, -4, 0, 0},
    };

    /**
     * Anchor x/y for each of the four overlay rects, indexed by control index; index 0 anchors at
     * (1,1) and index 3 at (0,0).
     */
    private static final float[][] anchorOffsets = {
        {1, 1},
        {1, 0},
        {0, 1},
        {0, 0}
    };

    //LT,LB,RT,RB
    private static final String[][] iconPaths = {
        new String[]{"navi/camera_speed_bg_lt_1.png", "navi/camera_speed_bg_lt_2.png", "navi/camera_speed_bg_lt_3.png"},
        new String[]{"navi/camera_speed_bg_lb_1.png", "navi/camera_speed_bg_lb_2.png", "navi/camera_speed_bg_lb_3.png"},
        new String[]{"navi/camera_speed_bg_rt_1.png", "navi/camera_speed_bg_rt_2.png", "navi/camera_speed_bg_rt_3.png"},
        new String[]{"navi/camera_speed_bg_rb_1.png", "navi/camera_speed_bg_rb_2.png", "navi/camera_speed_bg_rb_3.png"}
    };

    /**
     * The loader is created here but is only registered with the map on the first non-empty
     * addCamera.
     */
    public CameraSpeedOverlay(DidiMap map) {
        this.map = map;
        bitmapLoader = new LimitSpeedBitmapLoader(HWContextProvider.getContext());
    }

    private DidiMap getMap() {
        return map;
    }

    @Override
    public void addCamera(List<INaviCamera> cameras) {
        // Null or empty input returns before the loader is registered.
        if (cameras == null || cameras.size() <= 0) {
            return;
        }

        registerLoader();

        for (int i = 0; i < cameras.size(); i++) {
            INaviCamera camera = cameras.get(i);
            if (camera != null) {
                // While hidden, the camera is kept for later instead of getting a bubble now.
                if (!visible) {
                    pendingCameras.add(camera);
                    continue;
                }

                // createCameraBubble already adds the bubble to the BubbleManager; addCameraBubble
                // only records it and skips a null result, so cameras without a position are not
                // tracked.
                Bubble marker = createCameraBubble(camera);
                addCameraBubble(camera, marker);
            }
        }
    }

    @Override
    public void removeCamera(INaviCamera camera) {
        removeCameraBubbles(camera);
        // removeAll with a singleton drops every queued occurrence of the camera, so duplicates
        // added while hidden all go.
        pendingCameras.removeAll(Collections.singleton(camera));
        
    }

    @Override
    public void clearCamera() {
        
    }


    private void addCameraBubble(INaviCamera camera, Bubble bubble) {
        if (bubble == null) {
            return;
        }
        CameraBubbleEntry entry = new CameraBubbleEntry();
        entry.camera = camera;
        entry.bubble = bubble;
        bubbles.add(entry);
    }

    private void removeCameraBubbles(INaviCamera camera) {
        Iterator<CameraBubbleEntry> iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            CameraBubbleEntry entry = iterator.next();
            // Entries always hold non-null cameras, because null cameras are skipped before a
            // bubble is built. Every entry that matches by equals is removed from both the map and
            // the list.
            if (entry.camera.equals(camera)) {
                removeBubble(entry.bubble.getId());
                iterator.remove();
            }
        }
    }


    // speed limits that are multiples of 5 have their own icon, others use a generic one
    private String getSpeedIconName(INaviCamera camera) {
        // Examples: 60 gives "camera_speed_60.png"; 62, 0 or any negative value gives
        // "camera_speed_none.png".
        int speed = camera.getSpeed();
        if (speed <= 0 || speed % 5 != 0) {
            return "camera_speed_none.png";
        }
        return "camera_speed_" + camera.getSpeed() + ".png";
    }


    @Override
    public void setVisibleCamera(boolean visible) {
        // A repeated call with the same value does nothing, so bubbles are not re-added or
        // re-removed.
        if (this.visible != visible) {
            setBubblesVisible(visible);
            this.visible = visible;
        }
    }

    @Override
    public void toggleCameraDayNight(boolean isNight) {
        
    }

    @Override
    public void onDestroy() {
        for (CameraBubbleEntry entry : bubbles) {
            removeBubble(entry.bubble.getId());
        }
        // Resets loaderRegistered, so a later addCamera registers the loader again.
        unregisterLoader();
        bubbles.clear();
        pendingCameras.clear();
    }

    @Override
    public void setNavState(boolean navigating) {
        if (this.navigating != navigating) {
            this.navigating = navigating;
        }
    }

    @Override
    public void handleCollide() {
    }

    @Override
    public void addExternalCollideMarker(o marker) {
    }

    @Override
    public void removeExternalCollideMarker(o marker) {
    }


    private BubbleManager getBubbleManager() {
        DidiMap map = getMap();
        if (map != null) {
            // The map given to the constructor must be a DidiMapExt for this cast to succeed.
            DidiMapExt mapExt = (DidiMapExt) map;
            return mapExt.H();
        }
        return null;
    }

    private void registerLoader() {
        // loaderRegistered is set after the first call whether or not a map was present, so later
        // calls return at once until unregisterLoader resets it.
        if (!loaderRegistered) {
            DidiMapExt map = (DidiMapExt) getMap();
            if (map != null) {
                getBubbleManager().registerBitmapLoader("LimitSpeedBitmapLoader", bitmapLoader);
            }
            loaderRegistered = true;
        }
    }

    private void unregisterLoader() {
        if (loaderRegistered) {
            DidiMapExt map = (DidiMapExt) getMap();
            if (map != null) {
                getBubbleManager().unregisterBitmapLoader("LimitSpeedBitmapLoader");
            }
            loaderRegistered = false;
        }
    }

    private Bubble createCameraBubble(INaviCamera camera) {
        // A camera with no LatLng, or whose position MapUtil can't turn into a GeoPoint, gets no
        // bubble, and the method returns null.
        LatLng cameraLatLng = camera.getLatLng();
        if (cameraLatLng == null) {
            return null;
        }

        com.didi.map.core.point.GeoPoint latLngToGeo = MapUtil.getGeoPointFromLatLng(new com.didi.map.outer.model.LatLng(cameraLatLng.latitude, cameraLatLng.longitude));
        if (latLngToGeo == null) {
            return null;
        }

        // labelSide only ever ends up as 0 or 2 here, so only those switch branches and only
        // iconPaths rows 0 and 2 are used for sizing.
        int labelSide = 0; // 0:left-top, 1:left-bottom, 2:right-top, 3:right-bottom
        // The x of map.a's result for the camera point is compared with half of map.q(); a value
        // below half picks side 2.
        if (map.a(latLngToGeo).x  < this.map.q() / 2) {
            // camera on the left half of the screen: label to the right of it
            labelSide = 2;
        }

        // speed limit icon
        String speedIconName = getSpeedIconName(camera);
        String speedIconPath = "navi/" + speedIconName;

        int[] paddings = null;
        String describe = camera.getDescribe();
        int controlIndex = labelSide;
        if (controlIndex > anchorOffsets.length) {
            return null;
        }

        // Index 0 or 1 takes labelPadding[0] ({0,-6,15,0}); index 2 or 3 takes labelPadding[2]
        // ({15,-6,0,0}).
        switch (controlIndex) {
            case 0:
                paddings = labelPadding[0];
                break;
            case 1:
                paddings = labelPadding[0];
                break;
            case 2:
                paddings = labelPadding[2];
                break;
            case 3:
                paddings = labelPadding[2];
                break;
        }

        String[] iconPath = iconPaths[controlIndex];
        // The widths and heights of the first and third images in the chosen row are added to the
        // text size.
        int[] lbBitmapWH = bitmapLoader.getBitmapWH(iconPath[0]);
        bitmapLoader.getBitmapWH(iconPath[1]);
        int[] rtBitmapWH = bitmapLoader.getBitmapWH(iconPath[2]);

        // size of the label text plus its paddings
        float[] textWidthHeight = bitmapLoader.calculateTextWidthAndHeight(describe, 15);

        // Worked example for side 0 with a 40x20 text: width is 40+0+15=55 and height is
        // 20-6+0=14. With 30x30 corner images, the bubble is 30+30+55=115 wide and 30+30+14=74
        // high before scaling.
        float txtWidth = textWidthHeight[0] + paddings[0] + paddings[2];
        float txtHeight = textWidthHeight[1] + paddings[1] + paddings[3];

        int dayBitmapWidth  = (int) (lbBitmapWH[0] + rtBitmapWH[0] + txtWidth);
        int dayBitmapHeight = (int) (lbBitmapWH[1] + rtBitmapWH[1] + txtHeight);

        // The pixel totals are divided by DensityUtil.dm and truncated; with dm 2, the 115x74
        // example becomes 57x37.
        int dayBitmapLayoutWidth  = (int) (dayBitmapWidth / DensityUtil.dm);
        int dayBitmapLayoutHeight = (int) (dayBitmapHeight / DensityUtil.dm);

        com.didi.map.outer.model.LatLng position = new com.didi.map.outer.model.LatLng(cameraLatLng.latitude, cameraLatLng.longitude);
        q markerOption = new q(position);
        Bubble bubble = new Bubble(markerOption);
        bubble.position(position);

        // Every camera bubble gets the same z-index, type 8, the collision type for type 8, and
        // priority 4.
        bubble.setzIndex(13);
        bubble.setType(8);
        getBubbleManager();
        bubble.setCollisionType(BubbleManager.getCollisionType(8));
        bubble.setPriority(4);

        // All four control indices get a rect of the same size, so the bubble carries a layout for
        // each corner; labelSide only affected the sizing.
        bubble.addOverlayRect(buildOverlayRect(bubble, dayBitmapLayoutWidth, dayBitmapLayoutHeight, describe, 0, speedIconPath));
        bubble.addOverlayRect(buildOverlayRect(bubble, dayBitmapLayoutWidth, dayBitmapLayoutHeight, describe, 1, speedIconPath));
        bubble.addOverlayRect(buildOverlayRect(bubble, dayBitmapLayoutWidth, dayBitmapLayoutHeight, describe, 2, speedIconPath));
        bubble.addOverlayRect(buildOverlayRect(bubble, dayBitmapLayoutWidth, dayBitmapLayoutHeight, describe, 3, speedIconPath));

        addBubble(bubble);

        return bubble;
    }

    /**
     * Each rect shares the bubble's id, and its bitmap options use the "LimitSpeedBitmapLoader"
     * key, matching the registration in registerLoader.
     */
    private Bubble.OverlayRect buildOverlayRect(Bubble bubble, int dayBitmapLayoutWidth, int dayBitmapLayoutHeight, String describe, int controlIndex, String speedIconPath) {
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        CameraBubbleBitmapOpt bitmapOpt = new CameraBubbleBitmapOpt(bubble.getId(),
            "LimitSpeedBitmapLoader");
        String[] iconPath = iconPaths[controlIndex];
        int[] paddings = null;
        int[] offsets = null;
        int backFontSize = 21;

        // Passed through setIndex: 21 for indices 0 and 1, and 19 for indices 2 and 3. The default
        // branch only runs for an index outside 0..3, which createCameraBubble never passes.
        int l = 21;
        switch (controlIndex) {
            case 0:
                paddings = labelPadding[0];
                offsets = labelPadding[1];
                break;
            case 1:
                paddings = labelPadding[0];
                offsets = labelPadding[1];
                break;
            case 2:
                paddings = labelPadding[2];
                offsets = labelPadding[3];
                l = 19;
                break;
            case 3:
                paddings = labelPadding[2];
                offsets = labelPadding[3];
                l = 19;
                break;
            default:
                backFontSize = 19;
                break;
        }

        bitmapOpt.setName(describe);
        bitmapOpt.setLevel(textColor);
        bitmapOpt.setFileNames(iconPath);
        bitmapOpt.setSizes(paddings);
        bitmapOpt.setWidth(backFontSize);
        bitmapOpt.setImagePath(speedIconPath);
        bitmapOpt.setOffsets(offsets);
        bitmapOpt.setIndex(l);

        float originX = anchorOffsets[controlIndex][0];
        float originY = anchorOffsets[controlIndex][1];
        overlayRect.anchorX = originX;
        overlayRect.anchorY = originY;
        overlayRect.width = dayBitmapLayoutWidth;
        overlayRect.height = dayBitmapLayoutHeight;
        overlayRect.resourcePaths = bitmapOpt;

        return overlayRect;
    }



    /**
     * Does nothing when getBubbleManager returns null, that is, when there is no map.
     */
    private void addBubble(Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
    }

    private void removeBubble(long bubbleId) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(bubbleId);
        }
    }

    private void setBubblesVisible(boolean visible) {
        if (visible) {
            // Bubbles hidden earlier are added back as the same objects, and then queued cameras
            // get new bubbles. The queue is cleared afterwards, so each pending camera is built
            // once.
            for (CameraBubbleEntry entry : bubbles) {
                addBubble(entry.bubble);
            }

            int size = pendingCameras.size();
            for (int i = 0; i < size; i++) {
                INaviCamera camera = pendingCameras.get(i);
                if (camera != null) {
                    Bubble marker = createCameraBubble(camera);
                    addCameraBubble(camera, marker);
                }
            }
            pendingCameras.clear();
        } else {
            // Hiding only removes bubbles from the map; their entries stay in bubbles for the next
            // show.
            for (CameraBubbleEntry entry : bubbles) {
                removeBubble(entry.bubble.getId());
            }
        }
    }

    /**
     * Pairs a camera with its bubble so that removeCamera can find the bubble id by camera.
     */
    private static class CameraBubbleEntry {
        public INaviCamera camera;
        public Bubble bubble;
    }
}
