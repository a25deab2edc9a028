/*
 * Plain stand-in for the sign-in SDK's SetCellParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetCellParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SetCellParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SetCellParam setDecrypt(Object arg0) {
        fields.put("Decrypt", arg0);
        return this;
    }


    public SetCellParam setNeedCheck(Object arg0) {
        fields.put("NeedCheck", arg0);
        return this;
    }


    public SetCellParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public SetCellParam setNewCell(Object arg0) {
        fields.put("NewCell", arg0);
        return this;
    }


    public SetCellParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public SetCellParam setPhone(Object arg0) {
        fields.put("Phone", arg0);
        return this;
    }


    public SetCellParam setTicket(Object arg0) {
        fields.put("Ticket", arg0);
        return this;
    }


    public SetCellParam setCode(Object arg0) {
        fields.put("Code", arg0);
        return this;
    }


    public SetCellParam setCellNumber(Object arg0) {
        fields.put("CellNumber", arg0);
        return this;
    }


    public SetCellParam setCodeType(Object arg0) {
        fields.put("CodeType", arg0);
        return this;
    }


    public SetCellParam setCellCode(Object arg0) {
        fields.put("CellCode", arg0);
        return this;
    }


    public SetCellParam setCellRegion(Object arg0) {
        fields.put("CellRegion", arg0);
        return this;
    }


    public SetCellParam setCallingCode(Object arg0) {
        fields.put("CallingCode", arg0);
        return this;
    }

}
