/*
 * Stand-in for the face SDK's appeal parameters reply (the maker's library, not served): the
 * document types the appeal may use, with the appeal's token and face session.
 */
package com.didichuxing.diface.appeal.mexico.model;

import java.io.Serializable;
import java.util.List;

public class AppealParameters implements Serializable {
    private List<AppealAdditionTypesBean> additionTypes;
    private String token;
    private String sessionId;

    public List<AppealAdditionTypesBean> getAdditionTypes() {
        return additionTypes;
    }

    public void setAdditionTypes(List<AppealAdditionTypesBean> additionTypes) {
        this.additionTypes = additionTypes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
