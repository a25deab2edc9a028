/*
 * Plain stand-in for the sign-in SDK's session store (com.didi.unifylogin.store.AppContextHolder),
 * the maker's sign-in library, not rebuilt: what the sign-in pages keep of the session (tickets,
 * token, phone, e-mail, country, scene), by name; nothing is kept without a sign-in service.
 */
package com.didi.unifylogin.store;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live in one in-memory map by name and come back as strings through get; setCell,
 * saveLoginInfo, getPhone and getCellNumber share the "cell" key. clearSession empties the map but
 * not country, which no method here sets, so getCellCode and getCellRegion give null.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private final Map<String, Object> values = new HashMap<>();
    private CountryListResponse.CountryRule country;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    private String get(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getTicket() {
        return get("ticket");
    }

    public String getTemporaryTicket() {
        return get("temporaryTicket");
    }

    public String getToken() {
        return get("token");
    }

    public String getNewEmail() {
        return get("newEmail");
    }

    public String getSceneId() {
        return get("sceneId");
    }

    public String getPhone() {
        return get("cell");
    }

    public String getEmail() {
        return get("email");
    }

    public String getCode() {
        return get("code");
    }

    public String getSecret() {
        return get("secret");
    }

    public String getCellNumber() {
        return get("cell");
    }

    public String getCellCode() {
        return country == null ? null : country.calling_code;
    }

    public String getCellRegion() {
        return country == null ? null : String.valueOf(country.country_id);
    }

    public CountryListResponse.CountryRule getCountry() {
        return country;
    }

    public void setBoundEmail(Object email) {
        values.put("boundEmail", email);
    }

    public void setSessionId(Object sessionId) {
        values.put("sessionId", sessionId);
    }

    public void setCell(String cell) {
        values.put("cell", cell);
    }

    public void setNewEmail(String email) {
        values.put("newEmail", email);
    }

    public void setEmail(String email) {
        values.put("email", email);
    }

    /** A completed sign-in: its ticket and phone. */
    public void saveLoginInfo(BaseLoginSuccessResponse response) {
        if (response == null) {
            return;
        }
        values.put("ticket", response.ticket);
        values.put("cell", response.cell);
    }

    public void setLoggedIn(boolean loggedIn) {
        values.put("loggedIn", loggedIn);
    }

    public void clearSession() {
        values.clear();
    }
}
