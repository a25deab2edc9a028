/*
 * Draws a broadcast order whose route comes from the contract's point list. dispatchOrderInfo
 * shows the destination, styles the route when the navigation policy has points, and draws any
 * carpool way points. startInnerNav then draws from the driver to the last point, passing through
 * the earlier points as vias. Both read inherited state (contract, endPoint, carpoolWayPoints,
 * presenters) that must already be set.
 */
package com.didichuxing.map.maprouter.sdk.business.broadcastorder;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.business.state.OrderState;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointList;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderBusinessImplV2_GL extends CommonOrderBusinessImpl_GL {

    private final String tag = "OrderBusinessImplV2_GL";
    public OrderBusinessImplV2_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    /**
     * showDestination gets null when endPoint is missing. The via-icon inner check is recorded
     * only when the style is applied, that is, when the policy has a non-empty point list and
     * driverOmegaElement exists.
     */
    @Override
    protected void dispatchOrderInfo() {
        psgPresenter.showDestination(endPoint == null ? null : endPoint.position);
        if (contract.getNavPolicy() != null && contract.getNavPolicy().points != null && contract.getNavPolicy().points.size() > 0){
            psgPresenter.applyRouteStyle(contract.getNavPolicy());
            if (driverOmegaElement != null){
                driverOmegaElement.addInnerCheck(InnerCheckElement.BroadcastOrderViaIcon);
            }
        }

        // Carpool way points are drawn whether or not the policy check passed, with the arguments
        // false, null and true.
        if (carpoolWayPoints != null && carpoolWayPoints.size() > 0){
            psgPresenter.drawRoute(carpoolWayPoints, false, null, true);
        }
    }

    @Override
    protected void startInnerNav(LatLng driverLoc) {
        OrderState orderContract = (OrderState) contract;
        // The contract must be an OrderState for the cast above. A null contract here, or an empty
        // route list below, ends the call after a debug log and draws nothing.
        if (orderContract == null) {
            RouterUtils.logDebugFormat(tag, "[requireNormalOrCarpoolRoute] orderContract is null", new Object[0]);
            return;
        }

        PointList linePoints = orderContract.getRouteInfo();
        if (linePoints == null || linePoints.points == null || linePoints.points.size() == 0){
            RouterUtils.logDebugFormat(tag, "[requireNormalOrCarpoolRoute] linePoints is null", new Object[0]);
            return;
        }

        RouterUtils.logDebugFormat(tag, "[requireNormalOrCarpoolRoute] linePoints = " + linePoints.toString(), new Object[0]);

        // A single point is the end itself. For example, [A] draws a plain line from driverLoc to
        // A, and nothing is drawn if A has no position.
        if (linePoints.points.size() == 1) {
            LatLng endLocation = linePoints.points.get(0).position;
            if (endLocation != null){
                locationPresenter.drawLine(driverLoc, endLocation);
            }
            return;
        }

        int viaCount = linePoints.points.size();

        // With n ≥ 2 points, index n-1 is the end and indices 0 to n-2 become vias. For example,
        // [A, B, C] routes from driverLoc to C via A and B.
        LatLng endLocation = linePoints.points.get(viaCount - 1).position;
        List<RoutePoint> viaPoints = buildViaPoints(linePoints);
        if (endLocation != null) {
            locationPresenter.drawRouteWithVia(driverLoc, endLocation, viaPoints);
        } else {
            RouterUtils.logDebugFormat(tag, "[requireNormalOrCarpoolRoute] mEndPoint is null", new Object[0]);
        }
    }

    /**
     * Wraps each point's position except the last in a new RoutePoint, keeping their order. The
     * caller passes at least two points, so the list is never empty.
     */
    private List<RoutePoint> buildViaPoints(PointList linePoints){
        List<RoutePoint> list = new ArrayList<>();
        int count = linePoints.points.size();
        for (int index = 0; index < count - 1; index++){
            NamedPoint wayPoint = linePoints.points.get(index);
            list.add(new RoutePoint(wayPoint.position));
        }
        return list;
    }

}
