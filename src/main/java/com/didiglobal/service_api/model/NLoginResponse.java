package com.didiglobal.service_api.model;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a driver's login: the driver's data, the account's language, and a page
 * to open instead when the account must finish signing up.
 */
public class NLoginResponse extends NBaseResponse {

    @SerializedName("driver_info")
    public DriveInfo mDriveInfo;

    @SerializedName("language_info")
    public LanguageInfo mLanguageInfo;

    @SerializedName("redirect_url")
    public String mRedirectUrl;

    @SerializedName("lang")
    public String lang;

    /** The signed-in driver: the driver token and the profile kept in the driver preferences. */
    public static class DriveInfo {
        @SerializedName("token")
        public String mToken;

        @SerializedName("name")
        public String mName;

        @SerializedName("city_name")
        public String mCityName;

        @SerializedName("company")
        public String mCompany;

        @SerializedName("license_number")
        public String mLicenseNumber;

        @SerializedName("car_type")
        public String mCarType;

        @SerializedName("coop_mode")
        public String mCoopMode;

        @SerializedName("business_id")
        public String mBusinessId;
    }
}
