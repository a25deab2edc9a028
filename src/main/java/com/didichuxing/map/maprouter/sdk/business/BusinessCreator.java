/*
 * Picks the concrete Business for a NavDelegate by testing its state type in a fixed order. Some
 * branches are narrowed further by the contract's route-searching, offline, active, enabled or
 * navigation-mode values. BusinessFactory builds this class by reflection and calls create, and
 * BusinessDispatcher adopts the result. The first matching instanceof wins, and a null contract or
 * one that matches no branch yields null.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderBusinessImplV2_GL;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderCarpoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.state.CancelState;
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState;
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState;
import com.didichuxing.map.maprouter.sdk.business.state.FinishState;
import com.didichuxing.map.maprouter.sdk.business.state.OrderState;
import com.didichuxing.map.maprouter.sdk.business.state.PickupState;
import com.didichuxing.map.maprouter.sdk.business.state.WaitState;
import com.didichuxing.map.maprouter.sdk.business.homepage.HomePageBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupQuickBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupReservationBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.sendoff.SendoffBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.sendoff.SendoffCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.tripend.TripEndBussinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.wait.WaitBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.wait.WaitCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 不要挪动包, 该文件用来隔离动态加载I海图包中的(Business)
 */
public class BusinessCreator  implements BusinessCreatorContract {

    private static final String TAG = "BusinessCreator";

    /**
     * Example: an OrderState that is not active but is enabled gets OrderCarpoolBusinessImpl_GL,
     * and a CarpoolState whose getNavMode returns 1 gets WaitCarPoolBusinessImpl_GL.
     */
    @Override
    public Business create(NavDelegate contract,IMapRouterContract.IViewInternal viewInternal)
    {
        BaseBusinessImpl a = null;
        if (contract instanceof DropoffState) {
            // Route searching is checked before offline, so a contract that is both searching and
            // offline still gets the reservation implementation.
            if (contract.isRouteSearching()) {
                a = new PickupReservationBusinessImpl_GL(viewInternal);
            } else {
                if(contract.isOffline()){
                    a =  new PickupQuickBusinessImpl_GL(viewInternal);
                }else {
                    a = new PickupBusinessImpl_GL(viewInternal);
                }
            }
        } else if (contract instanceof CancelState) {
            // Cancel and wait states each map to one implementation with no further checks.
            a = new SendoffBusinessImpl_GL(viewInternal);
        } else if (contract instanceof WaitState) {
            a = new WaitBusinessImpl_GL(viewInternal);
        } else if (contract instanceof OrderState) {
            if(contract == null){
                RouterUtils.logDebugFormat(TAG, "IOrderContract is null", new Object[0]);
                return null;
            }
            RouterUtils.logDebugFormat(TAG, "orderContract.isV2()=" + ((OrderState) contract).isActive(), new Object[0]);
            // isActive is tested before isEnabled, so an order that is both active and enabled
            // gets the V2 implementation.
            if (((OrderState) contract).isActive()) {
                a = new OrderBusinessImplV2_GL(viewInternal);
            } else {
                RouterUtils.logDebugFormat(TAG, "orderContract.getDrawAllLine()=" + ((OrderState) contract).isEnabled(), new Object[0]);
                if (((OrderState) contract).isEnabled()) {
                    a = new OrderCarpoolBusinessImpl_GL(viewInternal);
                } else {
                    a = new OrderBusinessImpl_GL(viewInternal);
                }
            }
        } else if (contract instanceof CarpoolState) {
            // getNavMode is called up to three times; any mode other than 0, 1 or 2 leaves the
            // result null.
            if (contract.getNavMode() == 0) {
                a = new PickupCarPoolBusinessImpl_GL(viewInternal);
            } else if (contract.getNavMode() == 1) {
                a = new WaitCarPoolBusinessImpl_GL(viewInternal);
            } else if (contract.getNavMode() == 2) {
                a = new SendoffCarPoolBusinessImpl_GL(viewInternal);
            }
        } else if (contract instanceof PickupState) {
            // PickupState maps to the home-page implementation, not to a pickup one.
            a = new HomePageBusinessImpl_GL(viewInternal);
        } else if (contract instanceof FinishState) {
            a = new TripEndBussinessImpl_GL(viewInternal);
        }
        // May be null; startBusiness then leaves business unset, so a later contract can try
        // again.
        return a;
    }
}
