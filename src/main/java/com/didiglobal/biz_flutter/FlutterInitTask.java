/*
 * Unit of deferred work, run through one execute call that returns nothing.
 */
package com.didiglobal.biz_flutter;

public interface FlutterInitTask {
    void execute();

}
