/*
 * Declares a start action and a stop action, both taking no arguments.
 */
package com.didiglobal.service_api.proxy;

public interface StartStopService {
   void start();

   void stop();
}
