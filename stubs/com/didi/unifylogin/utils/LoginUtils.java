/*
 * Plain stand-in for the sign-in SDK's LoginUtils (com.didi.unifylogin.utils), the maker's sign-in
 * library, not rebuilt: the password and phone as the sign-in server takes them. Its encryption
 * key is the server's and is not here, so the text goes as it is (there is no server to send it to).
 */
package com.didi.unifylogin.utils;

import android.content.Context;

public class LoginUtils {

    public static String encryptPassword(Context context, String password) {
        return password;
    }

    public static String encrypt(Context context, String text) {
        return text;
    }

    public static String encryptPhone(Context context, String phone) {
        return phone;
    }

    public static String encode(Context context, String text) {
        return text == null ? null : android.net.Uri.encode(text);
    }
}
