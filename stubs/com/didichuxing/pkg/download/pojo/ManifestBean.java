/*
 * Stand-in for a package manifest of the maker's offline package download SDK (not served): the
 * url pattern of the resources that the package serves.
 */
package com.didichuxing.pkg.download.pojo;

public class ManifestBean {
    public String resource;
}
