/*
 * Creation hook that BusinessFactory loads by reflection to turn a NavDelegate and a view into a
 * Business.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavDelegate;

public interface BusinessCreatorContract {
    Business create(NavDelegate contract,IMapRouterContract.IViewInternal viewInternal);
}
