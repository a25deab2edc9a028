/*
 * Wraps the location SDK client in a lazily built singleton. It owns the subscription, converts
 * each raw fix into a LocationInfo2, and keeps the latest one along with a GPS-fix flag. Every SDK
 * callback enters through forwardingListener, is handled by internalListener, and then goes to the
 * single external listener, if one is set. At most once per five minutes a fix is persisted
 * through PositionStore, and the position getters fall back to that stored copy when the client
 * returns no fix. Updates flow only after start; setIntervalMode calls start itself when needed.
 */
package com.didichuxing.driver.sdk.location;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;

/**
 * 定位SDK代理
 */
final class LocationTracker {

    /**
     * 静态单例对象
     */
    private static volatile LocationTracker instance;

    /**
     * 外部定位监听器
     */
    private f locationListener;

    /**
     * 最新的一次定位
     */
    private LocationInfo2 lastLocation;

    /**
     * 上一次保存定位的时间，5分钟保存一次
     */
    private long lastSaveTime = 0L;

    /**
     * 定位SDK是否启动
     */
    private boolean started = false;

    /**
     * 当前是否获得GPS定位
     */
    private volatile boolean hasFix = false;

    /**
     * 定位更改模式
     */
    private DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;

    /**
     * WGS_84 unless start found the road-test toggle on; LocationServiceImpl.getCoordinateType
     * reports this value.
     */
    private CoordinateType coordinateType = CoordinateType.WGS_84;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static LocationTracker getInstance() {
        // Double-checked locking. The volatile instance field ensures that a thread seeing it
        // non-null also sees a fully constructed tracker.
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    private LocationTracker() {
        // Field initializers, including locationClient, run before this body, so the client is
        // already assigned here. This extra configuration call is made only for a verified
        // session.
        if (SessionInfo.getInstance().isVerified()) {
            locationClient.a(true);
        }
    }

    private final f internalListener = new f() {
        @Override
        public void a(DIDILocation rawLocation) {
            // A null fix skips conversion and state updates but is still passed to the external
            // listener.
            if (rawLocation != null) {
                LocationInfo2 location = toLocationInfo(rawLocation);
                // The fix is persisted before lastLocation and hasFix are replaced. hasFix is
                // recomputed on every fix, so a later network fix sets it back to false.
                notifyLocation(location);
                lastLocation = location;
                hasFix = LocationInfo2.isGpsProvider(location.getProvider());
            }
            if (locationListener != null) {
                locationListener.a(rawLocation);
            }
        }

        @Override
        public void a(int errType, h error) {
            if (locationListener != null) {
                locationListener.a(errType, error);
            }
        }

        @Override
        public void a(String provider, int status, String msg) {
            if (locationListener != null) {
                locationListener.a(provider, status, msg);
            }
        }
    };

    /**
     * This object is what gets registered with the SDK, and both subscribing and unsubscribing
     * pass this same instance.
     */
    private final f forwardingListener = new f() {
        @Override
        public void a(DIDILocation rawLocation) {
            internalListener.a(rawLocation);
        }

        @Override
        public void a(int errType, h error) {
            internalListener.a(errType, error);
        }

        @Override
        public void a(String provider, int status, String msg) {
            internalListener.a(provider, status, msg);
        }
    };

    /**
     * 定位SDK客户端
     */
    private g locationClient = g.a(DriverApplication.getInstance().getApplicationContext());

    /**
     * 启动GPS定位
     */
    public synchronized void start() {
        // Retries client creation when the field is null, so start can proceed after an earlier
        // failed creation.
        if (locationClient == null) {
            locationClient = g.a(DriverApplication.getInstance().getApplicationContext());
        }
        final String userId = SessionInfo.getInstance().getUserId();
        locationClient.a(0);
        // Reset on every start, so a toggle switched off since the previous start takes effect
        // now.
        coordinateType = CoordinateType.WGS_84;
        // With the road-test toggle on, coordinateType becomes GCJ_02. Otherwise it is WGS_84.
        if (com.didichuxing.apollo.sdk.a_2.a("global_road_test_simulate_toggle").c()) {
            locationClient.a(1);
            coordinateType = CoordinateType.GCJ_02;
        }
        locationClient.a(userId);
        locationClient.b(DriverApplication.getInstance().getAppName());
        locationClient.c("gs");
        // Subscribes with the stored interval mode. started is set only after that call returns,
        // so an exception leaves it false.
        applyMode(intervalMode);
        started = true;
    }

    /**
     * 停止GPS定位
     */
    public synchronized void stop() {
        // Unsubscribes and drops the cached fix, but leaves the external listener in place;
        // LocationServiceImpl clears it separately.
        stopUpdates();
        started = false;
        hasFix = false;
        lastLocation = null;
    }

    /**
     * 设置定位间隔
     *
     * @param mode 变更的模式
     */
    public synchronized void setIntervalMode(DIDILocationUpdateOption.IntervalMode mode) {
        // The mode is stored first because start reads intervalMode when it subscribes.
        if (intervalMode != mode) {
            intervalMode = mode;
        }

        // An unstarted tracker is fully started here. A started one re-sends the user id and
        // subscribes again with the new mode.
        if (!isStarted()) {
            start();
        } else {
            String userId = SessionInfo.getInstance().getUserId();
            locationClient.a(userId);
            applyMode(intervalMode);
        }
    }

    /**
     * 获取最新的GPS定位信息
     *
     * @return GPS定位信息
     */
    public LocationInfo2 getLastLocation() {
        // Queries the client on every call instead of reading lastLocation, and converts the
        // result into a new LocationInfo2.
        DIDILocation rawLocation = locationClient.a();
        if (rawLocation != null) {
            return toLocationInfo(rawLocation);
        }
        return null;
    }

    /**
     * 获取最新的位置纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        LocationInfo2 loc = getLastLocation();
        if (loc != null) {
            return loc.getLatitude();
        }

        // With no client fix, a stored position under 30 minutes old is used; otherwise the result
        // is 0.
        final CachedPosition position = PositionStore.getInstance().loadPosition();
        return position != null ? position.latitude : 0;
    }

    /**
     * 获取最新的位置经度
     *
     * @return 经度
     */
    public double getLongitude() {
        LocationInfo2 loc = getLastLocation();
        if (loc != null) {
            return loc.getLongitude();
        }

        final CachedPosition position = PositionStore.getInstance().loadPosition();
        return position != null ? position.longitude : 0;
    }

    /**
     * 获取最新的海拔信息
     *
     * @return 海拔
     */
    public double getAltitude() {
        LocationInfo2 loc = getLastLocation();
        if (loc != null) {
            return loc.getAltitude();
        }

        final CachedPosition position = PositionStore.getInstance().loadPosition();
        // -1 matches the LocationInfo2 default altitude for the case where nothing is known.
        return position != null ? position.altitude : -1;
    }

    /**
     * 获取驾驶员当前的{@link LatLng}
     *
     * @return 坐标对象
     */
    public LatLng getLatLng() {
        // Each coordinate falls back on its own. Null is returned whenever CoordinateUtils rejects
        // the pair, including fallback values of 0.
        final double lat = getLatitude();
        final double lng = getLongitude();

        // 获取坐标并校验
        if (CoordinateUtils.isValidCoordinate(lat, lng)) {
            return new LatLng(lat, lng);
        } else {
            return null;
        }
    }

    /**
     * 当前是否获得Gps定位
     */
    public boolean isHasFix() {
        return hasFix;
    }

    /**
     * SDK定位服务是否已经启动
     */
    public boolean isStarted() {
        return started;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setListener(f listener) {
        locationListener = listener;
    }

    public void clearListener() {
        locationListener = null;
    }

    public DIDILocation getRawLocation() {
        return locationClient.a();
    }

    private static LocationInfo2 toLocationInfo(DIDILocation rawLocation) {
        if (rawLocation == null) {
            return null;
        }

        LocationInfo2 location = new LocationInfo2();
        location.accuracy = rawLocation.a();
        location.altitude = rawLocation.b();
        location.time = rawLocation.h();
        location.direction = rawLocation.c();
        location.speed = rawLocation.g();
        location.latitude = rawLocation.d();
        location.longitude = rawLocation.e();
        location.provider = rawLocation.f();
        location.rawLocation = rawLocation;
        // bearing and direction receive the same SDK value.
        location.bearing = rawLocation.c();
        return location;
    }

    private void notifyLocation(LocationInfo2 location) {
        // 缓存定位信息
        if (shouldNotify(location)) {
            PositionStore.getInstance().savePosition(location.getLatitude(), location.getLongitude(), location.altitude);
        }
    }

    /**
     * The first fix always passes because lastSaveTime starts at 0, and stop does not reset it.
     * After that, a fix passes only when 300 seconds or more have elapsed. For example, after a
     * save at t=1000, a fix at 1299 is skipped and one at 1300 is saved.
     */
    private boolean shouldNotify(LocationInfo2 location) {
        if (location == null) {
            return false;
        }

        long time = TimeUtils.getCurrentTimeSeconds();
        if (time - lastSaveTime < 5 * 60) {
            return false;
        }

        lastSaveTime = time;
        return true;
    }

    private void applyMode(DIDILocationUpdateOption.IntervalMode mode) {
        requestUpdates(mode);
    }

    /**
     * A new option is built from mode on each call. setIntervalMode applies a changed mode by
     * calling this again with the same forwardingListener.
     */
    private void requestUpdates(DIDILocationUpdateOption.IntervalMode mode) {
        final DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.a(mode);
        option.a("driver_key");
        option.a(false);
        locationClient.a(forwardingListener, option);
    }

    private void stopUpdates() {
        // Unregisters the same forwardingListener object that requestUpdates registered.
        locationClient.a(forwardingListener);
    }
}
