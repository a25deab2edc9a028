/*
 * Singleton that connects the track-upload SDK to the app's push channel, session data and
 * location updates. init sets up a data channel that stamps city and country on outgoing push
 * messages and a delegate that supplies user, device and region ids. It also registers a location
 * listener that drives startUpload, stopUpload and updateInterval. startUpload creates a
 * country-specific TrackClient on first use. That client's data delegate serialises a coordinate
 * request with sensor readings each time the SDK asks. Two fields carry state between calls:
 * trackClient, and the upload interval mode last chosen by updateInterval.
 */
package com.didiglobal.driver.core.sdk.track;

import android.content.Context;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.tpush.client.PushConnectionManager;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.ITrackDataDelegate;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.datachannel.ChannelListener;
import com.didi.trackupload.sdk.datachannel.DataChannel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.LocationProviderService;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.location.Coordinates;
import com.didichuxing.driver.sdk.location.GeoLocation;
import com.didichuxing.driver.sdk.location.NavLocationCache;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.PushClient;
import com.didichuxing.driver.sdk.push.protobuf.CollectSvrCoordinateReq;
import com.didiglobal.driver.analysis.ListenStatusReporter;
import com.didiglobal.driver.core.services.DriverInfoServiceProxy;
import com.didiglobal.driver.core.support.util.MotionSensorReader;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.CoordinateCollectorWrapper;

import java.math.BigInteger;

public final class TrackLocationManager {

    /**
     * Keeps its default until the first interval change. Each startUpload and updateInterval reads
     * it to build the TrackOptions.
     */
    private TrackOptions.UploadIntervalMode uploadIntervalMode = TrackOptions.UploadIntervalMode.LOW_FREQUENCY;

    /**
     * Null until the first startUpload; stopUpload and updateInterval do nothing while it is null.
     */
    private TrackClient trackClient;

    private static final class InstanceHolder {
        /**
         * Holder idiom: the instance is built lazily and only once, when getInstance is first
         * called.
         */
        private static final TrackLocationManager INSTANCE = new TrackLocationManager();
    }

    private TrackLocationManager() {
    }

    public static TrackLocationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Nothing starts uploading until this runs, because the listener registered at the end is what
     * calls startUpload.
     */
    public void init() {
        Context context = DriverApplication.getInstance().getBaseContext();
        TrackInitParams.Builder builder = new TrackInitParams.Builder();
        // Outgoing track messages go over the push connection, and connectivity is reported from
        // the push connection manager.
        builder.setDataChannel(new DataChannel() {
            @Override
            public boolean isConnected() {
                return PushConnectionManager.getInstance().isConnected();
            }

            @Override
            public BigInteger sendMessage(int cmdId, BinaryMsg pushMsg) {
                // A null message is not sent and null is returned to the SDK.
                if (null != pushMsg) {
                    BinaryMsg msg = buildMessage(pushMsg);
                    return PushClient.getInstance().sendBinary(cmdId, msg);
                } else {
                    return null;
                }
            }

            // Copies the message and adds region fields. A city id of "12" parses to 12 and sets
            // both city fields. A blank or non-numeric id, such as "abc", leaves the number at 0,
            // so no city field is set.
            private BinaryMsg buildMessage(BinaryMsg pushMsg) {
                String cityId = SessionInfo.getInstance().getCityId();
                String countryId = String.valueOf(CountryLocaleManager.getCountryId());
                long cityIDNum = 0;
                if (!TextUtil.isBlank(cityId)) {
                    try {
                        cityIDNum = Long.parseLong(cityId);
                    } catch (NumberFormatException e) {
                        DriverLogger.getInstance().logLocation("TrackLocationManager--parseLong exception");
                    }
                }
                // The message is copied into a new builder, so the fields are added to a new
                // message that is returned.
                BinaryMsg.Builder builder = new BinaryMsg.Builder(pushMsg);

                //城市ID
                if (cityIDNum > 0) {
                    builder.city_id(cityIDNum);
                    builder.location_cityid(cityId);
                }
                if (!TextUtil.isBlank(countryId)) {
                    builder.location_country(countryId);
                }

                return builder.build();
            }

            @Override
            public void setChannelListener(ChannelListener listener) {

            }
        });
        // Every getter reads SessionInfo or CountryLocaleManager at call time, so the SDK always
        // sees the current values.
        builder.setCommonInfoDelegate(new ICommonInfoDelegate() {
            @Override
            public String getUserId() {
                return SessionInfo.getInstance().getUserId();
            }

            @Override
            public String getDeviceId() {
                return SessionInfo.getInstance().getDeviceId();
            }

            @Override
            public String getPhoneNumber() {
                return SessionInfo.getInstance().getPhoneNumber();
            }

            @Override
            public long getCityId() {
                // Unlike buildMessage there is no blank check here. A null, blank or non-numeric
                // city id makes parseLong throw NumberFormatException, which is logged, and 0 is
                // returned.
                long cityIDNum = 0;
                String cityId = SessionInfo.getInstance().getCityId();
                try {
                    cityIDNum = Long.parseLong(cityId);
                } catch (NumberFormatException e) {
                    DriverLogger.getInstance().logLocation("TrackLocationManager--parseLong exception-ICommonInfoDelegate-getCityId");
                }
                return cityIDNum;
            }

            @Override
            public long getCountryId() {
                long countryIdNum = 0;
                // The country id is turned into a string and parsed back; if parsing fails, 0 is
                // returned after a log line.
                String countryId = String.valueOf(CountryLocaleManager.getCountryId());
                try {
                    countryIdNum = Long.parseLong(countryId);
                } catch (NumberFormatException e) {
                    DriverLogger.getInstance().logLocation("TrackLocationManager--parseLong exception-ICommonInfoDelegate-getCountryId");
                }
                return countryIdNum;
            }
        });
        builder.applyDefaults();
        TrackManager.getInstance().init(context, builder.build());
        // Each location update calls startUpload, which reapplies options and calls startTrack
        // again. A location error stops tracking, and an interval change remaps the upload mode.
        LocationProvider.getInstance().setLocationUpdateListener(new LocationProviderService.LocationUpdateListener() {
            @Override
            public void onLocationUpdated() {
                startUpload();
            }

            @Override
            public void onLocationError() {
                TrackLocationManager.this.stopUpload();
            }

            @Override
            public void onIntervalChanged(DIDILocationUpdateOption.IntervalMode mode) {
                TrackLocationManager.this.updateInterval(mode);
            }
        });
    }

