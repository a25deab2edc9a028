/*
 * Checks a PIN by salting bizTag through PinVerify, hashing the result with MD5 and comparing the
 * lowercase hex digest exactly with inputPin. Any exception returns false, and that includes a
 * null inputPin, because the comparison sits inside the try.
 */
package com.didiglobal.driver.gsui.servicebridge;

import com.didi.lib.PinVerify;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.PermissionChecker;

import java.security.MessageDigest;

@AutoRegister
public class PinVerifyServiceImpl implements PermissionChecker {

    @Override
    public boolean check(String bizTag, String inputPin) {
        DriverLogger.getInstance().logFile2("HummerBridge", "PinVerifyServiceImpl isMatchPin");
        try {
            String saltedPin = PinVerify.salt(DriverApplication.getInstance().getApplicationContext(), bizTag);
            // MD5 of the salted value as lowercase hex
            String passwordMD5 = "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset.
            md.update(saltedPin.getBytes());
            byte[] b = md.digest();
            for (int i = 0; i < b.length; i++) {
                int v = b[i] & 0xFF;
                // Each byte becomes two hex digits that keep any leading zero. For example, v =
                // 0x0A gives 0xFFFFFF0A, which is "ffffff0a", and substring(6) leaves "0a". The 16
                // bytes of the digest give 32 characters.
                passwordMD5 = passwordMD5 + Integer.toHexString(v | 0xFFFFFF00).substring(6);
            }
            return inputPin.equals(passwordMD5);
        } catch (Exception e) {
            return false;
        }
    }

}
