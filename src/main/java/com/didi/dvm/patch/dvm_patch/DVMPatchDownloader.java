package com.didi.dvm.patch.dvm_patch;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.i;

/**
 * The log of the patch downloads.
 */
public final class DVMPatchDownloader {

    static final i logger = LoggerFactory.getLogger("DVMPatch", "dvm");

    private DVMPatchDownloader() {
    }
}
