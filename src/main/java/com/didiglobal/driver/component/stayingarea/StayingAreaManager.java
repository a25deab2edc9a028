/*
 * Keeps the driver's staying-area state in a process-wide singleton. applySetting stores the
 * fences, rest time and title from a StayingAreaSettingModel, then either draws the fences on the
 * home page or clears them. Drawing goes through refreshHomePage, which calls fetchRestTime. Each
 * fetch result schedules a message on timerHandler, and the handler fetches again, so a polling
 * loop runs while fences exist. Car-status callbacks and two local broadcasts redraw or clear the
 * fences, and clearFences removes the pending timer messages. The two shown-flags persist in their
 * own Storage file.
 */
package com.didiglobal.driver.component.stayingarea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.homepage.HomePageController;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager;
import com.didiglobal.driver.component.stayingarea.model.DriverTimeInfo;
import com.didiglobal.driver.component.stayingarea.model.SelectFenceInfo;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.gsui.ordersettingV2.api.OrderSettingApi;
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel;
import com.global.didi.elvish.CurrencyFormatter;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

public class StayingAreaManager {

	private static StayingAreaManager instance;

	/**
	 * Creates the instance lazily on first call; the constructor's listener and receiver are
	 * registered then and never unregistered here.
	 */
	public static StayingAreaManager getInstance() {
		if (null == instance) {
			instance = new StayingAreaManager();
		}
		return instance;
	}

	private Storage configStore;
	private StayingAreaManager() {
		this.configStore = Storage.create("staying_area_config", BaseApplication.getApplication());
		CarStatusManager.getInstance().addListener(new SwitchControllerService.StateListener() {
			@Override public void onEnabledChanged(final boolean enabled) {
				// Turning on redraws; turning off with fences present resets the staying area
				// through OrderSettingManager and drops the local fences.
				if (enabled) {
					refreshHomePage();
				}
				else {
					if (StayingAreaManager.this.hasFences()) {
						OrderSettingManager.Companion.getInstance().updateStayingArea(null, null, null);
						StayingAreaManager.this.clearFences();
					}
				}
			}

			@Override public void onActiveChanged(final boolean active) {
				// Becoming active ends any staying area in the same way as being disabled.
				if (active) {
					if (StayingAreaManager.this.hasFences()) {
						OrderSettingManager.Companion.getInstance().updateStayingArea(null, null, null);
						StayingAreaManager.this.clearFences();
					}
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_car_status_off");
		intentFilter.addAction("action_start_off_success");

		// Both actions just redraw; refreshHomePage itself decides from online state and fences
		// whether anything is shown.
		LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(final Context context, final Intent intent) {
				StayingAreaManager.this.refreshHomePage();
			}
		}, intentFilter);
	}

	public boolean isNewFlagShown() {
		return this.configStore.getBoolean("is_shown_new_flag", false);
	}

	public void markNewFlagShown() {
		this.configStore.putBoolean("is_shown_new_flag", true);
		this.configStore.apply(null);
	}

	public boolean isGuideShown() {
		return this.configStore.getBoolean("is_shown_guide", false);
	}

	public void markGuideShown() {
		this.configStore.putBoolean("is_shown_guide", true);
		this.configStore.apply(null);
	}

	/**
	 * Message codes: 0 is a one-minute countdown tick whose arg1 counts the ticks left before a
	 * refetch, 1 is a single delayed refetch, and 2 is a retry whose arg1 holds the failed retry
	 * count. Every message first checks for fences, so a stale message after the fences are gone
	 * only clears and stops.
	 */
	private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
		@Override public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (!StayingAreaManager.this.hasFences()) {
				StayingAreaManager.this.clearFences();
				return;
			}
			if (msg.what == 0) {
				// Each tick assumes a full minute has passed. The refetch comes when the ticks run
				// out or less than a minute remains; for example, remainingTime 100 drops to 40
				// and triggers a fetch.
				StayingAreaManager.this.remainingTime -= 60;
				if (msg.arg1 == 0 || StayingAreaManager.this.remainingTime < 60) {
					StayingAreaManager.this.fetchRestTime(0);
				}
				else {
					Message nextTick = Message.obtain();
					nextTick.what = 0;
					nextTick.arg1 = msg.arg1 - 1;
					StayingAreaManager.this.timerHandler.sendMessageDelayed(nextTick, 60L * 1000L);
				}
			}
			else if (msg.what == 1) {
				StayingAreaManager.this.fetchRestTime(0);
			}
			else if (msg.what == 2) {
				// Retry counts run 0, 1, 2, 3. A failure at 3 shows a toast instead, so one cycle
				// makes at most four requests.
				StayingAreaManager.this.fetchRestTime(msg.arg1 + 1);
			}
		}
	};

	private int mode;
	public void setMode(final int mode) {
		this.mode = mode;
	}

	public boolean isModeActive() {
		// Only modes 1 and 2 count as active; any other value, including the default 0, does not.
		return mode == 1 || mode == 2;
	}

	private String areaTitle;

