package com.didiglobal.homepage.widget.cardview.utils;

import com.google.gson.Gson;

public final class GsonUtils {
  public static final GsonUtils INSTANCE = new GsonUtils();
  /**
   * A single shared Gson instance; getINSTANCE always returns this one.
   */
  private static final Gson GSON = new Gson();

  private GsonUtils() {
  }

  public final Gson getINSTANCE() {
    return GSON;
  }
}
