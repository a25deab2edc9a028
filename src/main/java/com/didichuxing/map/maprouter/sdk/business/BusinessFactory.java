/*
 * Builds a Business by loading BusinessCreator by name, constructing it with its no-argument
 * constructor, and calling create when the object implements BusinessCreatorContract. Any
 * exception during loading, construction or creation is printed and logged and gives null. An
 * object of any other type also gives null.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 不要挪动包, 该文件用来隔离动态加载I海图包中的(Business)
 */
public class BusinessFactory {
    public static Business createBusiness (NavDelegate contract, IMapRouterContract.IViewInternal internal ) {
        Business b = null;
        try {
            Class a = Class.forName("com.didichuxing.map.maprouter.sdk.business.BusinessCreator");
            Object o = a.getConstructor().newInstance();
            if (o instanceof BusinessCreatorContract) {
                b = ((BusinessCreatorContract)o).create(contract,internal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterUtils.logDebugFormat("BusinessFactory", e.toString(), new Object[0]);
            return null;
        }
        return b;
    }
}
