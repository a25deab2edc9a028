/*
 * Shows a city's staying-area fences on a map and lets the driver pick a connected set of them to
 * save. onMapReady2 triggers onDismiss, which loads the fences and merges the previously saved
 * selection. It then draws each fence as a polygon with a clickable marker and fits the camera.
 * Marker clicks run toggleFence, which accepts a change only when the chosen fences still border
 * each other as one group. Shared state lives in selectFenceMap, selectedFenceIds and each
 * SelectFenceInfo's isSelected and isChanged flags. EventBus events link the activity with its
 * fragment: incoming ones request heat maps, refit the camera or save, and outgoing ones report
 * the selection, camera state and fence screen points.
 */
package com.didiglobal.driver.component.stayingarea;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.didi.common.location.LocationHelper;
import com.didi.common.map.BestViewHelper;
import com.didi.common.map.DidiMap;
import com.didi.common.map.DidiMap2;
import com.didi.common.map.Projection;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.listener.OnMarkerClickListener;
import com.didi.common.map.model.IconFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatData;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonController;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonOverlay;
import com.didi.map.sdk.homepage.model.HeatMapData;
import com.didi.map.sdk.homepage.stayingarea.FenceInfo;
import com.didi.map.sdk.homepage.util.BestViewUtil;
import com.didi.map.sdk.homepage.util.ColorUtils;
import com.didi.map.sdk.common.HeatMapRequester;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.NoOpGestureListener;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.component.stayingarea.fence.FenceFlag;
import com.didiglobal.driver.component.stayingarea.fence.FenceLimit;
import com.didiglobal.driver.component.stayingarea.fence.FencePlaceholder;
import com.didiglobal.driver.component.stayingarea.fence.FencePolygon;
import com.didiglobal.driver.component.stayingarea.fence.FenceSelection;
import com.didiglobal.driver.component.stayingarea.fence.FenceStub;
import com.didiglobal.driver.component.stayingarea.fence.FenceTag;
import com.didiglobal.driver.component.stayingarea.model.CityFenceInfo;
import com.didiglobal.driver.component.stayingarea.model.SelectFenceInfo;
import com.didiglobal.driver.gsui.ordersettingV2.api.OrderSettingApi;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public class StayingAreaMapActivity extends BaseMapActivity {

    /**
     * Set in onMapReady2. Methods that draw or read the camera dereference it, so they must run
     * after the map is ready.
     */
    private DidiMap2 map;
    private Marker locationMarker;
    /**
     * The three heat layers are created on the first FenceLimit event that arrives once the map is
     * ready, and are reused afterwards. The first takes plain heat data; the other two take the
     * mixed data of type 2 and type 4.
     */
    private HeatPolygonOverlay heatLayerType0;
    private HeatPolygonController heatLayerType2;
    private HeatPolygonController heatLayerType4;

    /**
     * Limit of the most recent FenceLimit event. Heat map responses whose reqType differs are
     * dropped as stale, so only the latest request is drawn.
     */
    private int requestType;
    private CityFenceInfo cityFenceInfo;
    /**
     * Maps fenceId to the same SelectFenceInfo objects held in cityFenceInfo.fenceInfo and tagged
     * on the markers, so flag changes made through any of them are shared. Rebuilt on every
     * successful load.
     */
    private ArrayMap<String, SelectFenceInfo> selectFenceMap;
    /**
     * Ordered ids of the selected fences. onDismiss adds the current fence first, which is why the
     * split handling treats index 0 as the current fence. This list is what
     * saveSelectedStayingArea sends.
     */
    private List<String> selectedFenceIds;
    /**
     * Camera center and zoom captured after the first best-view fit only; isCameraAtInitial
     * compares against them. initialZoom stays 0 until then.
     */
    private LatLng initialCenter;
    private double initialZoom;

    /**
     * Keeps a single position marker in step with location updates. Errors and status changes are
     * ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // The marker is created lazily on the first fix at which the map view is available. If
            // the map is not ready yet, nothing is drawn and the next fix tries again.
            if (locationMarker == null) {
                MapRouterView mapRouterView = getMapRouterView();
                if (mapRouterView != null && mapRouterView.getMapView() != null
                        && mapRouterView.getMapView().getMap() != null) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(IconFactory.fromResource(StayingAreaMapActivity.this, R.drawable.ddnav_zichedian_location_v2))
                            .draggable(false)
                            .flat(false)
                            .anchor(0.5f, 0.5f)
                            .position(new LatLng(location.getLatitude(), location.getLongitude()));
                    // Drawn far above the fence polygons (80) and fence markers (81), so the
                    // driver's position is never covered by them.
                    markerOptions.zIndex(9999);
                    locationMarker = mapRouterView.getMapView().getMap().addMarker(markerOptions);
                }
            } else {
                locationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }

        @Override
        public void onLocationError(int locationType, LocationStatusInfo error) {

        }

        @Override
        public void onStatusUpdate(String provider, int status, String extras) {

        }
    };

    /**
     * Latest polygon for each fence, keyed by its "stayingArea" tag. Redrawing a fence replaces
     * its entry. doBestView fits the camera to these polygons; markers are not included.
     */
    private ArrayMap<String, MapElement> fenceOverlays = new ArrayMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the fragment and location request are set up, so the
        // @Subscribe handlers can receive events from then on. onDestroy undoes both this and the
        // location request.
        EventBus.getDefault().register(this);
        addFragment(new StayingAreaFragment());
        // High-frequency updates feed locationListener, which creates or moves the position
        // marker.
        LocationHelper.requestLocationUpdates(this, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY,
                locationListener);
    }

    @Override
    public void onMapReady2(DidiMap didiMap) {
        map = (DidiMap2) didiMap;
        map.setMaxZoomLevel(21.0f);
        map.addMapGestureListener(new NoOpGestureListener() {
            @Override
            public void onMapStable() {
                // Tells subscribers whether the camera has moved away from the initial best view.
                // This is checked each time the map settles after a gesture.
                EventBus.getDefault().post(new FenceFlag(!isCameraAtInitial()));
            }
        });
        didiMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only fence markers carry a SelectFenceInfo tag; the location marker falls
                // through untouched.
                if (marker.getTag() instanceof SelectFenceInfo) {
                    SelectFenceInfo fieldInfo = (SelectFenceInfo) marker.getTag();

                    // The current fence cannot be toggled: a toast is shown and the selection
                    // stays unchanged. Returning false in every case leaves the map's default
                    // marker handling in place.
                    if (fieldInfo.fenceId.equals(cityFenceInfo.currentFence)) {
                        OmegaUtil.trackShow("ibt_gd_stayingarea_setting_page_cannot_deselect_toast_sw",
                                "cancel_abnormal_toast");
                        ToastUtils.showInfo(R.string.GDriver_Area_The_current_nPxF);
                        return false;
                    }

                    toggleFence(fieldInfo);
                }
                return false;
            }
        });
        // Fences are loaded only once the map exists, since drawing them needs map.
        onDismiss();
    }

    /**
     * Applies a click to the selection. The change is first tried on a copy of selectedFenceIds.
     * Adding a fence that does not border the group is refused with a toast. Removing a fence that
     * splits the group keeps only the part holding index 0 and deselects the rest. Example: with
     * the chain A-B-C selected and B removed, A and C fall into separate groups, so only A (index
     * 0) survives.
     */
    private void toggleFence(SelectFenceInfo clickedFence) {
        boolean toSelect = !selectedFenceIds.contains(clickedFence.fenceId);
        final List<String> fenceIds = new ArrayList<>(selectedFenceIds);
        if (toSelect) {
            fenceIds.add(clickedFence.fenceId);
        } else {
            fenceIds.remove(clickedFence.fenceId);
        }
        // Indices in the returned set are positions in fenceIds, not in selectedFenceIds.
        DisjointSet disjointSet = joinBorderingFences(fenceIds);
        // The selection is only accepted when all selected fences stay connected
        if (disjointSet.componentCount == 1) {
            if (toSelect) {
                selectedFenceIds.add(clickedFence.fenceId);
                clickedFence.isSelected = true;
            } else {
                selectedFenceIds.remove(clickedFence.fenceId);
                clickedFence.isSelected = false;
            }
            // isChanged makes refreshFenceOverlays redraw just this fence with its new style.
            clickedFence.isChanged = true;
            refreshFenceOverlays();
        } else if (!toSelect) {
            // Keep only the group that contains the current fence (index 0)
            List<Integer> selectedComponent = null;
            // Finds the group holding index 0. If no group holds it, selectedComponent stays null
            // and the kept list ends up empty.
            List<List<Integer>> groups = disjointSet.getGroups();
            for (int i = 0; i < groups.size(); i++) {
                boolean findCurrent = false;
                for (int j = 0; j < groups.get(i).size(); j++) {
                    if (groups.get(i).get(j) == 0) {
                        selectedComponent = groups.get(i);
                        findCurrent = true;
                        break;
                    }
                }
                if (findCurrent) {
                    break;
                }
            }

            // Despite its name, this list collects the ids to keep: those whose indices lie in the
            // chosen group.
            List<String> toRemove = new ArrayList<>();
            if (selectedComponent != null) {
                for (int i = 0; i < selectedComponent.size(); i++) {
                    toRemove.add(fenceIds.get(selectedComponent.get(i)));
                }
            }
            // Every fence's isSelected is then synced with the new list. Only fences whose state
            // flips are marked changed, including the clicked one, which is no longer in fenceIds.
            selectedFenceIds = toRemove;
            for (Map.Entry<String, SelectFenceInfo> entry : selectFenceMap.entrySet()) {
                if (selectedFenceIds.contains(entry.getKey())) {
                    if (!entry.getValue().isSelected) {
                        entry.getValue().isSelected = true;
                        entry.getValue().isChanged = true;
                    }
                } else if (entry.getValue().isSelected) {
                    entry.getValue().isSelected = false;
                    entry.getValue().isChanged = true;
                }
            }
            refreshFenceOverlays();
        } else {
            // Adding a fence that is not connected to the existing selection is refused and
            // nothing changes.
            ToastUtils.showInfo(R.string.GDriver_Area_The_area_EGOv);
        }
    }

    /**
     * Groups the given fences by shared borders. A pair counts as linked if either fence lists the
     * other in fencesRelations, so a border recorded under only one side still joins the two fences.
     */
    private DisjointSet joinBorderingFences(List<String> fenceIds) {
        // Every pair is checked, so the work grows with n(n-1)/2. Each linked pair merges the two
        // positions of fenceIds.
        String[][] borderPairs = buildFencePairs(fenceIds);
        DisjointSet disjointSet = new DisjointSet(fenceIds.size());
        for (int i = 0; i < borderPairs.length; i++) {
            String[] borderPair = borderPairs[i];
            // fencesRelations maps a fence id to its bordering fence ids. A missing entry simply
            // means no link from that side.
            List<String> adjFences = cityFenceInfo.fencesRelations.get(borderPair[0]);
            if (adjFences != null && adjFences.contains(borderPair[1])) {
                disjointSet.union(fenceIds.indexOf(borderPair[0]), fenceIds.indexOf(borderPair[1]));
            } else {
                adjFences = cityFenceInfo.fencesRelations.get(borderPair[1]);
                if (adjFences != null && adjFences.contains(borderPair[0])) {
                    disjointSet.union(fenceIds.indexOf(borderPair[0]), fenceIds.indexOf(borderPair[1]));
                }
            }
        }
        return disjointSet;
    }

    // Builds every unordered pair of the given fence ids
    private String[][] buildFencePairs(List<String> fenceIds) {
        int count = fenceIds.size();
        // Example: the three ids A, B, C give (3-1)*3/2 = 3 pairs: (A,B), (A,C), (B,C). With zero
        // or one id the count is 0 and the array is empty.
        int pairCount = (count - 1) * count / 2;
        String[][] pairs = new String[pairCount][2];
        int index = 0;
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                pairs[index][0] = fenceIds.get(i);
                pairs[index][1] = fenceIds.get(j);
                index++;
            }
        }
        return pairs;
    }

    /**
     * Handles FenceLimit events. A limit of -1 clears all heat layers. Any other value requests a
     * heat map for the current camera view, using that limit as the request type.
     */
    @Subscribe
    public void showHeatMap(FenceLimit fenceLimit) {
        // Recorded before the map check, so a pending response from an earlier limit is still
        // rejected even when no new request is made.
        requestType = fenceLimit.limit;
        if (map == null) {
            return;
        }
        if (heatLayerType0 == null) {
            heatLayerType0 = new HeatPolygonOverlay(this, map);
        }
        if (heatLayerType2 == null) {
            heatLayerType2 = new HeatPolygonController(this, map);
        }
        if (heatLayerType4 == null) {
            heatLayerType4 = new HeatPolygonController(this, map);
        }
        if (fenceLimit.limit == -1) {
            heatLayerType0.clear();
            heatLayerType2.clear();
            heatLayerType4.clear();
            return;
        }
        // The request describes the visible area: radius from BestViewUtil, current zoom, camera
        // center and the day or night theme.
        int mapWidth = BestViewUtil.getRadius(map);
        Double zoom = BestViewUtil.getCurrentZoom(map);
        LatLng centerLatLng = BestViewUtil.getCameraCenter(map);
        boolean night = NightModeChecker.isNightMode(this);
        HeatMapRequester.requestHeatMap("", mapWidth, zoom, centerLatLng, night,
                fenceLimit.limit, new ResponseListener<HeatMapData>() {
                    @Override
                    public void onSuccess(String url, HeatMapData heatMapData) {
                        if (heatMapData != null && heatMapData.getErrno() == 0) {
                            // A stale response from an earlier limit; drawing it would replace the
                            // heat map for the latest one.
                            if (requestType != heatMapData.reqType) {
                                return;
                            }
                            // All three layers are cleared before drawing, so only this response's
                            // data is shown.
                            HeatMapProcessor.processHeatData(heatMapData);
                            heatLayerType0.clear();
                            heatLayerType2.clear();
                            heatLayerType4.clear();
                            // Types 0 and 1 use the single heatData set. Types 6, 2 and 4 carry
                            // mixHeatData, whose items are routed by their own reqType to the type
                            // 2 or type 4 layer. Items of any other type, and other response
                            // types, draw nothing.
                            if ((heatMapData.reqType == 0 || heatMapData.reqType == 1)
                                    && heatMapData.heatData != null) {
                                heatLayerType0.applyHeatData(heatMapData.heatData);
                            } else if ((heatMapData.reqType == 6 || heatMapData.reqType == 2 || heatMapData.reqType == 4) &&
                                    heatMapData.mixHeatData != null && !heatMapData.mixHeatData.isEmpty()) {
                                for (HeatData heatData : heatMapData.mixHeatData) {
                                    if (heatData.getReqType() == 2) {
                                        heatLayerType2.applyHeatData(heatData);
                                    } else if (heatData.getReqType() == 4) {
                                        heatLayerType4.applyHeatData(heatData);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String s, NBaseResponse nBaseResponse) {

                    }
                });
    }

    /**
     * Fetches the city's fences and selection state from "dm-api/stay-regions/fence" and rebuilds
     * the overlays. It also runs again after a save fails with errno -9 or -10. Errno -7 shows the
     * message and closes the screen; other nonzero errnos are ignored.
     */
    public void onDismiss() {
        BffCaller.getInstance().callWithParams("dm-api/stay-regions/fence", new ResponseListener<CityFenceInfo>() {
            @Override
            public void onError(String s, NBaseResponse response) {
                if (response != null && !TextUtil.isBlank(response.getErrmsg())) {
                    ToastUtils.showInfo(response.getErrmsg());
                }
            }

            @Override
            public void onSuccess(String s, CityFenceInfo cityFenceInfo) {
                if (cityFenceInfo == null) {
                    return;
                }
                if (cityFenceInfo.getErrno() == 0) {
                    selectFenceMap = new ArrayMap<>();
                    selectedFenceIds = new ArrayList<>();
                    StayingAreaMapActivity.this.cityFenceInfo = cityFenceInfo;

                    if (StayingAreaMapActivity.this.cityFenceInfo.fenceInfo != null) {
                        for (int i = 0; i < StayingAreaMapActivity.this.cityFenceInfo.fenceInfo.size(); i++) {
                            // Every fence is flagged so refreshFenceOverlays draws all of them,
                            // removing any old overlays with the same tag first.
                            StayingAreaMapActivity.this.cityFenceInfo.fenceInfo.get(i).isChanged = true;
                            selectFenceMap.put(StayingAreaMapActivity.this.cityFenceInfo.fenceInfo.get(i).fenceId,
                                    StayingAreaMapActivity.this.cityFenceInfo.fenceInfo.get(i));
                        }
                    }

                    // With a current fence, the selection starts with it at index 0. It then adds
                    // fences from StayingAreaManager's saved selection that exist in this city's
                    // list, skipping the current one to avoid a duplicate.
                    if (!TextUtil.isBlank(cityFenceInfo.currentFence)) {
                        selectedFenceIds.add(cityFenceInfo.currentFence);
                        List<SelectFenceInfo> originSelectedFence = StayingAreaManager.getInstance().getFenceInfos();
                        if (originSelectedFence != null && !originSelectedFence.isEmpty()) {
                            for (SelectFenceInfo fenceInfo : originSelectedFence) {
                                if (!cityFenceInfo.currentFence.equals(fenceInfo.fenceId)) {
                                    if (selectFenceMap.containsKey(fenceInfo.fenceId)) {
                                        selectedFenceIds.add(fenceInfo.fenceId);
                                    }
                                }
                            }
                            // The saved fences may no longer form one connected group, so
                            // restoreSelection trims them. With no saved selection,
                            // selectedFenceIds holds just the current fence.
                            restoreSelection();
                        }
                    }
                    // Runs after the selection is settled, so the first drawing already uses the
                    // right styles. doBestView(null) then fits the camera and, being a direct
                    // call, also posts the guide events.
                    refreshFenceOverlays();
                    doBestView(null);
                } else if (cityFenceInfo.getErrno() == -7) {
                    if (!TextUtil.isBlank(cityFenceInfo.getErrmsg())) {
                        ToastUtils.showInfo(cityFenceInfo.getErrmsg());
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Redraws each fence whose isChanged flag is set and clears the flag. It then posts
     * FenceSelection with the selected fences in selectedFenceIds order, together with
     * cityFenceInfo.leastSelected. When no fence is flagged, it only reposts the selection.
     */
    private void refreshFenceOverlays() {
        for (SelectFenceInfo fenceInfo : selectFenceMap.values()) {
            if (fenceInfo.isChanged) {
                // Polygon and marker share the tag "stayingArea" + fenceId, so one removal clears
                // both before they are redrawn.
                map.removeElementsByTag("stayingArea" + fenceInfo.fenceId);
                drawFence(fenceInfo);
                fenceInfo.isChanged = false;
            }
        }
        List<SelectFenceInfo> showFenceInfos = new ArrayList<>();
        for (int i = 0; i < selectedFenceIds.size(); i++) {
            showFenceInfos.add(selectFenceMap.get(selectedFenceIds.get(i)));
        }
        EventBus.getDefault().post(new FenceSelection(showFenceInfos, cityFenceInfo.leastSelected));
    }

    /**
     * Draws one fence as a filled polygon plus a clickable center marker, both tagged
     * "stayingArea" + fenceId. The current fence always gets the selected colors and its own icon,
     * whatever its isSelected flag says.
     */
    private void drawFence(SelectFenceInfo selectFenceInfo) {
        PolygonOptions polyline = new PolygonOptions();

        polyline.addAll(toLatLngList(selectFenceInfo.mapItem));
        // Each color combines a color field with its transparency field through ColorUtils.
        // Unselected fences use the plain pair; selected or current fences use the selected pair.
        if (!selectFenceInfo.isSelected && !selectFenceInfo.fenceId.equals(cityFenceInfo.currentFence)) {
            polyline.fillColor(ColorUtils.toColorWithAlpha(
                    selectFenceInfo.fenceColor, selectFenceInfo.fenceTrans));
            polyline.strokeColor(ColorUtils.toColorWithAlpha(
                    selectFenceInfo.frameColor, selectFenceInfo.frameTrans));
        } else {
            polyline.fillColor(ColorUtils.toColorWithAlpha(
                    selectFenceInfo.selectedFenceColor, selectFenceInfo.selectedFenceTrans));
            polyline.strokeColor(ColorUtils.toColorWithAlpha(
                    selectFenceInfo.selectedFrameColor, selectFenceInfo.selectedFrameTrans));
        }
        polyline.strokeWidth((float) ScreenUtils.dpToPx(1.5f));
        // The marker below uses zIndex 81, so it is drawn above this polygon.
        polyline.zIndex(80);

        Polygon polygon = map.addPolygon("stayingArea" + selectFenceInfo.fenceId, polyline);
        fenceOverlays.put("stayingArea" + selectFenceInfo.fenceId, polygon);

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(IconFactory.fromResource(
                        this,
                        selectFenceInfo.fenceId.equals(cityFenceInfo.currentFence) ? R.drawable.staying_area_fence_default_selected :
                                selectFenceInfo.isSelected ? R.drawable.staying_area_fence_selected : R.drawable.staying_area_fence_unselected))
                .draggable(false)
                .flat(false)
                .anchor(0.5f, 0.5f)
                .position(new LatLng(selectFenceInfo.fenceCenter.lat,
                        selectFenceInfo.fenceCenter.lng));
        markerOptions.clickable(true);
        markerOptions.zIndex(81);
        // The tag lets the marker click listener get back to this SelectFenceInfo and toggle it. A
        // null marker is left untagged.
        Marker marker = map.addMarker("stayingArea" + selectFenceInfo.fenceId, markerOptions);
        if (marker != null) {
            marker.setTag(selectFenceInfo);
        }
    }

    /**
     * Fits the camera to all fence polygons, with 20dp margins and 220dp at the bottom. Each
     * finish posts FenceFlag(false), and the first also records the initial camera. Only direct
     * calls with a null placeholder, as from onDismiss, post FenceStub and, while the guide is
     * unshown, the other fences' screen points; FencePlaceholder events only refit.
     */
    @Subscribe
    public void doBestView(FencePlaceholder placeholder) {
        ArrayList<MapElement> list = new ArrayList<>(fenceOverlays.values());
        int padding = ScreenUtils.dpToPx(20f);
        BestViewHelper.showBestView(
                map,
                true,
                list,
                new MapPadding(padding, padding, padding, padding + ScreenUtils.dpToPx(200f)),
                null,
                new BestViewHelper.Callback() {
                    @Override
                    public void onFinished() {
                        // Kept from the first fit only, so later refits do not move the reference
                        // that isCameraAtInitial uses.
                        if (initialCenter == null) {
                            initialCenter = map.getCenter();
                            initialZoom = BestViewUtil.getCurrentZoom(map);
                        }
                        EventBus.getDefault().post(new FenceFlag(false));

                        if (placeholder == null) {
                            EventBus.getDefault().post(new FenceStub());
                            // Runs after the camera has settled, so the screen points computed
                            // there match the final view.
                            if (!StayingAreaManager.getInstance().isGuideShown()) {
                                postOtherFencePoints();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Handles FenceTag events by sending selectedFenceIds to the server behind a loading dialog.
     * On success it refreshes the stored staying area and calls CarStatusManager.startOff() when
     * CarStatusManager2 reports offline. It then switches to the home scene, opens
     * HomePageActivity and closes this screen.
     */
    @Subscribe
    public void saveSelectedStayingArea(FenceTag tag) {
        showLoadingDialog();
        new OrderSettingApi().updateFence(selectedFenceIds, new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String url, NBaseResponse nBaseResponse) {
                handleSaveResponse(url, nBaseResponse);
            }

            @Override
            public void onError(String s, NBaseResponse response) {
                OmegaUtil.trackShow("ibt_gd_stayingarea_mainpage_fail_toast_sw", "fail_toast");
                hideLoadingDialog();
                if (response != null && !TextUtil.isBlank(response.getErrmsg())) {
                    ToastUtils.showInfo(response.getErrmsg());
                }
            }

            public void handleSaveResponse(String s, NBaseResponse response) {
                hideLoadingDialog();
                // Errno 0 is success. A nonzero errno goes through the failure path below, and a
                // null response only hides the dialog.
                if (response != null && response.getErrno() == 0) {
                    OmegaUtil.trackShow("ibt_gd_stayingarea_mainpage_success_toast_sw", "success_toast");
                    OrderSettingManager.Companion.getInstance().fetchStayingArea(null, null);
                    if (!CarStatusManager2.getInstance().isOnline()) {
                        CarStatusManager.getInstance().startOff();
                    }
                    BaseApplication.getAppViewModel().switchScene(new AppScene.HomeScene(), null);
                    startActivity(new Intent(StayingAreaMapActivity.this, HomePageActivity.class));
                    finish();
                    if (!TextUtil.isBlank(response.getErrmsg())) {
                        ToastUtils.showConfirm(response.getErrmsg());
                    }
                } else if (response != null) {
                    // Errno -7 closes the screen, and -9 or -10 reload the fences via onDismiss.
                    // In every nonzero case onError then logs the failure, hides the dialog again
                    // and shows the server message.
                    int errno = response.getErrno();
                    if (errno == -7) {
                        finish();
                    } else if (errno == -9 || errno == -10) {
                        onDismiss();
                    }
                    onError(s, response);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the listener matters because, as an anonymous inner class, it holds this
        // activity and would otherwise keep being called after destroy.
        LocationHelper.removeLocationUpdates(this, locationListener);
    }

    /**
     * Converts fence vertices to map coordinates in order. The list must not be null, since size()
     * is called on it.
     */
    private List<LatLng> toLatLngList(List<FenceInfo.LatLng> list) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FenceInfo.LatLng latLng = list.get(i);
            LatLng mapPoint = new LatLng(latLng.lat, latLng.lng);
            latLngList.add(mapPoint);
        }
        return latLngList;
    }

    /**
     * True only when the zoom is within 0.5 of the initial zoom and BestViewUtil reports the
     * camera centered on the initial center. Example: initial 14.2 and current 14.6 differ by 0.4,
     * so the center is checked; at 14.8 the result is false at once. Before the first fit
     * initialCenter is null, so the result is false.
     */
    private boolean isCameraAtInitial() {
        if (Math.abs(BestViewUtil.getCurrentZoom(map) - initialZoom) < 0.5) {
            if (initialCenter != null) {
                return BestViewUtil.isCameraCenter(map, initialCenter);
            }
        }
        return false;
    }

    /**
     * Posts a FencePolygon event with the city's usageRules and the screen position of every fence
     * center except the current one. Nothing is posted when the fence list is missing or holds a
     * single fence, when there is no current fence, or when the map has no projection.
     */
    private void postOtherFencePoints() {
        if (cityFenceInfo.fenceInfo == null || cityFenceInfo.fenceInfo.size() == 1 || TextUtils.isEmpty(cityFenceInfo.currentFence)) {
            return;
        }

        List<PointF> pointFs = new ArrayList<>();
        Projection projection = map.getProjection();
        if (projection == null) {
            return;
        }
        for (SelectFenceInfo fenceInfo : cityFenceInfo.fenceInfo) {
            if (cityFenceInfo.currentFence.equals(fenceInfo.fenceId)) {
                continue;
            }
            LatLng center = new LatLng(fenceInfo.fenceCenter.lat, fenceInfo.fenceCenter.lng);
            pointFs.add(projection.toScreenLocation(center));
        }
        EventBus.getDefault().post(new FencePolygon(cityFenceInfo.usageRules, pointFs));
    }

    /**
     * Cuts a saved selection back to what is still connected to the current fence at index 0.
     * Like toggleFence, it joins the fences through joinBorderingFences. It sets isSelected but not
     * isChanged, because onDismiss has already marked every fence changed and calls
     * refreshFenceOverlays right after this.
     */
    private void restoreSelection() {
        // The copy fixes the positions that the disjoint-set indices refer to, since
        // selectedFenceIds is replaced below.
        final List<String> fenceIds = new ArrayList<>(selectedFenceIds);
        DisjointSet disjointSet = joinBorderingFences(fenceIds);

        // All saved fences connect, so each keeps its place and is marked selected, the current
        // fence included.
        if (disjointSet.componentCount == 1) {
            for (int i = 0; i < selectedFenceIds.size(); i++) {
                selectFenceMap.get(selectedFenceIds.get(i)).isSelected = true;
            }
        } else {
            // Keep only the group that contains the current fence (index 0)
            List<Integer> selectedComponent = null;
            // onDismiss adds the current fence first, so index 0 is the current fence here.
            List<List<Integer>> groups = disjointSet.getGroups();
            for (int i = 0; i < groups.size(); i++) {
                boolean findCurrent = false;
                for (int j = 0; j < groups.get(i).size(); j++) {
                    if (groups.get(i).get(j) == 0) {
                        selectedComponent = groups.get(i);
                        findCurrent = true;
                        break;
                    }
                }
                if (findCurrent) {
                    break;
                }
            }

            List<String> toRemove = new ArrayList<>();
            // Walks fenceIds in order, so the kept ids keep their original order and the current
            // fence stays first. Fences left out keep the isSelected value they arrived with.
            for (int i = 0; i < fenceIds.size(); i++) {
                if (selectedComponent != null && selectedComponent.contains(i)) {
                    String id = fenceIds.get(i);
                    toRemove.add(id);
                    selectFenceMap.get(id).isSelected = true;
                }
            }
            selectedFenceIds = toRemove;
        }
    }
}
