package com.fenrano.navigation.ctx;

import android.content.Context;

import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.ctx.INaviOptionExt;

/**
 * Makes the context of a navigation session. The options start as the navigation draws by
 * default: full navigation with the guide line and route bubbles on, GPS and VDR fixes only, no
 * pass points.
 */
public final class NaviContextFactory {

    private NaviContextFactory() {
    }

    public static INaviContext createNaviContext(Context context) {
        return new NaviContext(context);
    }

    private static final class NaviContext implements INaviContext {
        private final Context context;
        private final NaviOption option = new NaviOption();
        private final OrderInfo orderInfo = new OrderInfo();

        NaviContext(Context context) {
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
    }

    private static final class OrderInfo implements INaviContext.IOrderInfo {
        private String orderId;

        @Override
        public String getOrderId() {
            return orderId;
        }

        @Override
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    private static final class NaviOption implements INaviOptionExt {
        private OptionChangedListener listener;
        private int vehicleZIndex;
        private int passNavMode;
        private int naviLocLevel = 2;

        @Override
        public void setOptionChangedListener(OptionChangedListener listener) {
            this.listener = listener;
        }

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
