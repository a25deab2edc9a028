package com.didiglobal.driver.core.support.util.hook;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The system calls that the APM hooks route through. A package's info doesn't change while the
 * process runs, so each answer is asked of the package manager once per package and flags and
 * then kept; the network state changes, so it is always asked.
 */
final class SystemServiceHelper {

    private SystemServiceHelper() {
    }

    static final class PackageManagerProxy {
        private static final ConcurrentHashMap<String, PackageInfo> packageInfos = new ConcurrentHashMap<>();
        private static final ConcurrentHashMap<String, ApplicationInfo> applicationInfos = new ConcurrentHashMap<>();

        private PackageManagerProxy() {
        }

        static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
                throws PackageManager.NameNotFoundException {
            String key = packageName + "#" + flags;
            PackageInfo info = packageInfos.get(key);
            if (info == null) {
                info = pm.getPackageInfo(packageName, flags);
                packageInfos.put(key, info);
            }
            return info;
        }

        static ApplicationInfo getApplicationInfo(PackageManager pm, String packageName, int flags)
                throws PackageManager.NameNotFoundException {
            String key = packageName + "#" + flags;
            ApplicationInfo info = applicationInfos.get(key);
            if (info == null) {
                info = pm.getApplicationInfo(packageName, flags);
                applicationInfos.put(key, info);
            }
            return info;
        }
    }

    static final class ConnectivityManager {
        private ConnectivityManager() {
        }

        static NetworkInfo getActiveNetworkInfo(android.net.ConnectivityManager cm) {
            return cm.getActiveNetworkInfo();
        }
    }
}