	public String getAreaTitle() {
		return this.areaTitle;
	}

	private int remainingTime;

	private List<SelectFenceInfo> fenceInfos;

	public boolean hasFences() {
		return this.fenceInfos != null && !this.fenceInfos.isEmpty();
	}

	public List<SelectFenceInfo> getFenceInfos() {
		return this.fenceInfos;
	}

	public void applySetting(final StayingAreaSettingModel setting) {
		if (setting == null) {
			return;
		}

		// A null restTime resets the countdown to 0, which formatRestTime shows as a blank.
		remainingTime = (setting.getRestTime() != null) ? (int)setting.getRestTime() : 0;
		fenceInfos = setting.getFenceInfo();
		// Without stayRegions the previous title is kept.
		if (setting.getStayRegions() != null) {
			areaTitle = setting.getStayRegions().getDesc();
		}

		if (hasFences()) {
			refreshHomePage();
		}
		else {
			clearFences();
		}

		// Runs for any non-null setting, whether the fences were drawn or cleared.
		ControlPanelManager.Companion.getInstance().resume();
	}

	private void refreshHomePage() {
		HomePageController.whenReady(new HomePageController.ControllerCallback() {
			@Override public void callback(final HomePageController controller) {
				// The map is cleared first, so an offline driver or an empty list ends with no
				// fences shown. hasFences is checked when the callback runs, not when it was
				// queued.
				HomePageController.clearStayingArea();
				if (CarStatusManager2.getInstance().isOnline() && hasFences()) {
					controller.updateStayingFences(fenceInfos);
					ControlPanelManager.Companion.getInstance().refreshCurrent();
					// Starts a new fetch, whose result schedules the next timer message.
					fetchRestTime(0);
				}
			}
		});
	}

	private void clearFences() {
		this.fenceInfos = null;
		// Message 2 is not removed, but a pending retry then finds no fences and only clears
		// again.
		this.timerHandler.removeMessages(0);
		this.timerHandler.removeMessages(1);
		HomePageController.clearStayingArea();
		ControlPanelManager.Companion.getInstance().refreshCurrent();
	}

	private void fetchRestTime(final int retryCount) {
		OrderSettingApi api = new OrderSettingApi();
		api.getDriverTime(new ResponseListener<DriverTimeInfo>() {
			@Override public void onError(final String requestId, final NBaseResponse response) {
				// After the last retry the error text is only shown, and polling stops until
				// something calls fetchRestTime again.
				if (retryCount >= 3) {
					if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
						ToastUtils.showInfo(response.getErrmsg());
					}
				}
				else {
					// Only one retry is kept pending at a time.
					StayingAreaManager.this.timerHandler.removeMessages(2);
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = retryCount;
					StayingAreaManager.this.timerHandler.sendMessageDelayed(msg, 3000L);
				}
			}

			@Override public void onSuccess(final String requestId, final DriverTimeInfo response) {
				if (response != null && response.getErrno() == 0) {
					if (response.isOpen == 1 && response.restTime > 0) {
						remainingTime = response.restTime;

						int delaySec = response.intervalTime;
						// An interval of 0 means the default of one minute.
						if (delaySec == 0) {
							delaySec = 60;// 默认60s更新
						}

						// Intervals up to a minute use one delayed refetch. Longer ones count down
						// in minute ticks so that remainingTime stays current for formatRestTime.
						if (delaySec <= 60) {
							StayingAreaManager.this.timerHandler.removeMessages(1);
							StayingAreaManager.this.timerHandler.sendEmptyMessageDelayed(1, delaySec * 1000);
						}
						else {
							StayingAreaManager.this.timerHandler.removeMessages(0);
							Message msg = Message.obtain();
							msg.what = 0;
							// For example, intervalTime 300 gives arg1 4. Ticks come at 60 to 300
							// s, the refetch happens on the fifth tick, and remainingTime drops by
							// 300 meanwhile.
							msg.arg1 = response.intervalTime / 60 - 1;
							// Only whole minutes count: intervalTime 90 gives arg1 0 (90/60 - 1),
							// so the refetch comes on the first tick, 60 s later.
							StayingAreaManager.this.timerHandler.sendMessageDelayed(msg, 60L * 1000L);
						}
					}
					else {
						// A closed area or no rest time left makes OrderSettingManager reload the
						// staying area instead of scheduling a tick.
						OrderSettingManager.Companion.getInstance().fetchStayingArea(null, null);
					}
				}
				else {
					// A null body or a non-zero errno goes through the same retry path as a
					// network error.
					this.onError(requestId, response);
				}
			}
		});
	}

	public String formatRestTime() {
		// Zero returns a single space rather than a formatted zero duration.
		if (remainingTime == 0) {
			return " ";
		}
		CurrencyFormatter.DistanceFormatter formatter = CurrencyFormatter.DistanceFormatter.getInstance();
		// 向上取整到整分钟
		int seconds = (remainingTime + 59) / 60 * 60;
		return formatter.formatDuration(seconds, false);
	}
}
