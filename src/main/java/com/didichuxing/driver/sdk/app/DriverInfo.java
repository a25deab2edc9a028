package com.didichuxing.driver.sdk.app;

/**
 * The logged-in driver as the session gives it: name, phone, car type, cooperation mode, business
 * line and photo, on top of the product in front.
 */
public class DriverInfo extends ForegroundInfo {

    public String name;
    public String phone;
    public String carType;
    public String coopMode;
    public String photoUrl;

    public static final class Builder {
        private final DriverInfo info = new DriverInfo();

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setPhone(String phone) {
            info.phone = phone;
            return this;
        }

        public Builder setCarType(String carType) {
            info.carType = carType;
            return this;
        }

        public Builder setCoopMode(String coopMode) {
            info.coopMode = coopMode;
            return this;
        }

        public Builder setBusinessId(int businessId) {
            info.bisId = businessId;
            return this;
        }

        public Builder setPhotoUrl(String photoUrl) {
            info.photoUrl = photoUrl;
            return this;
        }

        public DriverInfo build() {
            return info;
        }
    }
}
