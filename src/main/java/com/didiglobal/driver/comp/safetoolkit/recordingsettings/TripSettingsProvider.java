/*
 * Connects native settings with the cached safety detail. getNetParams supplies request parameters
 * from app info and the current recording state. syncSettingData copies incoming settings into the
 * latest cached detail and passes that bean back through the repository.
 */
package com.didiglobal.driver.comp.safetoolkit.recordingsettings;

import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.driver_uni_business.uniapi.jarvis.host.JarvisNativeHandler;
import com.didiglobal.driver.driver_uni_business.jarvis.model.JarvisSettingInfo;
import com.didiglobal.driver.driver_uni_business.jarvis.model.JarvisStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripSettingsProvider implements JarvisNativeHandler {
    @Override
    public Map<String, Object> getNetParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", AppInfoProxy.getInstance().getCityName());
        // Sends 1 while the trip recording manager reports active, and 0 otherwise.
        params.put("in_recording", TripRecordingManager.Companion.getInstance().isActive() ? 1 : 0);
        params.put("oid", AppInfoProxy.getInstance().getAppKey());
        params.put("carpool", AppInfoProxy.getInstance().getStatus());
        return params;
    }

    @Override
    public void syncSettingData(JarvisSettingInfo jarvisSettingInfo) {
        SFDetailBean detailBean = SafeToolkitRepository.getLatestDetail();
        // Does nothing when no detail is cached yet or no settings arrive. Otherwise the settings
        // are filled first, so handleResult receives the updated bean.
        if (detailBean != null && jarvisSettingInfo != null) {
            fillSetting(detailBean, jarvisSettingInfo);
            SafeToolkitRepository.handleResult(detailBean);
        }
    }

    /**
     * Package-private. It creates the settings object when the bean has none, then overwrites
     * every setting field.
     */
    void fillSetting(SFDetailBean detailBean, JarvisSettingInfo jarvisSettingInfo) {
        if (detailBean.setting == null) {
            detailBean.setting = new SFDetailBean.TripSetting();
        }

        // A fresh list replaces the old one even when the source list is null; in that case it
        // stays empty.
        List<Integer> canStartOrderStatus = new ArrayList<>();
        if (jarvisSettingInfo.getCanStartOrderStatus() != null) {
            int count = jarvisSettingInfo.getCanStartOrderStatus().size();
            for (int i = 0; i < count; i++) {
                canStartOrderStatus.add((int) jarvisSettingInfo.getCanStartOrderStatus().get(i).getStatus());
            }
        }
        detailBean.setting.canStartOrderStatus = canStartOrderStatus;
        // Each value is narrowed with an int cast before it is stored.
        detailBean.setting.shareChannel = (int)jarvisSettingInfo.getShareChannel();
        detailBean.setting.shareStatus = (int)jarvisSettingInfo.getShareStatus();
        detailBean.setting.autoVoiceSwitch = (int)jarvisSettingInfo.getAutoVoiceSwitch();
        detailBean.setting.forceRecord = (int)jarvisSettingInfo.getForceRecord();
        detailBean.setting.canStartVoice = (int)jarvisSettingInfo.getCanStartVoice();
    }
}
