/*
 * Stand-in for the face SDK's appeal document type (the maker's library, not served): its name,
 * its type, the pictures it needs (one key each), and the appeal's token and face session.
 */
package com.didichuxing.diface.appeal.mexico.model;

import java.io.Serializable;
import java.util.List;

public class AppealAdditionTypesBean implements Serializable {
    private String name;
    private String type;
    private List<String> materials;
    private String token;
    private String sessionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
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