    /**
     * Options are rebuilt on every call, so a new batch size or upload mode takes effect at the
     * next location update.
     */
    public void startUpload() {
        if (trackClient == null) {
            createTrackClient();
        }
        trackClient.setTrackOptions(new TrackOptions(getGatherIntervalMode(), uploadIntervalMode));
        trackClient.startTrack();
    }

    private void createTrackClient() {
        String token;
        // Checked in order: brazil, then australia, then latin or Russia. Latin and Russia keep
        // the default client type with their own token. Every other country also keeps the default
        // type but uses the app channel id as the token.
        TrackClientType trackClientType = TrackClientType.DRIVER_MEXICO;
        if (CountryUtils.isCountry("brazil")) {
            trackClientType = TrackClientType.DRIVER_BRAZIL;
            token = "TRACK_SDK_ID_BRAZIL";
        } else if (CountryUtils.isCountry("australia")) {
            trackClientType = TrackClientType.DRIVER_AUSTRALIA;
            token = "TRACK_SDK_ID_AUSTRALIA";
        } else if (CountryUtils.isCountry("latin") || CountryUtils.isRussia()) {
            token = "TRACK_SDK_ID_MEXICO";
        } else {
            token = AppInfo2.getInstance().getChannelId();
        }
        // Created only once, because startUpload calls this only while trackClient is null.
        trackClient = TrackManager.getInstance().getTrackClient(trackClientType, token);
        trackClient.setDataDelegate(new ITrackDataDelegate() {
            @Override
            public byte[] getTrackData() {
                // Called by the SDK whenever it needs a payload. Each call builds a new coordinate
                // request from the latest location and sensor readings.
                byte[] requestMsg;
                CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();
                try {
                    Coordinates coordinates;
                    // For latin and brazil, the last location is combined with cached navigation
                    // driver info; other countries use the last location alone.
                    if (CountryUtils.isAnyCountry("latin", "brazil")) {
                        NavLocationCache location = DriverInfoServiceProxy.getInstance().getDriverInfo();
                        coordinates = GeoLocation.create(LocationProvider.getInstance().getLastLocation(), location);
                    } else {
                        coordinates = GeoLocation.create(LocationProvider.getInstance().getLastLocation());
                    }
                    MotionSensorReader motionReader = MotionSensorReader.getInstance();
                    String address = coordinates.getAddress();
                    builder.acceleratedSpeedX(motionReader.getAccelX()).acceleratedSpeedY(motionReader.getAccelY()).acceleratedSpeedZ(motionReader.getAccelZ())
                            .includedAngleYaw(motionReader.getAzimuth()).includedAnglePitch(motionReader.getPitch()).includedAngleRoll(motionReader.getRoll())
                            .air_pressure(MotionSensorReader.getInstance().getPressure()).pull_peer(false);
                    // Set before fillRequest, so any value fillRequest writes wins. The reporter
                    // and the log line below read the value after filling.
                    builder.listen_status(2);
                    //补充字段
                    CoordinateCollectorWrapper.getInstance().fillRequest(builder);
                    ListenStatusReporter.getInstance().report(builder.listen_status);
                    // Used only for the push log; it shows the builder fields as they stand after
                    // fillRequest.
                    String upCollInfo = ">>>Upload CollectInfo by track: {" +
                            "CollectListenMode=" + builder.listen_status +
                            "; rt_status=" + builder.rt_status +
                            "; bizstatus=" + builder.bizstatus +
                            "; car_levels_type=" + builder.state_ext +
                            "；didiVDRLocation=" + address +
                            "; order_biztype=" + builder.order_biztype +
                            "; 轨迹流内部自行赋值， 业务侧lat=" + coordinates.getLatitude() +
                            "; 轨迹流内部自行赋值， 业务侧lng=" + coordinates.getLongitude() +
                            "; is_billing=" + builder.is_billing +
                            "}";
                    DriverLogger.getInstance().logPush(upCollInfo);
                    //转化成字节流
                    requestMsg = builder.build().toByteArray();
                    return requestMsg;
                } catch (Exception e) {
                    DriverLogger.getInstance().logLocation("TrackLocationManager--getTrackData exception: " + e);
                } catch (Error e) {
                    DriverLogger.getInstance().logLocation("TrackLocationManager--getTrackData error: " + e);
                }
                return null;
            }
        });
    }


