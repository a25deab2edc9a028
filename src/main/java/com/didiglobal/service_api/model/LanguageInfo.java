package com.didiglobal.service_api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The language that the server offers the signed-in account.
 */
public class LanguageInfo {
    @SerializedName("available_language")
    public String mAvailableLanguage;
}
