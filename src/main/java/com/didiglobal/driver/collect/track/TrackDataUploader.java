/*
 * Fills each coordinate upload request for the collector service. fillRequest takes a
 * CollectInfoManager snapshot, overrides billing with the live foreground state, and sets car
 * level, state, biz status and billing data. It then runs the manager's filter chain to add
 * listen, carpool, RT and business-type fields, sets the vehicle type from NetworkProxy, and logs
 * a summary with the token masked. getBatchSize picks a gather-interval key from the platform code
 * and reads the interval from the toggle service.
 */
package com.didiglobal.driver.collect.track;

import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.CollectSvrCoordinateReq;
import com.didichuxing.driver.sdk.push.protobuf.VehicleType;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.collect.ReportFilterModel;
import com.didiglobal.driver.collect.model.CollectInfo;
import com.didiglobal.driver.core.support.apollo.ApolloToggles;
import com.didiglobal.driver.order.filter.FilterOrder;
import com.didiglobal.driver.order.filter.OrderFilterManager;
import com.didiglobal.service_api.bridge.CoordinateCollector;
import com.didiglobal.service_api.proxy.NetworkProxy;
import com.didiglobal.service_api.proxy.PlaybackProxy;
import com.didiglobal.service_api.toggle.ToggleImpl;

/**
 * 描述：移动SDK实现路单上报.
 */
@AutoRegister
public class TrackDataUploader implements CoordinateCollector {


    @Override
    public void fillRequest(CollectSvrCoordinateReq.Builder builder) {
        // A null builder leaves the request untouched and skips the snapshot.
        if (builder == null) {
            return;
        }

        CollectInfo info = CollectInfoManager.getInstance().buildCollectInfo();

        // 计费状态取实时状态
        info.isBilling = AppInfoProxy.getInstance().isForeground();


        // plutus_data is sent only while billing; otherwise it is set to null, which the log below
        // reports as plutus_data=null.
        builder.car_levels(info.carLevel)
                .state(info.sStatus)
                .bizstatus(info.bizStatus)
                .is_billing(info.isBilling)
                .plutus_data(info.isBilling ? AppInfoProxy.getInstance().getMoneyRequest() : null)
                .order_status(info.orderStatus);

        // Uses the snapshot's order as the filter input, so the filters see the order set at build
        // time.
        OrderFilterManager filterChain = CollectInfoManager.getInstance().getFilterChain();
        if (filterChain != null) {
            fillFilterStatus(builder, filterChain, info.mOrder);
        }


        // 状态附加信息
        builder.state_ext(NetworkProxy.getInstance().getRetryCount());

        // 1 maps to two wheels and 2 to four; any other value still sets the unknown type so the
        // field is never left empty.
        int type = NetworkProxy.getInstance().getTimeout();
        if (type == 1) {
            builder.vehicle_type(VehicleType.kTwoWheelers);
        } else if (type == 2) {
            builder.vehicle_type(VehicleType.kFourWheelers);
        } else { // 默认值，不能为空
            builder.vehicle_type(VehicleType.kUnknownWheelers);
        }

        String money_request;
        if (builder.plutus_data == null) {
            money_request = "{plutus_data=null";
        } else {
            // The token is printed as *** when present so the log never holds its value.
            money_request = "{plutus_data_id=" + builder.plutus_data.id
                    + "; plutus_data_phone=" + builder.plutus_data.phone
                    + "; plutus_data_plutus_data=" + builder.plutus_data.plutus_data
                    + "; plutus_data_token=" + (builder.plutus_data.token != null ? "***" : null)
                    + "; plutus_data_info=" + builder.plutus_data.info
                    + "; plutus_data_order_type=" + builder.plutus_data.order_type;
        }

        String log = "TrackDataServiceImpl >>>Upload CollectInfo by track: " + money_request + "; order="
                + (info.mOrder == null ? "null" : info.mOrder.mOid) + "}";

        DriverLogger.getInstance().logPush(log);
    }

    @Override
    public int getBatchSize() {
        String gatherIntervalType = null;
        // Platform codes 1024, 1 and 2 share the pick-up key and 4 uses the send key; any other
        // code passes a null key to the toggle lookup.
        switch (AppInfoProxy.getInstance().getPlatform()) {
            case 1024:
            case 1:
            case 2:
                gatherIntervalType = "pickUpGatherIntervalMode";
                break;
            case 4:
                gatherIntervalType = "sendGatherIntervalMode";
                break;
            default:
                break;
        }
        return ApolloToggles.Companion.getInstance().getTrackGatherInterval(gatherIntervalType);
    }

    /**
     * 更新路单所有要包含的状态
     */
    private static void fillFilterStatus(CollectSvrCoordinateReq.Builder builder, OrderFilterManager filterChain, FilterOrder order) {

        if (builder == null) {
            return;
        }

        // Anything other than a ReportFilterModel, including null, takes the default branch below.
        Object res = filterChain.matchResult(order);

        if (res instanceof ReportFilterModel) {
            ReportFilterModel reportModel = (ReportFilterModel) res;

            if (reportModel.listenStatus != null) {
                builder.listen_status(reportModel.listenStatus);
            }

            if (reportModel.carpool != null) {
                builder.carpool(reportModel.carpool);
            }

            // A filter's RT code wins; without one, 2001 when the toggle is ready, else 2002 while
            // playback runs, else the field is not set.
            if (reportModel.rtStatus != null) {
                builder.rt_status(reportModel.rtStatus);
            } else {
                if (ToggleImpl.getInstance().isReady()) {
                    builder.rt_status(2001);
                } else if (PlaybackProxy.getInstance().isPlaying()) {
                    builder.rt_status(2002);
                }
            }

            if (reportModel.orderBizType != null) {
                builder.order_biztype(reportModel.orderBizType);
            }
        } else {

            if (ToggleImpl.getInstance().isReady()) {
                builder.rt_status(2001);
            } else if (PlaybackProxy.getInstance().isPlaying()) {
                builder.rt_status(2002);
            }

            // No filter result means the driver is reported as listening with 2, the same as
            // ReportFilterModel's default.
            builder.listen_status(2);

            if (order != null) {
                builder.order_biztype(order.mSid);
                // Carpool is set to 2 only for carpool orders; non-carpool orders leave the field
                // unset in this branch.
                if (order.mIsCarPool != 0) {
                    builder.carpool(2);
                }
            }
        }

    }
}
