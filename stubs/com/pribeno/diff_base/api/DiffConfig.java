/*
 * Stand-in for the host's settings as the app hands them in of the maker's regional difference library (not served): how it opens a web page (the model's DiffConfig, which DiffManager keeps).
 */
package com.pribeno.diff_base.api;

public interface DiffConfig extends com.pribeno.diff_base.model.DiffConfig {
}
