/*
 * Fixed country constants: a single Brazil entry holding its numeric id, two-letter country code
 * and dialing prefix. CountryLocaleManager's static getters read them.
 */
package com.didiglobal.driver.core.support.locale;

enum GlobalCountryEnum {

    BRASIL(76, "BR", "+55");

    private int countryId;

    private String countryCode;

    private String callingCode;

    GlobalCountryEnum(int countryId, String countryCode, String callingCode) {
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.callingCode = callingCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
