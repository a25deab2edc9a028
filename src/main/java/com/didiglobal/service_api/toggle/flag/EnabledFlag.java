/*
 * Mutable boolean holder whose enabled field defaults to true.
 */
package com.didiglobal.service_api.toggle.flag;

public class EnabledFlag {

    public boolean enabled = true;

}
