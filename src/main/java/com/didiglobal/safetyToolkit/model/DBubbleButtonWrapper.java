/*
 * Wraps a DBubbleButtonData and turns its raw integers into yes/no queries and setters for the
 * bubble and card UI. isBubbleDisplay, getRecommend and the emergency, record-voice and monitor
 * methods check for null data; the share, dashcam, button and setting methods read data directly,
 * so they need a wrapper built from a non-null response. Setters change the wrapped object in
 * place, so anyone holding the same DBubbleButtonData sees the change.
 */
package com.didiglobal.safetyToolkit.model;

public class DBubbleButtonWrapper {
    private DBubbleButtonData data;

    public DBubbleButtonWrapper(DBubbleButtonData data) {
        this.data = data;
    }

    public DBubbleButtonData getData() {
        return data;
    }

    public boolean isBubbleDisplay() {
        return data != null && data.display == 1;
    }

    public boolean isShareEnabled() {
        return data.share != null && data.share.status == 1;
    }

    public boolean isDashcamDisplay() {
        return data.dashcam != null && data.dashcam.display == 1;
    }

    public boolean isDashcamRecording() {
        // Needs both dashcam display 1 and status 3; with display 0, a status of 3 still gives
        // false.
        return isDashcamDisplay() && data.dashcam != null && data.dashcam.status == 3;
    }

    public boolean isDashcamAlert() {
        // Combines dashcam display with the button's status, not the dashcam's: display 1 plus
        // button status 5 gives true.
        return isDashcamDisplay() && data.button != null && data.button.status == 5;
    }

    public boolean isShareChannelDefault() {
        return data.setting != null && data.setting.shareChannel == 0;
    }

    public String getDashcamUrl() {
        return data.dashcam != null ? data.dashcam.url : "";
    }

    public int getButtonStatus() {
        // A missing button reads as 1, which isButtonStatusActive accepts, so absent button data
        // counts as active.
        return data.button != null ? data.button.status : 1;
    }

    public boolean isButtonStatusActive() {
        int status = getButtonStatus();
        return status == 2 || status == 1;
    }

    public void setShareStatus(int shareStatus) {
        // Ignored when share is absent; unlike setButtonStatus, no bean is created.
        if (data.share != null) {
            data.share.status = shareStatus;
        }
    }

    public void setDashcamStatus(int dashcamStatus) {
        // Writes only while dashcam display is 1; otherwise the new status is dropped.
        if (isDashcamDisplay()) {
            data.dashcam.status = dashcamStatus;
        }
    }

    public void setButtonStatus(int buttonStatus) {
        if (data.button == null) {
            // Creating the bean lets the status stick even when the response had no button object.
            data.button = new DBubbleButtonData.ButtonBean();
        }
        data.button.status = buttonStatus;
    }

    public void setShareChannel(int shareChannel) {
        if (data.setting != null) {
            data.setting.shareChannel = shareChannel;
        }
    }

    public String getRecommend() {
        // Returns "" only when data is null; a response without recommend gives null.
        return data != null ? data.recommend : "";
    }

    public boolean isEmergencyCallDisplay() {
        return data != null && data.emergencyCall != null && data.emergencyCall.isDisplay();
    }

    public boolean isEmergencyHotlineDisplay() {
        return data != null && data.emergencyHotline != null && data.emergencyHotline.isDisplay();
    }

    public boolean isRecordVoiceDisplay() {
        return data != null && data.recordVoiceBean != null && data.recordVoiceBean.display == 1;
    }

    public boolean isRecordVoiceStatusAllowed(int status) {
        boolean result = false;
        if (data != null && data.recordVoiceBean != null && data.recordVoiceBean.canStartOrderStatus != null) {
            int[] statusArray = data.recordVoiceBean.canStartOrderStatus;
            // Linear scan that stops at the first match: with [1, 3], status 3 gives true and
            // status 2 gives false.
            for (int i : statusArray) {
                if (i == status) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isMonitorEnabled() {
        return data != null && data.monitorBean != null && data.monitorBean.isMonitorDisplay();
    }

    public boolean isMonitorNew() {
        return data != null && data.monitorBean != null && data.monitorBean.isNewMonitor();
    }

    public boolean isMonitorSwitchOn() {
        if (data != null && data.monitorBean != null && data.monitorBean.pageBean != null) {
            return data.monitorBean.pageBean.isMonitorSwitchOn();
        }
        return false;
    }

    public void clearMonitorNew() {
        if (data != null && data.monitorBean != null) {
            // Changes the wrapped data, so later isMonitorNew calls on this wrapper return false.
            data.monitorBean.isNew = 0;
        }
    }
}
