/*
 * Plain stand-in for the sign-in SDK's InputUtils (com.didi.unifylogin.utils), the maker's sign-in
 * library, not rebuilt: a typed CPF as it is sent (its digits only).
 */
package com.didi.unifylogin.utils;

public class InputUtils {

    public static String normalizeCpf(String cpf) {
        return cpf == null ? null : cpf.replaceAll("[^0-9]", "");
    }
}
