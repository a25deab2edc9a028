/*
 * Supplies mission-style traffic event markers by overriding the hooks of TrafficEventOverlay.
 * createOverlayRect picks an image name from the marker type and event index, then asks the
 * MissionBitmapLoader built in the constructor for the image's pixel size. It converts that size
 * to density-independent units, chooses an anchor from the orientation, and attaches the path list
 * from createBitmapLoader. Events with null data, an unmapped index or a zero-sized image get no
 * rectangle.
 */
package com.fenrano.navigation.core.overlay;

import android.text.TextUtils;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.fenrano.navigation.core.overlay.bitmap.MissionBitmapLoader;
import com.fenrano.navigation.core.overlay.bitmap.MissionBitmapOpt;
import com.fenrano.navigation.mvp.TrafficEventData;
import com.fenrano.navigation.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MissionBubbleOverlay extends TrafficEventOverlay {
    /**
     * Created once in the constructor with the context from HWContextProvider and returned by
     * getBitmapLoader, so size lookups and drawing go through the same loader.
     */
    private final MissionBitmapLoader bitmapLoader;

    public MissionBubbleOverlay(DidiMap map, boolean isShow) {
        super(map, isShow);
        this.bitmapLoader = new MissionBitmapLoader(HWContextProvider.getContext());
    }

    @Override
    protected Bubble.OverlayRect createOverlayRect(Bubble bubble, int orientation, TrafficEventData data, String key) {
        if (data == null) {
            return null;
        }
        String bitmapName = null;
        // Bubble markers and icon markers use separate image sets, both keyed by the same event
        // index.
        if (data.getMarkerType() == TrafficEventData.MarkerType.TRAFFIC_BUBBLE) {
            bitmapName = getBubbleImageName(data.getIndex());
        } else {
            bitmapName = getIconImageName(data.getIndex());
        }
        // An index other than 100, 2 or 600 maps to an empty name, so such an event is skipped.
        if (TextUtils.isEmpty(bitmapName)) {
            return null;
        }
        // The size is looked up under the navi/ asset prefix, which is the same path later handed
        // to createBitmapLoader.
        int [] wh = getBitmapLoader().getBitmapWH("navi/" + bitmapName);
        // A zero width or height yields no rectangle rather than a zero-sized marker.
        if (wh[0] == 0 || wh[1] == 0) {
            return null;
        }
        // Pixel sizes are divided by screen density and truncated, e.g. a 90 by 60 pixel image at
        // density 3 gives 30 by 20.
        int bitmapWidth = (int) (wh[0] / DensityUtil.density);
        int bitmapHeight = (int) (wh[1] / DensityUtil.density);
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        // Orientations 0 and 2 keep Y at 0.79 and move X to 0.93 or 0.07. Orientation 3 anchors at
        // (0,0), orientation 1 at (1,0), and any other value at (0.5,0.5).
        float anchorX = 0.5f, anchorY = 0.79f;
        switch(orientation) {
            case 2:
                anchorX = 0.07f;
                break;
            case 0:
                anchorX = 0.93f;
                break;
            case 3: {
                anchorX = anchorY = 0;
            }
            break;
            case 1: {
                anchorX = 1.0f;
                anchorY = 0;
            }
            break;
            default:
                // other orientations anchor at the center
                anchorY = anchorX;
                break;
        }
        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = bitmapWidth;
        overlayRect.height = bitmapHeight;
        overlayRect.resourcePaths = createBitmapLoader(bubble.getId(), data.getMarkerType(), orientation, "navi/" + bitmapName);
        return overlayRect;
    }

    /**
     * Icons get a single path, the event image. Other marker types list a background path before
     * the event image: orientation 0 uses the right-hand background and orientation 2 the plain
     * one.
     */
    protected MissionBitmapOpt createBitmapLoader(long id, TrafficEventData.MarkerType type, int orientation, String bitmapName) {
        MissionBitmapOpt bitmapOpt = null;
        List<String> paths = new ArrayList<>();
        if (type == TrafficEventData.MarkerType.TRAFFIC_ICON) {
            bitmapOpt = new MissionBitmapOpt(id, "MissionBitmapLoader", 1);
            paths.add(bitmapName);
        } else {
            bitmapOpt = new MissionBitmapOpt(id, "MissionBitmapLoader", 2);
            switch(orientation) {
                case 0:
                    paths.add("navi/mission_bubble_bg_right.png");
                    paths.add(bitmapName);
                    break;
                case 2: {
                    paths.add("navi/mission_bubble_bg.png");
                    paths.add(bitmapName);
                }
                break;
            }
        }
        bitmapOpt.setFileNams(paths);
        return bitmapOpt;
    }
    
    @Override
    protected BaseBubbleBitmapLoader getBitmapLoader() {
        return this.bitmapLoader;
    }

    private String getBubbleImageName(int index) {
        switch(index) {
            case 100:
                return "mission_traffic_accident.png";
            case 2:
                return "mission_traffic_congestion.png";
            case 600:
                return "mission_traffic_dangerous.png";
        }
        return "";
    }

    private String getIconImageName(int index) {
        switch(index) {
            case 100:
                return "mission_traffic_icon_accident.png";
            case 2:
                return "mission_traffic_icon_congestion.png";
            case 600:
                return "mission_traffic_icon_dangerous.png";
        }
        return "";
    }

    @Override
    protected int getPriority() {
        return 211;
    }

    @Override
    protected int getZIndex() {
        return 13;
    }

    @Override
    protected int getBubbleType(TrafficEventData.MarkerType markerType) {
        // Icons register as bubble type 2 and every other marker type as type 4.
        return markerType == TrafficEventData.MarkerType.TRAFFIC_ICON ? 2 : 4;
    }

    @Override
    protected int getCollisionType() {
        return BubbleManager.getCollisionType(4);
    }

    @Override
    protected String getLoaderKey() {
        // This is the same name passed to each MissionBitmapOpt in createBitmapLoader.
        return "MissionBitmapLoader";
    }
}
