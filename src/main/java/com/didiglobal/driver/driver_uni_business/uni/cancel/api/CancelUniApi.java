/*
 * Declares the seven actions CancelChannels forwards from Dart: two order cancellations returning
 * success flags, plus five void calls, some taking a type code or flag.
 */
package com.didiglobal.driver.driver_uni_business.uni.cancel.api;

public interface CancelUniApi {
  boolean cancelOrderByDriver(String oid, boolean isForbidden, boolean isSuccess);

  boolean cancelOrderByPassenger(String oid);

  void exitBroadCard();

  void endOff(long type);

  void endOffWithIntervene(long type, boolean isOffRunningIntervene);

  void getRunningOrder();

  void stopRecordByCancel();
}
