/*
 * Builds the context a navigation session runs with: one object per call that holds the Android
 * context and three holders for options, order and user. Each holder is created with the context
 * and handed out as the same instance on every get, so whatever a caller sets through it is what
 * later callers of the getter see. Order and user data are write-mostly: only the order id can be
 * read back through these types, and some option flags are fixed.
 */
package com.fenrano.navigation.ctx;

import android.content.Context;

import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.ctx.INaviOptionExt;
import com.fenrano.navigation.base.location.IOrderPassPoint;

import java.math.BigInteger;
import java.util.List;

/**
 * Makes the context of a navigation session. The options start as the navigation draws by
 * default: full navigation with the guide line and route bubbles on, GPS and VDR fixes only, no
 * pass points.
 */
public final class NaviContextFactory {

    /**
     * Only the static factory method is used; no instances.
     */
    private NaviContextFactory() {
    }

    /**
     * Each call gives a new context with new holders, so two sessions never share option, order or
     * user state.
     */
    public static INaviContext createNaviContext(Context context) {
        return new NaviContext(context);
    }

    private static final class NaviContext implements INaviContext {
        private final Context context;
        private final NaviOption option = new NaviOption();
        private final OrderInfo orderInfo = new OrderInfo();
        private final UserInfo userInfo = new UserInfo();

        NaviContext(Context context) {
            // Keeps the application context when there is one, so the session does not hold a
            // reference to a shorter-lived Activity; it falls back to the given context when that
            // returns null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public Context getAndroidContext() {
            return context;
        }

        @Override
        public INaviOptionExt getNaviOption() {
            return option;
        }

        @Override
        public IOrderInfo getOrderInfo() {
            return orderInfo;
        }

        @Override
        public IUserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * Each setter stores its argument as given, with no check; this type has no getters.
     */
    private static final class UserInfo implements INaviContext.IUserInfo {
        private String os;
        private String imei;
        private int countryId;
        private String version;
        private int bizType;
        private String ticket;
        private String phone;
        private String userId;
        private String mapType;

        @Override
        public void setOs(String os) {
            this.os = os;
        }

        @Override
        public void setImei(String imei) {
            this.imei = imei;
        }

        @Override
        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        @Override
        public void setDidiVersion(String version) {
            this.version = version;
        }

        @Override
        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        @Override
        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        @Override
        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public void setMapType(String mapType) {
            this.mapType = mapType;
        }
    }

    private static final class OrderInfo implements INaviContext.IOrderInfo {
        /**
         * Null until setOrderId is called; getOrderId returns it as stored.
         */
        private String orderId;
        private int orderStage;
        private String travelId;
        private List<IOrderPassPoint> passPoints;
        private BigInteger passPointsTimestamp;

        @Override
        public String getOrderId() {
            return orderId;
        }

        @Override
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void setOrderStage(int stage) {
            this.orderStage = stage;
        }

        /**
         * Stores the argument in travelId.
         */
        @Override
        public void setTraverId(String travelId) {
            this.travelId = travelId;
        }

        @Override
        public void setOrderPassPoints(List<IOrderPassPoint> passPoints) {
            // Keeps the caller's list itself, not a copy, so later changes to that list show here.
            this.passPoints = passPoints;
        }

        @Override
        public void setOdPointsTimestamp(BigInteger timestamp) {
            this.passPointsTimestamp = timestamp;
        }
    }

    private static final class NaviOption implements INaviOptionExt {
        /**
         * Only one listener is held; a later call replaces it and null clears it.
         */
        private OptionChangedListener listener;
        private int vehicleZIndex;
        private int passNavMode;
        /**
         * Starting level 2 on the scale of INaviOptionExt.getNaviLocLevel; setNaviLocLevel
         * overwrites it with no range check.
         */
        private int naviLocLevel = 2;
        private int scene;
        private int languageId;

        @Override
        public void setScene(int scene) {
            // scene and languageId are stored only; this class has no getter for them.
            this.scene = scene;
        }

        @Override
        public void setLanguage(int languageId) {
            this.languageId = languageId;
        }

        @Override
        public void setOptionChangedListener(OptionChangedListener listener) {
            this.listener = listener;
        }

        /**
         * This and the next four flags and the line width are fixed answers that no setter
         * changes.
         */
        @Override
        public boolean isHawaiiUiRevision() {
            return false;
        }

        @Override
        public boolean isFullNavMode() {
            return true;
        }

        @Override
        public boolean isGuideLineEnable() {
            return true;
        }

        @Override
        public boolean isMainRouteBubbleVisible() {
            return true;
        }

        @Override
        public boolean isLaneHovGrayEnable() {
            return false;
        }

        @Override
        public float getMainRouteLineWidth() {
            return 50f;
        }

        @Override
        public int getVehicleZIndex() {
            return vehicleZIndex;
        }

        @Override
        public void setVehicleZIndex(int zIndex) {
            this.vehicleZIndex = zIndex;
        }

        @Override
        public int getPassNavMode() {
            // 0 until set, which by the interface's rule means the route has no order pass points.
            return passNavMode;
        }

        @Override
        public void setPassNavMode(int mode) {
            this.passNavMode = mode;
        }

        @Override
        public int getNaviLocLevel() {
            return naviLocLevel;
        }

        @Override
        public void setNaviLocLevel(int level) {
            this.naviLocLevel = level;
        }
    }
}
