package com.didiglobal.privacy.disclosure;

/**
 * What is reported about one disclosure dialog: when, which privacy item and app version, the
 * text shown, the permission state (1 granted, 2 not) and the result (1 agreed, 2 declined).
 */
public class PrivacyDialogInfo {
    long timestamp;
    int privacyId;
    int versionCode;
    String dialogDesc;
    int permissionState;
    String typeId;
    int result;

    public PrivacyDialogInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PrivacyDialogInfo setPrivacyId(int privacyId) {
        this.privacyId = privacyId;
        return this;
    }

    public PrivacyDialogInfo setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public PrivacyDialogInfo setDialogDesc(String dialogDesc) {
        this.dialogDesc = dialogDesc;
        return this;
    }

    public PrivacyDialogInfo setPermissionState(int permissionState) {
        this.permissionState = permissionState;
        return this;
    }

    public PrivacyDialogInfo setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    public PrivacyDialogInfo setResult(int result) {
        this.result = result;
        return this;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getResult() {
        return result;
    }
}
