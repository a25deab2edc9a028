package com.didichuxing.driver.charge;

import java.io.Serializable;

/**
 * What a fare upload is for: the order (or, for a carpool, the travel) whose track is sent, and
 * the session it is sent under. The builder takes the session values under SessionInfo's names:
 * its user id is the driver's phone, its phone number the session token.
 */
public final class ChargeParam implements Serializable {

    public final String id;
    public final boolean isCarPool;
    public final String phone;
    public final String token;

    private ChargeParam(Builder builder) {
        id = builder.id;
        isCarPool = builder.carPool;
        phone = builder.userId;
        token = builder.phone;
    }

    public static final class Builder {
        private String id;
        private boolean carPool;
        private String userId;
        private String phone;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCarPool(boolean carPool) {
            this.carPool = carPool;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public ChargeParam build() {
            return new ChargeParam(this);
        }
    }
}
