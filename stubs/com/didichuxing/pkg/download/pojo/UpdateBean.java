/*
 * Stand-in for the update answer of the maker's offline package download SDK (not served): the
 * packages it lists, which the resource matcher keys by their manifests' url patterns.
 */
package com.didichuxing.pkg.download.pojo;

public class UpdateBean {

    public static class PkgsBean {
    }
}
