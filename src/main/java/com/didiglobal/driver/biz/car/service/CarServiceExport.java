/*
 * Empty ServiceMarker class carrying only the @AutoRegister annotation.
 */
package com.didiglobal.driver.biz.car.service;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.proxy.ServiceMarker;

@AutoRegister
public final class CarServiceExport implements ServiceMarker {
}
