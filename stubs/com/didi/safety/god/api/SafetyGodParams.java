// Stand-in for the maker's document-verification SDK (outside code that no registry serves): the
// parameters of one verification, built by its Builder.
package com.didi.safety.god.api;

public final class SafetyGodParams {

    public final boolean debug;
    public final String deviceModel;
    public final String language;
    public final int bizCode;
    public final String phoneNumber;
    public final String keeperId;
    public final String cardsImgCode;
    public final AttachContextProvider attachContextProvider;

    private SafetyGodParams(Builder builder) {
        debug = builder.debug;
        deviceModel = builder.deviceModel;
        language = builder.language;
        bizCode = builder.bizCode;
        phoneNumber = builder.phoneNumber;
        keeperId = builder.keeperId;
        cardsImgCode = builder.cardsImgCode;
        attachContextProvider = builder.attachContextProvider;
    }

    public static final class Builder {
        private boolean debug;
        private String deviceModel;
        private String language;
        private int bizCode;
        private String phoneNumber;
        private String keeperId;
        private String cardsImgCode;
        private AttachContextProvider attachContextProvider;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setBizCode(int bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setKeeperId(String keeperId) {
            this.keeperId = keeperId;
            return this;
        }

        public Builder setCardsImgCode(String cardsImgCode) {
            this.cardsImgCode = cardsImgCode;
            return this;
        }

        public Builder setAttachContextProvider(AttachContextProvider attachContextProvider) {
            this.attachContextProvider = attachContextProvider;
            return this;
        }

        public SafetyGodParams build() {
            return new SafetyGodParams(this);
        }
    }
}