    /**
     * Maps the collector's batch size exactly: 1000 gives HIGH_FREQUENCY, 3000 NORMAL, 9000
     * LOW_FREQUENCY and 36000 BATTERY_SAVE. Any other value, such as 0 or 5000, gives NEVER.
     */
    private TrackOptions.GatherIntervalMode getGatherIntervalMode() {
        int batchSize = CoordinateCollectorWrapper.getInstance().getBatchSize();
        TrackOptions.GatherIntervalMode gatherIntervalMode;
        switch (batchSize) {
            case 1000:
                gatherIntervalMode = TrackOptions.GatherIntervalMode.HIGH_FREQUENCY;
                break;
            case 3000:
                gatherIntervalMode = TrackOptions.GatherIntervalMode.NORMAL;
                break;
            case 9000:
                gatherIntervalMode = TrackOptions.GatherIntervalMode.LOW_FREQUENCY;
                break;
            case 36000:
                gatherIntervalMode = TrackOptions.GatherIntervalMode.BATTERY_SAVE;
                break;
            default:
                gatherIntervalMode = TrackOptions.GatherIntervalMode.NEVER;
                break;
        }
        return gatherIntervalMode;
    }

    /**
     * Moves one step faster than the location mode: NORMAL gives HIGH_FREQUENCY, LOW_FREQUENCY
     * gives NORMAL, MORE_BATTERY_SAVE gives BATTERY_SAVE and HIGH_FREQUENCY gives
     * ULTRAHIGH_FREQUENCY. Any other mode falls back to LOW_FREQUENCY. A null mode is logged and
     * then throws NullPointerException at the switch.
     */
    public void updateInterval(DIDILocationUpdateOption.IntervalMode mode) {
        DriverLogger.getInstance().logFile2("TrackLocationManager", "updateInterval " + mode);
        switch (mode) {
            case NORMAL:
                uploadIntervalMode = TrackOptions.UploadIntervalMode.HIGH_FREQUENCY;
                break;
            case LOW_FREQUENCY:
                uploadIntervalMode = TrackOptions.UploadIntervalMode.NORMAL;
                break;
            case MORE_BATTERY_SAVE:
                uploadIntervalMode = TrackOptions.UploadIntervalMode.BATTERY_SAVE;
                break;
            case HIGH_FREQUENCY:
                uploadIntervalMode = TrackOptions.UploadIntervalMode.ULTRAHIGH_FREQUENCY;
                break;
            default:
                uploadIntervalMode = TrackOptions.UploadIntervalMode.LOW_FREQUENCY;
                break;
        }
        // Without a client the new mode is only stored, and the next startUpload applies it.
        if (trackClient != null) {
            trackClient.setTrackOptions(new TrackOptions(getGatherIntervalMode(), uploadIntervalMode));
        }
    }

    /**
     * Does nothing before the first startUpload. The client is kept, so a later startUpload
     * restarts that same client.
     */
    public void stopUpload() {
        if (trackClient != null) {
            trackClient.stopTrack();
        }
    }

}
