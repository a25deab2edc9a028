/*
 * Plain stand-in for the sign-in SDK's ChangeCellByIdCardParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ChangeCellByIdCardParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public ChangeCellByIdCardParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public ChangeCellByIdCardParam setNewPhone(Object arg0) {
        fields.put("NewPhone", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setNewCell(Object arg0) {
        fields.put("NewCell", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setAccount(Object arg0) {
        fields.put("Account", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setIdCardNo(Object arg0) {
        fields.put("IdCardNo", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setCode(Object arg0) {
        fields.put("Code", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setOldPhone(Object arg0) {
        fields.put("OldPhone", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setSavedPhone(Object arg0) {
        fields.put("SavedPhone", arg0);
        return this;
    }


    public ChangeCellByIdCardParam setCpf(Object arg0) {
        fields.put("Cpf", arg0);
        return this;
    }

    public ChangeCellByIdCardParam setSessionId(Object arg0) {
        fields.put("SessionId", arg0);
        return this;
    }

    public ChangeCellByIdCardParam setNewCode(Object arg0) {
        fields.put("NewCode", arg0);
        return this;
    }

    public ChangeCellByIdCardParam setCodeType(Object arg0) {
        fields.put("CodeType", arg0);
        return this;
    }
}
