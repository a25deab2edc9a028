/*
 * Declares restoring from an Android Bundle and asking whether a restore has happened.
 */
package com.didiglobal.service_api.proxy;

import android.os.Bundle;

public interface StateRestoreService {
   boolean isRestored();

   void restoreState(Bundle state);
}
