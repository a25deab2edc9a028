/*
 * Request body for a questionnaire submit that pairs an oid with the questionnaire data holding
 * the answers; it is filled only through its two setters.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import java.io.Serializable;

/**
 * 问卷提交请求体
 */
public final class QuestionBody implements Serializable {
    /**
     * oid
     */
    private String oid;

    /**
     * 问卷用户对应答案数据
     */
    private QuestionaireResponseV2.QuestionaireData response;

    public final void setOid(String oid) {
        this.oid = oid;
    }

    public final void setResponse(QuestionaireResponseV2.QuestionaireData response) {
        this.response = response;
    }
}
