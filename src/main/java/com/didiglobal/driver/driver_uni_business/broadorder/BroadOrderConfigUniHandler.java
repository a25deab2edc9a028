/*
 * Native actions the pauseOrder and resumeOrder channels call, one method each.
 */
package com.didiglobal.driver.driver_uni_business.broadorder;

import java.util.List;

public interface BroadOrderConfigUniHandler{

    void pauseOrder(List<String> oIds);
    void resumeOrder();
}
