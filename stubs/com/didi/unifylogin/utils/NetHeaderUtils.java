/*
 * Plain stand-in for the sign-in SDK's NetHeaderUtils (com.didi.unifylogin.utils), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.utils;

import java.util.List;
import java.util.Map;
public class NetHeaderUtils {

    public static String getHeader(Map<String,List<String>> arg0, String arg1) {
        return null;
    }

}
