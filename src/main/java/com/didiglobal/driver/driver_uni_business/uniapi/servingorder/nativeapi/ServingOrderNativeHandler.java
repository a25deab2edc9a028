package com.didiglobal.driver.driver_uni_business.uniapi.servingorder.nativeapi;

/**
 * Dart-to-native calls about the order in service: the serving page reports the order's state
 * changes and asks the app to leave the serving flow.
 */
public interface ServingOrderNativeHandler {

    void onStateExit(String oid);

    void onDataChanged(String params);

    void updateOrderDetail(String orderDetail);

    void updateMapForArrivePoint();

    void enterSendState();

    void exitSendState();

    void deleteOrder(String oid);

    void exitServing();
}
