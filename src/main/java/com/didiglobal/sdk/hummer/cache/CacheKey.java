/*
 * Identifies a cached bundle by module name, module version and page URL path, with value equality
 * so it can serve as a key in the LRU bundle cache.
 */
package com.didiglobal.sdk.hummer.cache;

import android.text.TextUtils;

public class CacheKey {

    // module_name
    public String moduleName;
    // module_version
    public String moduleVersion;
    // path of the page url
    public String urlPath;

    public CacheKey(String moduleName, String moduleVersion, String urlPath) {
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.urlPath = urlPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so keys whose missing fields sit in the same
        // places still match.
        CacheKey key = (CacheKey) o;
        return TextUtils.equals(moduleName, key.moduleName) &&
                TextUtils.equals(moduleVersion, key.moduleVersion) &&
                TextUtils.equals(urlPath, key.urlPath);
    }

    @Override
    public int hashCode() {
        // Null fields are skipped, not hashed, so ("a", null, "b") and (null, "a", "b") both give
        // 31*(31*17+h(a))+h(b); equals still tells them apart.
        int result = 17;
        if (moduleName != null) {
            result = 31 * result + moduleName.hashCode();
        }
        if (moduleVersion != null) {
            result = 31 * result + moduleVersion.hashCode();
        }
        if (urlPath != null) {
            result = 31 * result + urlPath.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        return "MemoryKey{" +
                "moduleName='" + moduleName + '\'' +
                ", moduleVersion='" + moduleVersion + '\'' +
                ", urlPath='" + urlPath + '\'' +
                '}';
    }
}
