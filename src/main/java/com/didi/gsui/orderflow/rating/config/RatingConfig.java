package com.didi.gsui.orderflow.rating.config;

/** The rating pages' settings: the language that they are shown in. */
public class RatingConfig {
    public static String language;
}
