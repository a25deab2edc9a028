package com.didiglobal.driver.core.support.agreelegal;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The privacy policy update notice: which law and version it is, and the popup's texts and link.
 */
public class PrivacyPolicyDialogInfo extends NBaseResponse {
    public Data data;

    /** A notice names the law and its version; without them there is nothing to confirm. */
    public boolean isValid() {
        return data != null && data.lawId != null && !data.lawId.isEmpty()
                && data.lawVersion != null && !data.lawVersion.isEmpty();
    }

    public static class Data {
        public String lawId;
        public String lawVersion;
        public String title;
        public String content;
        public String linkText;
        public String linkUrl;
        public String popButton;
    }
}
