/*
 * Stand-in for the privacy SDK's law page address builder (com.didiglobal.privacysdk.law.url), the
 * maker's library: builds the privacy center's page address from the document parameter.
 */
package com.didiglobal.privacysdk.law.url;

public class LawUrlBuilder {
    private static final String BASE_URL = "https://privacycenter.example/directory/";
    private String parameter = "";

    public LawUrlBuilder setParameter(String parameter) {
        this.parameter = parameter == null ? "" : parameter;
        return this;
    }

    public String build() {
        return BASE_URL + parameter;
    }
}
