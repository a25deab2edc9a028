/*
 * Stand-in for the Mait bundle SDK's download callback (com.didi.mait.sdk.c.e, a scrambled name;
 * not served): started, done with the module, failed with a code, progress.
 */
package com.didi.mait.sdk.c;

import com.didi.mait.sdk.bean.ModuleInfo;

public interface e {
    void a();

    void a(ModuleInfo moduleInfo);

    void a(int errorCode);

    void a(float percent);
}
