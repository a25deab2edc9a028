/*
 * Drives a native turn-arrow generator. Callers construct it, set its tuning values, then call
 * getArrowPoints with the route as a CoordinateList and a segment index into that list. The tuning
 * values are the minimum turn angle, U-turn angle, default U-turn side, arrow-top check distance
 * and count, and debug printing. getArrowPoints wraps the native result in a new owned
 * CoordinateList, so that list is deleted when the returned wrapper is released or finalized.
 * clearCache asks the native side to drop what it keeps between calls; NavArrowDrawer calls it
 * whenever it receives a new route. Release deletes only when owned, then zeroes the handle.
 */
package com.didi.map.sdk.sharetrack.arrowgen;

public class GMKGNavigatorTurnArrowGenerator {
  protected transient boolean owned;
  private transient long swigPtr;

  protected GMKGNavigatorTurnArrowGenerator(long cPtr, boolean isOwns) {
    owned = isOwns;
    swigPtr = cPtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  public synchronized void release() {
    if (swigPtr != 0) {
      if (owned) {
        owned = false;
        native_functionsJNI.delete_GMKGNavigatorTurnArrowGenerator(swigPtr);
      }
      swigPtr = 0;
    }
  }

  public void setDebugPrint(boolean value) {
    native_functionsJNI
        .GMKGNavigatorTurnArrowGenerator_debugPrint_set(swigPtr, this, value);
  }

  public void clearCache() {
    native_functionsJNI.GMKGNavigatorTurnArrowGenerator_clearCache(swigPtr, this);
  }

  public void setDefaultTurnLeftAtUTurn(boolean value) {
    native_functionsJNI
        .GMKGNavigatorTurnArrowGenerator_defaultTurnLeftAtUTurn_set(swigPtr, this,
            value);
  }

  public void setMiniTurnAngle(double value) {
    native_functionsJNI.GMKGNavigatorTurnArrowGenerator_miniTurnAngle_set(swigPtr, this,
        value);
  }

  public void setUTurnAngle(double value) {
    native_functionsJNI.GMKGNavigatorTurnArrowGenerator_uTurnAngle_set(swigPtr, this, value);
  }

  public void setArrowTopCheckDis(double value) {
    native_functionsJNI
        .GMKGNavigatorTurnArrowGenerator_arrowTopCheckDis_set(swigPtr, this, value);
  }

  public void setArrowTopCheckCount(int value) {
    native_functionsJNI
        .GMKGNavigatorTurnArrowGenerator_arrowTopCheckCount_set(swigPtr, this, value);
  }

  /**
   * The ratios and widths go to the native call unchanged; NavArrowDrawer passes widths already
   * multiplied by its scale factor.
   */
  public CoordinateList getArrowPoints(CoordinateList line, int segIndex, double arrowFrontRatio,
      double arrowBackRatio, double arrowTopWidth, double otherWidth, double lineWidth) {
    return new CoordinateList(
        native_functionsJNI.GMKGNavigatorTurnArrowGenerator_getArrowPoints(swigPtr, this,
            CoordinateList.getCPtr(line), line, segIndex, arrowFrontRatio, arrowBackRatio,
            arrowTopWidth, otherWidth, lineWidth), true);
  }

  public GMKGNavigatorTurnArrowGenerator() {
    this(native_functionsJNI.new_GMKGNavigatorTurnArrowGenerator(), true);
  }

}
