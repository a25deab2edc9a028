/*
 * Produces a JSON configuration string of the form {"l":[...]} describing push channel entries. A
 * fixed version "2" entry is always attempted, and a version "4" entry is added only when a remote
 * experiment allows it and its multipoint parameter is 1. Entries that fail to build are left out,
 * so the list holds zero, one or two objects.
 */
package com.didi.sdk.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.didichuxing.foundation.b.a.a_2
public class PushConfigProvider implements ConfigJsonProvider{

    @Override
    public String getConfigJson() {
        return buildConfigJson();
    }

    private static String buildConfigJson() {
        JSONArray list = new JSONArray();

        final JSONObject v2 = createPushConfig();
        if (v2 != null) {
            list.put(v2);
        }
        final JSONObject v4 = createPushV4Config();
        if (v4 != null) {
            list.put(v4);
        }

        JSONObject root = new JSONObject();
        try {
            root.put("l", list);
        } catch (JSONException e) {
            // If putting the list fails, the still-empty root is serialized, giving "{}".
            return root.toString();
        }
        return root.toString();
    }

    private static JSONObject createPushConfig() {
        try {
            JSONObject push = new JSONObject();
            push.put("name", "push_new");
            push.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            push.put("ver", "2");
            push.put("supportJni2", true);
            push.put("priority", 2);
            push.put("tls", true);
            push.put("port", 25443);
            push.put("writeBufCheckRepeat", 5000);
            push.put("writeTimeout", 10000);
            return push;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject createPushV4Config() {
        final com.didichuxing.apollo.sdk.l experiment = com.didichuxing.apollo.sdk.a_2.a("driver_push_sdk_multipoint_AB_0620");
        final com.didichuxing.apollo.sdk.j ps = experiment.d();
        // The parameter is read with a default of 0, so a missing multipoint value leaves the
        // version 4 entry out.
        final int multi = (Integer) ps.a("multipoint", (Object) 0);
        PushLogger.log("push-debug", "driver_push_sdk_multipoint_AB_0620->allow="+experiment.c()+", multipoint="+multi);

        // Both conditions must hold: a disallowed experiment, or a multipoint value such as 0 or
        // 2, returns null and the list keeps only the version 2 entry.
        if (!experiment.c() || multi != 1) {
            return null;
        }

        try {
            JSONObject push = new JSONObject();
            push.put("name", "push_new_v2");
            push.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            push.put("ver", "4");
            push.put("supportJni2", true);
            push.put("priority", 3);
            push.put("tls", true);
            push.put("port", 25641);
            // From here the tuning values come from experiment parameters, each falling back to
            // the literal shown; for example writeBufCheckRepeat becomes 5000 when wb_chk_rep is
            // not set.
            push.put("writeBufCheckRepeat", ps.a("wb_chk_rep", (Object) 5000));
            push.put("writeTimeout", ps.a("w_timeout", (Object) 10000));
            push.put("routeType", ps.a("route_type", (Object) 1));
            push.put("heartBeatInterval", ps.a("hb_intvl", (Object) 5));
            push.put("heartBeatRetryInterval", ps.a("hb_r_intvl", (Object) 5));
            push.put("confVersion", ps.a("conf_ver", (Object) 0));
            push.put("fluxMsgType", ps.a("flux_msg_type", (Object) ""));
            return push;
        } catch (JSONException e) {
            PushLogger.log("push-debug", "addPushV4->" + e.toString());
            return null;
        }
    }
}
