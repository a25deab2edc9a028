/*
 * Adds no behavior to NavigationPresenter. Its only constructor hands the internal view and
 * business config straight to the superclass, so every operation runs there.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.base.NavigationPresenter;

public class AltRouteBusiness extends NavigationPresenter {
    public AltRouteBusiness(IMapRouterContract.IViewInternal view, BusinessInfo info) {
        super(view, info);
    }
}
