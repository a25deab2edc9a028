/*
 * Builds the view, model and presenter for a navigation session based on the map's vendor.
 * createNaviView returns null for a null map or for a vendor other than DIDI or GOOGLE, so callers
 * must handle having no view. createNaviModel never returns null: it returns GoogleNaviModel for
 * GOOGLE and DefaultNaviModel in every other case, including a null map.
 */
package com.fenrano.navigation.mvp;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.map.outer.map.DidiMap;
import com.didi.navi.camera.GMapNaviView;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.route.RouteProgressImpl;

public final class NaviFactory {

    static INaviContract.IView createNaviView(INaviContext context, DidiMap2 map) {
        if (map == null) return null;
        if (map.getMapVendor() == MapVendor.DIDI) {
            // The DIDI view takes the underlying map object, obtained by casting the result of
            // getMap().
            return new DidiNaviView(context, (DidiMap) map.getMap());
        } else if (map.getMapVendor() == MapVendor.GOOGLE) {
            return new GMapNaviView(context, map);
        }
        return null;
    }


    static INaviContract.IModel createNaviModel(INaviContext context, RouteProgressImpl routeSession, DidiMap2 map) {
        if (map == null) {
            return new DefaultNaviModel(context, routeSession);
        } else if (map.getMapVendor() == MapVendor.GOOGLE) {
            return new GoogleNaviModel(context, routeSession);
        } else {
            return new DefaultNaviModel(context, routeSession);
        }
    }

    public static INaviContract.IPresenter createNaviPresenter(INaviContext context, DidiMap2 didiMap) {
        return new NaviPresenter(context, didiMap);
    }

}
