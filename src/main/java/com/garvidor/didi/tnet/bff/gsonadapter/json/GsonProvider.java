/*
 * Supplies process-wide Gson objects and helpers that step over JSON arrays and objects. getGson
 * lazily makes one default Gson. createBuilder lazily makes one shared GsonBuilder that carries
 * the primitive and collection adapter factories, and on that first call only it stores the
 * request identifiers in GsonReportTracker for later error reports. Both use double-checked
 * locking on the class over volatile fields, so concurrent first callers end up sharing a single
 * instance. isAdapterEnabled reads a remote experiment switch, and skipArray and skipObject
 * recurse through skipValues to consume a nested value token by token.
 */
package com.garvidor.didi.tnet.bff.gsonadapter.json;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.garvidor.didi.tnet.bff.gsonadapter.CollectionTypeAdapterFactory;
import com.garvidor.didi.tnet.bff.gsonadapter.PrimitiveTypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 提供GsonBuilder创建以及同步Gson对象
 */
public final class GsonProvider {

    /**
     * Volatile so that a thread seeing a non-null reference under double-checked locking also sees
     * the fully constructed Gson.
     */
    private static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    private static volatile GsonBuilder gsonBuilder;

    /**
     * abilityId and traceId are copied into GsonReportTracker only while the builder is first
     * built. Later calls return the cached builder and ignore both arguments, and every caller
     * receives the same GsonBuilder object.
     */
    public static GsonBuilder createBuilder(String abilityId,String traceId) {
        if (gsonBuilder == null) {
            synchronized (GsonProvider.class) {
                if (gsonBuilder == null) {
                    GsonBuilder builder = new GsonBuilder();
                    try {
                        // Reads GsonBuilder's private instanceCreators map by reflection, so the
                        // collection factory's ConstructorConstructor uses the same custom
                        // instance creators that are registered on this builder.
                        Field field = builder.getClass().getDeclaredField("instanceCreators");
                        field.setAccessible(true);
                        Map<Type, InstanceCreator<?>> instanceCreators = (Map<Type, InstanceCreator<?>>) field.get(builder);
                        GsonReportTracker.abilityId = abilityId;
                        GsonReportTracker.traceId = traceId;
                        builder.registerTypeAdapterFactory(new PrimitiveTypeAdapterFactory());
                        builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(instanceCreators)));
                    } catch (Exception e) {
                        // After any reflection or registration failure the error is reported and
                        // the builder is still cached, so it lacks whichever factories were not
                        // registered before the failure.
                        GsonReportTracker.reportOtherCrash("",e);
                        e.printStackTrace();
                    }
                    gsonBuilder = builder;
                }
            }
        }
        return gsonBuilder;
    }

    public static boolean isAdapterEnabled() {
        ApolloExperiment apolloExperiment = ApolloSdk.getExperiment("global_driver_gson_type_adapter", false);
        // A missing experiment counts as disabled.
        return apolloExperiment != null && apolloExperiment.isEnabled();
    }

    /**
     * 正确跳过Array
     *
     * @param jsonReader
     * @throws IOException
     */
    public static void skipArray(JsonReader jsonReader) throws IOException {
        // The reader must be positioned at BEGIN_ARRAY; it is left just after the closing bracket,
        // with every element consumed, nested ones included.
        jsonReader.beginArray();
        skipValues(jsonReader);
        jsonReader.endArray();
    }

    /**
     * 正确跳过Object
     *
     * @param jsonReader
     * @throws IOException
     */
    public static void skipObject(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        skipValues(jsonReader);
        jsonReader.endObject();
    }

    /**
     * Consumes tokens until the current array or object has no more. Inside an object, nextName
     * takes each name and the next loop pass takes its value. Nested arrays and objects recurse,
     * so for example [1,["a",null],{"k":true}] is skipped completely.
     */
    private static void skipValues(JsonReader jsonReader) throws IOException {
        while (jsonReader.hasNext()) {

            if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                skipArray(jsonReader);
                continue;
            }

            if (jsonReader.peek() == JsonToken.NUMBER) {
                // The number is read as a double only to advance the reader; the value is
                // discarded.
                jsonReader.nextDouble();
                continue;
            }

            if (jsonReader.peek() == JsonToken.STRING) {
                jsonReader.nextString();
                continue;
            }

            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                continue;
            }

            if (jsonReader.peek() == JsonToken.NAME) {
                jsonReader.nextName();
                continue;
            }

            if (jsonReader.peek() == JsonToken.BOOLEAN) {
                jsonReader.nextBoolean();
                continue;
            }

            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                skipObject(jsonReader);
            }
        }
    }

}
