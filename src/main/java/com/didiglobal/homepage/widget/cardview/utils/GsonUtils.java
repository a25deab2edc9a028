/*
 * Holds one shared Gson instance behind a singleton holder, exposes it through getINSTANCE and
 * forwards three conversions to it.
 */
package com.didiglobal.homepage.widget.cardview.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class GsonUtils {
  public static final GsonUtils INSTANCE = new GsonUtils();
  /**
   * Created once with default Gson settings and reused by every conversion.
   */
  private static final Gson GSON = new Gson();

  private GsonUtils() {
  }

  public final Gson getINSTANCE() {
    return GSON;
  }

  /** The shared Gson's conversions, for callers that call them on this holder. */
  public <T> T fromJson(JsonElement json, Class<T> classOfT) {
    return GSON.fromJson(json, classOfT);
  }

  public <T> T fromJson(String json, Class<T> classOfT) {
    return GSON.fromJson(json, classOfT);
  }

  public JsonElement toJsonTree(Object src) {
    return GSON.toJsonTree(src);
  }
}
