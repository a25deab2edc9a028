/*
 * Stand-in for the toggle SDK's (Apollo, not served) toggle as a backup holds it, under the short
 * name part of the code uses: made by Gson from the JSON that l.b() gives ({"allow": bool,
 * "params": {...}}).
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

import java.util.Map;

public class n extends l {

    private boolean allow;
    private Map<String, Object> params;

    n() {
        super(false, new ApolloParams(null));
    }

    @Override
    public boolean c() {
        return allow;
    }

    @Override
    public j d() {
        return new ApolloParams(params == null ? null : new JSONObject(params));
    }
}
