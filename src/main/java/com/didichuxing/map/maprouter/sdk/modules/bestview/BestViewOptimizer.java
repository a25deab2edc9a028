/*
 * Turns the map's margins into the camera padding for the best view. It logs and returns null when
 * the margins, the view, the skin, the map view or the map is missing. When the remote toggle is
 * on and the bottom margin is at least 40% of the map height, it rebuilds the top and bottom from
 * the status bar height. Otherwise it copies the margins unchanged.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapView;
import com.didi.common.map.model.MapPadding;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavViewController;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 根据margin 计算最佳视图的padding
 * 崩溃和报错，可以以log 日志为标准，便于去逆推问题
 *
 */
public class BestViewOptimizer {
    public static MapPadding computeBestViewPadding(IMapRouterContract.IViewInternal view, Padding mapMargins) {
        if (mapMargins == null || view == null) {
            RouterUtils.logDebugFormat("BestViewOptimizer", "mapMargins is null");
            return null;
        }
        NavViewController mapSkin = view.getMapSkin();
        if (mapSkin == null) {
            RouterUtils.logDebugFormat("BestViewOptimizer", "mapSkin is null");
            return null;
        }
        MapView mapView = view.getMapView();
        if(mapView==null) {
            RouterUtils.logDebugFormat("BestViewOptimizer", "mapView is null");
            return null;
        }
        DidiMap2 map = mapView.getMap();
        if(map == null) {
            RouterUtils.logDebugFormat("BestViewOptimizer", "map is null");
            return null;
        }

        boolean may49 = ApolloSdk.getToggle("global_driver_map_optimize_bestview").isAllowed();
        // True when the bottom margin is under 40% of the map height. For example, height 2000
        // gives a limit of 800, so a bottom margin of 900 makes it false and allows the
        // optimisation.
        boolean bottom40 = mapMargins.bottom < map.getMapHeight() * 0.4f;
        //开关打开且底部margin不小于地图高度的40%时才优化
        boolean optBottomGravity = may49 && !bottom40;
        int statusBarHeight = mapSkin.getStatusBarHeight();

        // A status bar height of 0 or below falls back to copying the margins.
        if (optBottomGravity && statusBarHeight > 0) {
            int optBottomOffset = mapMargins.bottom - statusBarHeight;
            int optTopOffset = 40;

            MapPadding bestViewPadding = new MapPadding();
            bestViewPadding.left = mapMargins.left;
            bestViewPadding.right = mapMargins.right;
            // Example: top 200, bottom 900, status bar 60. The top becomes 200-40-20 = 140; the
            // bottom offset is 840, so the bottom becomes 900-840-20 = 40, which is the status bar
            // height minus 20 for any margin.
            bestViewPadding.top = mapMargins.top - optTopOffset - 20;
            bestViewPadding.bottom = mapMargins.bottom - optBottomOffset - 20;

            return bestViewPadding;
        } else {
            return new MapPadding(mapMargins.left, mapMargins.top, mapMargins.right, mapMargins.bottom);
        }

    }

}
