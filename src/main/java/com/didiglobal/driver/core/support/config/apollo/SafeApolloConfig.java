/*
 * Keeps a local backup, in the preference file named by getPreferenceName, of every key listed in
 * keys. When either registered a_2 listener fires, applyEdits calls a_2.a for each key and either
 * removes the backup (the result is an e_2) or stores the string form of its b() value. getConfig
 * returns a_2.a's result directly unless it is an e_2; in that case it tries to rebuild an n from
 * the stored JSON.
 */
package com.didiglobal.driver.core.support.config.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.e_2;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.apollo.sdk.n;
import com.didichuxing.driver.sdk.storage.PreferenceStore;
import com.didiglobal.driver.core.support.config.apollo2.CommonConfig;
import com.didiglobal.driver.core.support.util.GsonUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Apollo参数备份
 */
public class SafeApolloConfig extends PreferenceStore {
    private static volatile SafeApolloConfig instance;
    /**
     * Only these keys are backed up; getConfig on any other key can fall back only to a value
     * already in the preference file.
     */
    private static Set<String> keys = new HashSet<String>();

    static {
        keys.add("global_android_driver_sus_window");
        keys.add("global_driver_dynamic_string_enable");
    }

    private void applyEdits() {
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String item = it.next();
            l exp = a_2.a(item, false);
            // An e_2 result clears the stored backup, so getConfig will not restore that key until
            // a later non-e_2 result is written.
            if (exp instanceof e_2) {
                remove(item);
            } else {
                putStringAndApply(item, exp.b().toString());
            }
        }
    }

    private SafeApolloConfig() {
        a_2.a(new com.didichuxing.apollo.sdk.e.a_2() {
            @Override
            public void a() {
                applyEdits();
            }
        });

        a_2.a(new com.didichuxing.apollo.sdk.e.b() {
            @Override
            public void onStateChanged() {
                applyEdits();
            }
        });
    }

    public static SafeApolloConfig getPreferences() {
        if (instance == null) {
            // The lock is CommonConfig.class rather than this class, so first construction is
            // serialized with any other code that locks CommonConfig.class.
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new SafeApolloConfig();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPreferenceName() {
        return "simple_safe_apollo_config";
    }

    public l getConfig(String key, boolean shouldRecordExposure) {

        l exp = a_2.a(key, shouldRecordExposure);
        // Only an e_2 result triggers the fallback; any other result is returned as is.
        if (exp instanceof e_2) {
            // 这个是empty, 所以从本地取一次备份
            String back = getString(key, null);
            if (!TextUtils.isEmpty(back)) {
                try {
                    // If the backup is empty or fails to parse, the exception is dropped and exp
                    // stays the e_2 from a_2.a.
                    exp = GsonUtil.getGson().fromJson(back, n.class);
                } catch (Exception e) {
                }
            }
        }
        return exp;
    }

    public void getEditor() {

    }
}
