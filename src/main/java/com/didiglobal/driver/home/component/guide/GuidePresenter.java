/*
 * Drives the home newbie guide from EventBus events. A DrawerState event, received while
 * PlaybackProxy reports paused, starts a three-step GuideController session unless the guide was
 * already seen. When that session is dismissed, a trip picker session follows only if a MenuState2
 * event set tripCenterEntranceShown first. CardState and BannerState mark the guide as seen in
 * MMKV. Static flags are shared with the step classes and are reset in onDestroy.
 */
package com.didiglobal.driver.home.component.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.base.holder.CloseGuideEvent;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.guide.GuideStep;
import com.didiglobal.driver.home.component.guide.steps.IncomeGuideStep;
import com.didiglobal.driver.home.component.guide.steps.ToolsGuideStep;
import com.didiglobal.driver.home.component.guide.steps.TripPickerGuideStep;
import com.didiglobal.driver.home.component.guide.steps.TripSettingsGuideStep;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.state.BannerState;
import com.didiglobal.driver.home.state.CardState;
import com.didiglobal.driver.home.state.DrawerState;
import com.didiglobal.driver.home.state.MenuState2;
import com.didiglobal.service_api.proxy.PlaybackProxy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuidePresenter extends PresenterBase<View> implements DefaultLifecycleObserver {

    /**
     * Static, so every presenter instance shares it and TripSettingsGuideStep can read it. Only
     * refreshTripCenterEntrance sets it; onDestroy clears it.
     */
    private static boolean tripCenterEntranceShown;
    /**
     * Set once the trip settings step posts CardState. While it is true, MenuState2 events can no
     * longer set tripCenterEntranceShown.
     */
    private static boolean goOnlineAssistShown;
    /**
     * Loaded from MMKV when the presenter is built, defaulting to false. markHomeGuideShown
     * updates both this copy and storage.
     */
    boolean homeGuideShown = MmkvHelper.getBoolean("app_visit_info", "home_guide_shown", false);
    /**
     * Kept so that the BannerState and CloseGuideEvent handlers can dismiss a session that is
     * still showing.
     */
    private GuideController firstGuideSession;
    private GuideController secondGuideSession;

    public GuidePresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Registering is what lets the @Subscribe methods run. Session finish callbacks may
        // unregister later, which is why re-registration checks appear below.
        EventBus.getDefault().register(this);
    }

    /**
     * 引导收到显示按钮开关状态
     */
    @Subscribe
    public void onReceiveGoOnlineAssistBtnGuideShowAction(DrawerState drawerState) {
        if (drawerState == null) {
            return;
        }
        // Nothing happens unless playback is paused. On the first such event the sequence starts;
        // after the guide has been seen, only the tips state is reset to type 0.
        if (PlaybackProxy.getInstance().isPaused()) {
            if (!homeGuideShown) {
                showFirstGuideSequence();
            } else {
                GuideTipsManager.getInstance().updateTypeState(0);
            }
        }
    }

    private void markHomeGuideShown() {
        homeGuideShown = true;
        MmkvHelper.putBoolean("app_visit_info", "home_guide_shown", true);
    }

    private void showFirstGuideSequence() {
        List<GuideStep> guides = new ArrayList<>();
        guides.add(new IncomeGuideStep());
        guides.add(new ToolsGuideStep());
        guides.add(new TripSettingsGuideStep());
        Context context = this.context;
        if (guides.size() > 0 && context instanceof Activity) {
            // Keeps a repeated DrawerState event from stacking a second session over one that is
            // already on screen.
            if (firstGuideSession != null && firstGuideSession.isShowing()) {
                return;
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            firstGuideSession = new GuideController((Activity) context);
            for (GuideStep guide : guides) {
                firstGuideSession.addGuide(guide.getHighlightOptions(), guide.getContent(), () -> onGuideStepShown(guide), () -> onGuideStepDismissed(guide));
            }
            // Keeps the subscription alive when a trip center follow-up is due, so that session
            // can still receive BannerState and CloseGuideEvent.
            firstGuideSession.setOnFinish(() -> unregisterIfTripCenterNotShown());
            // On either branch, the dismiss action persists the guide as seen so it does not start
            // again.
            firstGuideSession.setDismissAction(() -> onFirstGuideFinished());
            firstGuideSession.show();
        }
    }

    /**
     * Adapters that return Unit.INSTANCE so Java lambdas fit the Kotlin function types the
     * controller takes.
     */
    private static Unit onGuideStepShown(GuideStep guide) {
        guide.onShow();
        return Unit.INSTANCE;
    }

    private static Unit onGuideStepDismissed(GuideStep guide) {
        guide.onDismiss();

        return Unit.INSTANCE;
    }

    private Unit unregisterIfTripCenterNotShown() {
        if (!tripCenterEntranceShown) {
            EventBus.getDefault().unregister(this);
        }
        return Unit.INSTANCE;
    }

    private Unit onFirstGuideFinished() {
        // Example: an enabled MenuState2 arrived before any CardState, so the flag is true and the
        // trip picker guide follows. Otherwise the tips fall back to type 0.
        if (tripCenterEntranceShown) {
            showTripCenterGuide();
        } else {
            GuideTipsManager.getInstance().updateTypeState(0);
        }
        markHomeGuideShown();
        return Unit.INSTANCE;
    }

    /**
     * A second session holding only a TripPickerGuideStep. Its finish callback unregisters
     * unconditionally, and its dismiss action resets the tips to type 0.
     */
    private void showTripCenterGuide() {
        Context context = this.context;
        if (context instanceof Activity) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            GuideController guideController = new GuideController((Activity) context);
            secondGuideSession = guideController;
            TripPickerGuideStep guide = new TripPickerGuideStep();
            guideController.addGuide(guide.getHighlightOptions(), guide.getContent(), () -> onGuideStepShown(guide), () -> onGuideStepDismissed(guide));
            guideController.setOnFinish(() -> unregisterEventBus());
            guideController.setDismissAction(() -> showDefaultGuide());
            guideController.show();
        }
    }

    /**
     * These overloads are picked inside showTripCenterGuide because its local guide is statically
     * a TripPickerGuideStep, the more specific parameter type.
     */
    private static Unit onGuideStepShown(TripPickerGuideStep guide) {
        guide.onShow();

        return Unit.INSTANCE;
    }

    private static Unit onGuideStepDismissed(TripPickerGuideStep guide) {
        guide.onDismiss();

        return Unit.INSTANCE;
    }

    private Unit unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        return Unit.INSTANCE;
    }

    private static Unit showDefaultGuide() {
        GuideTipsManager.getInstance().updateTypeState(0);
        return Unit.INSTANCE;
    }

    /**
     * 引导收到显示按钮开关状态
     */
    @Subscribe
    public void onReceiveGoOnlineAssistBtnGuideShowAction(CardState cardState) {
        if (cardState == null) {
            return;
        }
        markHomeGuideShown();
        // After this, refreshTripCenterEntrance ignores MenuState2. The trip picker follow-up
        // therefore needs MenuState2 to arrive before the trip settings step shows.
        goOnlineAssistShown = true;
    }

    @Subscribe
    public void onHomeGuideClose(BannerState bannerState) {
        // Skipping always persists the seen flag, even when no session is open. The tips fall back
        // to type 0 only if a session was actually dismissed here.
        markHomeGuideShown();
        boolean shouldShowDefaultGuide = false;
        if (firstGuideSession != null && firstGuideSession.isShowing()) {
            firstGuideSession.dismiss();
            shouldShowDefaultGuide = true;
        }
        if (secondGuideSession != null && secondGuideSession.isShowing()) {
            secondGuideSession.dismiss();
            shouldShowDefaultGuide = true;
        }

        if (shouldShowDefaultGuide) {
            GuideTipsManager.getInstance().updateTypeState(0);
        }
    }

    @Subscribe
    public void refreshTripCenterEntrance(MenuState2 menuState) {
        // A null, disabled or late MenuState2 leaves the flag unchanged, and nothing here sets it
        // back to false.
        if (menuState != null && menuState.isEnabled() && !goOnlineAssistShown) {
            tripCenterEntranceShown = true;
        }
    }

    /**
     * close guide page
     */
    @Subscribe
    public void closeGuide(CloseGuideEvent closeGuideEvent) {
        // Unlike onHomeGuideClose, this neither marks the guide as seen nor touches the tips
        // state.
        if (firstGuideSession != null && firstGuideSession.isShowing()) {
            firstGuideSession.dismiss();
        }
        if (secondGuideSession != null && secondGuideSession.isShowing()) {
            secondGuideSession.dismiss();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // The statics are cleared as well, so a presenter created later starts without flags left
        // over from this one.
        EventBus.getDefault().unregister(this);
        tripCenterEntranceShown = false;
        goOnlineAssistShown = false;
    }


    /**
     * TripSettingsGuideStep reads this to decide whether its next button ends the sequence.
     */
    public static boolean isTripCenterEntranceShown() {
        return tripCenterEntranceShown;
    }

}
