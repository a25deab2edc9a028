package com.didi.nmodel;

import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

/**
 * The dAdjustFare answer: the adjusted fare of an order (title, description, help link, FAQ) and
 * its original, pass-destination and extra fees. Serializable: the change-price screen gets it as
 * an intent extra.
 */
public class NAdjustFare extends NBaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String fee_title;
        public String fee_description;
        public String help_h5_url;
        public String faq;
        public FeeDetail fee_detail;
    }

    public static class FeeDetail implements Serializable {
        public Fee origin_fee;
        public Fee pass_dest_fee;
        public Fee extra_fee;
    }

    /** A fee's label and its value split as [currency, amount]. */
    public static class Fee implements Serializable {
        public String fee_label;
        public String[] fee_value;
    }
}
