package com.didiglobal.driver.comp.safetoolkit.router.ext;

/**
 * The toolkit actions that the router handlers report with the driver record, by the codes the
 * toolkit card reports for the same actions.
 */
public enum RouterAction {
    SHARE_MENU(3),
    CALL_POLICE(4),
    TRIP_RECORDING(5),
    CONTACT_PAGE(6),
    DASHCAM(7),
    CALL(8),
    TRIP_MONITOR(9);

    public final int code;

    RouterAction(int code) {
        this.code = code;
    }
}
