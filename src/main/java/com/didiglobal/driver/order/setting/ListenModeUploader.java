/*
 * Builds the parameter list for the driver set-listen-mode request from a ListenModeInfo and sends
 * it through BffCaller, passing the response to the caller's listener. Before building the list it
 * rewrites fields of the given info object in place. Some parameters are added only when the
 * restrict switch, the country or toggle check, or the car-level JSON allow them.
 */
package com.didiglobal.driver.order.setting;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.driver.listen.ListenModeInfo;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.List;

class ListenModeUploader {
    private final ThreadType threadType;

    /**
     * Defaults the stored thread type to the main thread.
     */
    public ListenModeUploader() {
        this(ThreadType.MAIN);
    }

    ListenModeUploader(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * Mutates info: both book times are divided by 1000, so passing the same object twice divides
     * them again.
     */
    public void uploadListenMode(ListenModeInfo info, final ResponseListener<NListenModeResponse> listenModeListener) {
        info.bookStartTime /= 1000L;
        info.bookEndTime /= 1000L;
        // Results of zero or below become -1, e.g. 5000 becomes 5 but 999 becomes 0 and then -1.
        if (info.bookStartTime <= 0) {
            info.bookStartTime = -1;
        }

        if (info.bookEndTime <= 0) {
            info.bookEndTime = -1;
        }

        // A blank or empty URL is sent as "-1" rather than as an empty value.
        if (TextUtil.isBlank(info.directInfoUrl)) {
            info.directInfoUrl = "-1";
        }

        NListenModeResponse.RestrictSwitch rs = OrderSetting.getInstance().getRestrictSwitch();

        // Parameters are sent in list order, and a name can appear more than once.
        List<BffCaller.Param> params = new ArrayList<>();
        params.add(new BffCaller.Param("listen_mode", info.mode));
        params.add(new BffCaller.Param("sp_flag", info.grabMode));
        params.add(new BffCaller.Param("is_direct", info.maxRegionNum));
        params.add(new BffCaller.Param("is_station", 1));
        params.add(new BffCaller.Param("book_stime", -1));
        params.add(new BffCaller.Param("book_etime", -1));
        params.add(new BffCaller.Param("auto_grab_flag", info.destEditNum));
        params.add(new BffCaller.Param("listen_distance", 0));
        params.add(new BffCaller.Param("grab_mode", info.destTimesFlag));
        params.add(new BffCaller.Param("dest_name", info.directInfoUrl));
        params.add(new BffCaller.Param("dest_address", info.listenDistance));
        params.add(new BffCaller.Param("dest_lng", info.latitude));
        params.add(new BffCaller.Param("dest_lat", info.longitude));
        params.add(new BffCaller.Param("ride_start_time", info.regionStartTime));
        params.add(new BffCaller.Param("show_start_time", info.showStartTime));
        // The car level value is built by OrderSetting from the info's level type.
        params.add(new BffCaller.Param("car_level", OrderSetting.getInstance().buildCarLevelUpTo(info.receiveLevelType)));
        params.add(new BffCaller.Param("ride_region", info.rideRegion));
        params.add(new BffCaller.Param("listen_inter_carpool", info.levelModeSwitch));
        params.add(new BffCaller.Param("listen_pair_routes", info.toIdJson(info.levelIds)));
        params.add(new BffCaller.Param("listen_dest_flag", info.showAutoGrab));
        params.add(new BffCaller.Param("listen_airport_station_flag",info.showCarpool));
        params.add(new BffCaller.Param("female_car_label_switch",info.showDest));
        params.add(new BffCaller.Param("only_female_passenger",info.directFlag));

        // restrict_switch is sent only when OrderSetting currently holds a restrict switch.
        if (null != rs) {
            params.add(new BffCaller.Param("restrict_switch", info.showListenDest));
        }
        // In Brazil, or when the car-level toggle is off, a second car_level parameter is appended
        // after the first.
        if (CountryUtils.isCountry("brazil") || !(ApolloSdk.getToggle("set_car_level_fix", false).isEnabled())) {
            params.add(new BffCaller.Param("car_level", info.pairRouteIds));
        }

        // level_mode_switch is omitted entirely when the JSON is null.
        if (info.carLevelJson != null) {
            params.add(new BffCaller.Param("level_mode_switch", info.carLevelJson));
        }
        BffCaller.getInstance().callWithList("driver/dSetListenMode", listenModeListener, params);
    }

}
