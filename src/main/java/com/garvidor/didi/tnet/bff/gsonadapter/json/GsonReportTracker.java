/*
 * Sends JSON parse problems as analytics events, tagging each with the ability and trace
 * identifiers held in static fields that GsonProvider.createBuilder fills. typeNames gives
 * readable labels for both JSON token kinds and NumberType constants, which NumberParser passes as
 * the expected and actual types. Each report method builds a fresh event map, and the
 * number-mismatch and other-crash reports also write a debug log line.
 */
package com.garvidor.didi.tnet.bff.gsonadapter.json;

import android.util.Log;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.google.gson.stream.JsonToken;
import com.garvidor.didi.tnet.bff.gsonadapter.NumberType;

import java.util.HashMap;
import java.util.Map;

public final class GsonReportTracker {
    /**
     * Null until GsonProvider.createBuilder first runs, so any report sent earlier carries null
     * identifiers.
     */
    public static String abilityId;
    public static String traceId;
    /**
     * Keyed by Object so JsonToken and NumberType constants share one lookup; a key not put below
     * yields null.
     */
    public static Map<Object,String> typeNames = new HashMap<>();
    static{
        typeNames.put(JsonToken.NUMBER,"number");
        typeNames.put(JsonToken.STRING,"string");
        typeNames.put(JsonToken.BOOLEAN,"boolean");
        typeNames.put(JsonToken.NAME,"name");
        typeNames.put(JsonToken.BEGIN_OBJECT,"object");
        typeNames.put(JsonToken.NULL,"null");
        typeNames.put(JsonToken.BEGIN_ARRAY,"array");

        typeNames.put(NumberType.NUMBER_TYPE_INT,"int");
        typeNames.put(NumberType.NUMBER_TYPE_LONG,"long");
        typeNames.put(NumberType.NUMBER_TYPE_DOUBLE,"double");
        typeNames.put(NumberType.NUMBER_TYPE_FLOAT,"float");
    }

    public static void reportNumberMismatch(String originType,String realType) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("ability_id", abilityId);
        eventMap.put("origin_type", originType);
        eventMap.put("trace_id", traceId);
        eventMap.put("real_type", realType);
        OmegaSDKAdapter.trackEvent("tech_response_gson_number_exception", eventMap);
        Log.d("response_gson_number_ex", abilityId + " " + originType + " but " + realType);
    }

    public static void reportNullResponse() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("ability_id", abilityId);
        eventMap.put("trace_id", traceId);
        OmegaSDKAdapter.trackEvent("tech_response_gson_null", eventMap);
    }

    /**
     * The full stack trace text is sent as the exception value. originType may be empty, as when
     * GsonProvider reports a builder setup failure.
     */
    public static void reportOtherCrash(String originType,Throwable e) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("ability_id", abilityId);
        eventMap.put("origin_type", originType);
        eventMap.put("trace_id", traceId);
        eventMap.put("exception", Log.getStackTraceString(e));
        Log.d("response_gson_other_cr", abilityId + " " + originType + " but " + Log.getStackTraceString(e));
        OmegaSDKAdapter.trackEvent("tech_response_gson_other_crash", eventMap);
    }
}
