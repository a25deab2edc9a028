/*
 * Stand-in for the hot patch state of the maker's safe mode SDK (not served): the status of the
 * patch download (0 none, 1 checking, 2 downloading, 3 applying) and whether a patch is applied
 * (getPatchState 1). No patch server is reached here, so nothing changes them but setters.
 */
package com.zaldanix.safemodesdk.hotpatch;

public final class HotPatchManager {

    private static final HotPatchManager instance = new HotPatchManager();

    private volatile int status;
    private volatile int patchState;

    private HotPatchManager() {
    }

    public static HotPatchManager getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPatchState() {
        return patchState;
    }

    public void setPatchState(int patchState) {
        this.patchState = patchState;
    }
}
