/*
 * Resolves an activity's page name in priority order: a fixed name while StateRestoreProxy reports
 * a restore, then a fixed name when a different from activity is of the NavigationTargetWrapper
 * activity class, otherwise the class simple name, replaced by a non-blank PageNameProvider name.
 * getPageName runs the same lookup with no from activity, and a null activity otherwise yields an
 * empty string.
 */
package com.didiglobal.driver.common.page;

import android.app.Activity;

import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.didiglobal.service_api.proxy.StateRestoreProxy;

/** Resolves the page name of an activity. */
public class PageNames {
  public static String getPageName(Activity activity) {
    return getPageNameFrom(activity, null);
  }

  public static String getPageNameFrom(Activity activity, Activity from) {
    if (StateRestoreProxy.getInstance().isRestored()) {
      return "Serial_Broader_Card_show";
    }

    if (from != null && activity != from) {
      Class<?> nativeServingActivity =
          NavigationTargetWrapper.getInstance().getActivityClass();
      if (from.getClass().equals(nativeServingActivity)) {
        return "finish_order_flutter_activity";
      }
    }

    String name = activity != null ? activity.getClass().getSimpleName() : "";
    if (activity instanceof PageNameProvider) {
      String proposed = ((PageNameProvider) activity).getPageName();
      if (!TextUtil.isBlank(proposed)) {
        name = proposed;
      }
    }
    return name;
  }
}
