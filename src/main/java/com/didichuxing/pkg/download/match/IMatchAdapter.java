package com.didichuxing.pkg.download.match;

import com.didichuxing.pkg.download.pojo.ManifestBean;
import com.didichuxing.pkg.download.pojo.UpdateBean.PkgsBean;

/**
 * Finds the downloaded package, and its manifest, that serves a requested resource url.
 */
public interface IMatchAdapter {

    void register(PkgsBean pkgBean, ManifestBean manifestBean);

    PkgsBean matchPkgBean(String resource);

    ManifestBean matchManifest(String resource);

    void unregister(ManifestBean manifestBean);

    void clear();
}
