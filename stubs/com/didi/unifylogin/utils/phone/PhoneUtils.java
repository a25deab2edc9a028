/*
 * Plain stand-in for the sign-in SDK's PhoneUtils (com.didi.unifylogin.utils.phone), the maker's
 * sign-in library, not rebuilt: the phone in the current country's format, as PhoneNumberUtils
 * gives it.
 */
package com.didi.unifylogin.utils.phone;

public class PhoneUtils {

    public static String formatByCurrentCountry(String phone) {
        return PhoneNumberUtils.formatByCurrentCountry(phone);
    }
}
