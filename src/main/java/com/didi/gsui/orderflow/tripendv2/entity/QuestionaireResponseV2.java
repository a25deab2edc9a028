/*
 * Gson model of a questionnaire: a map of questions keyed by string plus a root key; the same data
 * type carries answers back in QuestionBody.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.Map;

/**
 * 问卷问题结构
 */
public final class QuestionaireResponseV2 extends NBaseResponse {
    @SerializedName("data")
    private QuestionaireData data;

    public final QuestionaireData getData() {
        return data;
    }

    public static final class QuestionaireData {
        /**
         * 问卷问题结构
         */
        @SerializedName("questions")
        private Map<String, Object> questions;

        @SerializedName("root")
        private String root;

        /**
         * Values are untyped, so nested question objects arrive as Gson's generic maps and lists.
         */
        public final Map<String, Object> getQuestions() {
            return questions;
        }
    }
}
