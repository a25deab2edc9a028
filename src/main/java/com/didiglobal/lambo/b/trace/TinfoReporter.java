/*
 * Sends each entry of the map stored under lm_tinfo in the given extras as a custom event with
 * first argument "pub", the key cast to String and the value turned into text by concatenation.
 */
package com.didiglobal.lambo.b.trace;

import com.didichuxing.mas.sdk.quality.init.MASSDK;

import java.util.Iterator;
import java.util.Map;

/* package */ final class TinfoReporter {

    void report(Map<String, Object> extras) {
        // Does nothing for null or empty extras, a missing key, or a value that is not a non-empty
        // map.
        if (extras == null || extras.isEmpty() || !extras.containsKey("lm_tinfo")) {
            return;
        }
        Object obj = extras.get("lm_tinfo");
        if (!(obj instanceof Map)) {
            return;
        }
        Map tinfo = (Map) obj;
        if (tinfo == null || tinfo.isEmpty()) {
            return;
        }
        Iterator it = tinfo.entrySet().iterator();
        Map.Entry e;
        while (it.hasNext()) {
            e = (Map.Entry) it.next();
            MASSDK.addCustomEvent("pub", (String) e.getKey(), e.getValue() + "", false);
        }
    }


}
