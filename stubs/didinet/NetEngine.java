/*
 * Stand-in for the maker's network engine (didinet, not served). A small working replacement that
 * holds what the app configures it with (product name, toggles, event tracker, statistics hook,
 * extra parameters, push channel) for the HTTP client to read; it opens no connection itself.
 */
package didinet;

import android.content.Context;

import didihttp.StatisticalCallback;

public final class NetEngine {

    private static final NetEngine INSTANCE = new NetEngine();

    private Context context;
    private String productName;
    private ToggleProvider toggleProvider;
    private NetEventTracker eventTracker;
    private StatisticalCallback statisticalCallback;
    private ExtraParamsProvider extraParamsProvider;
    private m pushCallback;

    public static NetEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setProductName(String name) {
        productName = name;
    }

    public void setToggleProvider(ToggleProvider provider) {
        toggleProvider = provider;
    }

    public void setEventTracker(NetEventTracker tracker) {
        eventTracker = tracker;
    }

    public void setStatisticalCallback(StatisticalCallback callback) {
        statisticalCallback = callback;
    }

    public void setExtraParamsProvider(ExtraParamsProvider provider) {
        extraParamsProvider = provider;
    }

    public void setPushCallback(m callback) {
        pushCallback = callback;
    }

    public interface ExtraParamsProvider {
        ExtraParams getExtraParams();
    }

    /** Sent with each request: app state (1 foreground, 2 background), city id and flow mark. */
    public static final class ExtraParams {
        private int appState;
        private int cityId;
        private int flowMark;

        public void setAppState(int appState) {
            this.appState = appState;
        }

        public int getAppState() {
            return appState;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setFlowMark(int flowMark) {
            this.flowMark = flowMark;
        }

        public int getFlowMark() {
            return flowMark;
        }
    }
}
