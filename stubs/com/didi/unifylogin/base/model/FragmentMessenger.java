/*
 * Plain stand-in for the sign-in SDK's flow data (com.didi.unifylogin.base.model.FragmentMessenger),
 * the maker's sign-in library, not rebuilt: what one sign-in page hands the next (the phone, the
 * e-mail, the codes, the scene...), kept by name for the flow that runs.
 */
package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.utils.LoginState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentMessenger {
    private static FragmentMessenger current = new FragmentMessenger();

    private final Map<String, Object> values = new HashMap<>();

    public static FragmentMessenger getMessenger() {
        return current;
    }

    public String getDeleteFailedTitle() {
        return get("DeleteFailedTitle");
    }


    public String getDeleteFailedTips() {
        return get("DeleteFailedTips");
    }


    public String getDeleteFailedInfo() {
        return get("DeleteFailedInfo");
    }


    public static FragmentMessenger current() {
        return current;
    }


    public String getCell() {
        return get("Cell");
    }

    public FragmentMessenger setCell(String cell) {
        values.put("Cell", cell);
        return this;
    }

    /** The phone as the phone page shows it: the flow's cell. */
    public String getPhone() {
        return getCell();
    }

    /** The flow's pages are open (the sign-in host's switches are not rebuilt). */
    public boolean isEnabled() {
        return true;
    }


    public FragmentMessenger setDeleteReasons(ArrayList<String> arg0) {
        values.put("DeleteReasons", arg0);
        return this;
    }


    /** A new flow's data, which becomes the current one when a page sets it. */
    public static FragmentMessenger create() {
        return new FragmentMessenger();
    }

    public static void setCurrent(FragmentMessenger messenger) {
        if (messenger != null) {
            current = messenger;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) values.get(key);
    }

    private int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }


    public String getCountryId() {
        return get("CountryId");
    }


    public String getRole() {
        return get("Role");
    }


    public String getEmail() {
        return get("Email");
    }


    public String getIdExtra() {
        return get("IdExtra");
    }


    public String getRealName() {
        return get("RealName");
    }


    public String getIdNumber() {
        return get("IdNumber");
    }


    public String getPassword() {
        return get("Password");
    }


    public FaceLoginEntry getFaceLoginEntry() {
        return get("FaceLoginEntry");
    }


    public FragmentMessenger setPassword(String arg0) {
        values.put("Password", arg0);
        return this;
    }


    public FragmentMessenger setLoginType(String arg0) {
        values.put("LoginType", arg0);
        return this;
    }


    public FragmentMessenger setState(Object arg0) {
        values.put("State", arg0);
        return this;
    }


    public static FragmentMessenger getInstance() {
        return current;
    }


    public FragmentMessenger setLastState(LoginState arg0) {
        values.put("LastState", arg0);
        return this;
    }


    public static FragmentMessenger obtain() {
        return current;
    }


    public String getNewCell() {
        return get("NewCell");
    }


    public String getCode() {
        return get("Code");
    }


    public String getSecret() {
        return get("Secret");
    }


    public String getToken() {
        return get("Token");
    }


    public String getSceneNum() {
        return get("SceneNum");
    }


    public void showPrompt(Object arg0) {
        
    }


    public FragmentMessenger setCountryCode(String arg0) {
        values.put("CountryCode", arg0);
        return this;
    }


    public FragmentMessenger setCaptchaCell(String arg0) {
        values.put("CaptchaCell", arg0);
        return this;
    }


    public com.didi.unifylogin.base.net.pojo.entity.PromptPageData getPromptPageData() {
        return get("PromptPageData");
    }


    public String getCertificationHint() {
        return get("CertificationHint");
    }


    public String getAccount() {
        return get("Account");
    }


    public String getIdCardNo() {
        return get("IdCardNo");
    }


    public FragmentMessenger setPrompt(String arg0) {
        values.put("Prompt", arg0);
        return this;
    }


    public FragmentMessenger setVoiceSupport(boolean arg0) {
        values.put("VoiceSupport", arg0);
        return this;
    }


    public String getTicket() {
        return get("Ticket");
    }


    public int getCodeType() {
        return getInt("CodeType");
    }


    public CountryListResponse.CountryRule getCountryRule() {
        return get("CountryListResponse.CountryRule");
    }


    public FragmentMessenger setCountryRule(CountryListResponse.CountryRule arg0) {
        values.put("CountryListResponse.CountryRule", arg0);
        return this;
    }


    public boolean isVoiceSupport() {
        return Boolean.TRUE.equals(values.get("VoiceSupport"));
    }


    public FragmentMessenger setCodeType(int arg0) {
        values.put("CodeType", arg0);
        return this;
    }


    public FragmentMessenger setUid(String arg0) {
        values.put("Uid", arg0);
        return this;
    }


    public FragmentMessenger setVerifyEmailTexts(String arg0) {
        values.put("VerifyEmailTexts", arg0);
        return this;
    }


    public boolean isSupportVoice() {
        return Boolean.TRUE.equals(values.get("SupportVoice"));
    }


    public String getSessionId() {
        return get("SessionId");
    }


    public FragmentMessenger setToken(String arg0) {
        values.put("Token", arg0);
        return this;
    }


    public FragmentMessenger setEmail(String arg0) {
        values.put("Email", arg0);
        return this;
    }


    public FragmentMessenger setRealName(String arg0) {
        values.put("RealName", arg0);
        return this;
    }


    public FragmentMessenger setEmailCode(String arg0) {
        values.put("EmailCode", arg0);
        return this;
    }


    public FragmentMessenger setCode(String arg0) {
        values.put("Code", arg0);
        return this;
    }


    public FragmentMessenger setIdNumber(String arg0) {
        values.put("IdNumber", arg0);
        return this;
    }


    public FragmentMessenger setSecret(String arg0) {
        values.put("Secret", arg0);
        return this;
    }


    public FragmentMessenger setIdExtra(String arg0) {
        values.put("IdExtra", arg0);
        return this;
    }


    public com.didi.unifylogin.base.net.LoginScene getScene() {
        return get("Scene");
    }

    public FragmentMessenger setScene(com.didi.unifylogin.base.net.LoginScene scene) {
        values.put("Scene", scene);
        return this;
    }

    public FragmentMessenger setTargetScene(com.didi.unifylogin.base.net.LoginScene scene) {
        values.put("TargetScene", scene);
        return this;
    }

    public FragmentMessenger setNewCell(String arg0) {
        values.put("NewCell", arg0);
        return this;
    }


    public FragmentMessenger setIdCardNo(String idCardNo) {
        values.put("IdCardNo", idCardNo);
        return this;
    }

    /** The face sign-in's entry on the password page: its text. */
    public static class FaceLoginEntry {
        public String text;
    }
}
