/*
 * Gson model extending NOrderBaseResponse with an express-code explanation block, a judge object
 * and a remaining destination count.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NFinishOrderResponse extends NOrderBaseResponse {

    @SerializedName("express_code_explain")
    public ExpressCodeExplain express_code_explain;

    @SerializedName("judge")
    public FinishOrderJudgeInfo judgeInfo;

    /**
     * Keeps -1 when the JSON omits dest_remaining_num, because Gson only overwrites fields whose
     * keys are present.
     */
    @SerializedName("dest_remaining_num")
    protected int destRemainingNum = -1;

    public int getDestRemainingNum() {
        return destRemainingNum;
    }

    public static class ExpressCodeExplain implements Serializable {
        @SerializedName("detail_title")
        public String detail_title;
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;
        @SerializedName("link_name")
        public String link_name;
        @SerializedName("input_type")
        public int input_type;
        @SerializedName("button")
        public String button;

        /**
         * Only input_type 0 counts as manual; an absent key also yields 0 and so reads as manual.
         */
        public boolean isManualInput() {
            return input_type == 0;
        }
    }
}
