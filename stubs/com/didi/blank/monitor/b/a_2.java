/*
 * Stand-in for the configuration of the maker's blank-page monitor (not served), under its short
 * name: the check delays, the share of columns and rows sampled, and the share of one colour from
 * which a page counts as blank. a_3 builds it.
 */
package com.didi.blank.monitor.b;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    public final List<Integer> delays;
    public final double horizontalRate;
    public final double verticalRate;
    public final double blankRate;

    a_2(a_3 builder) {
        delays = new ArrayList<>(builder.delays);
        horizontalRate = builder.horizontalRate;
        verticalRate = builder.verticalRate;
        blankRate = builder.blankRate;
    }

    public static final class a_3 {
        private List<Integer> delays = new ArrayList<>();
        private double horizontalRate = 0.1;
        private double verticalRate = 0.1;
        private double blankRate = 0.95;

        /** The check delays, in seconds. */
        public a_3 a(List<Integer> delays) {
            this.delays = delays;
            return this;
        }

        public a_3 b(double horizontalRate) {
            this.horizontalRate = horizontalRate;
            return this;
        }

        public a_3 c(double verticalRate) {
            this.verticalRate = verticalRate;
            return this;
        }

        /** The share of sampled pixels of one colour from which the page counts as blank. */
        public a_3 a(double blankRate) {
            this.blankRate = blankRate;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
