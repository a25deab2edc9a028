/*
 * Stand-in for the sign-in SDK's country list answer (com.didi.unifylogin.base.net.pojo), the
 * maker's sign-in library, not rebuilt: a country's phone number format.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class CountryListResponse {

    public static class CountryRule {
        /** The number's layout: a space where the number shows one, e.g. "000 0000". */
        public String format;
        /** The country's calling code and id. */
        public String calling_code;
        /** The country's flag or name as the area field shows it. */
        public String area;
        public int country_id;
    }
}
