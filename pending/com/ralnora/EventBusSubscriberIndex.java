package com.ralnora;

import com.didiglobal.driver.base.holder.FlagInfoWrapper;
import com.didiglobal.driver.base.holder.SizeStyleHolder;
import com.didiglobal.driver.base.holder.BooleanValueHolder;
import com.didiglobal.driver.base.holder.SearchingViewEvent;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.base.holder.TakeRateTimeHolder;
import com.didiglobal.driver.base.holder.CloseGuideEvent;
import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting;
import com.didiglobal.driver.base.holder.GuideBubbleDismissEvent;
import com.didiglobal.driver.base.holder.HomeBffRequestEvent;
import com.didiglobal.driver.base.holder.HomepageDrawerEvent;
import com.didiglobal.driver.base.holder.HomepageMenuEvent;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.base.holder.GuideClosedEvent;
import com.didiglobal.driver.base.holder.MapReadyEvent;
import com.didiglobal.driver.base.holder.BoolPairHolder;
import com.didiglobal.driver.base.holder.ReEnterHomeSceneEvent;
import com.didiglobal.driver.base.holder.ResetLocationEvent;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.component.bottomsheet.subcomponent.TimesBuyoutView;
import com.didiglobal.driver.component.bottomsheet.subcomponent.camp.NewCampView;
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardView;
import com.didiglobal.driver.component.homenew.HomePageViewNew;
import com.didiglobal.driver.component.stayingarea.StayingAreaFragment;
import com.didiglobal.driver.component.stayingarea.StayingAreaMapActivity;
import com.didiglobal.driver.gsui.mytax.MyTaxMsgListPresenter;
import com.didiglobal.driver.home.state.holder.StepItem;
import com.didiglobal.driver.home.state.holder.SlotItem;
import com.didiglobal.driver.home.state.TipState;
import com.didiglobal.driver.home.state.AlertState;
import com.didiglobal.driver.home.state.SheetHolder;
import com.didiglobal.driver.home.state.TripCenterEntranceState;
import com.didiglobal.driver.home.component.HomeMainPresenter;
import com.didiglobal.driver.home.component.HomeMainView;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelPresenter;
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetPresenter;
import com.didiglobal.driver.home.component.bottomsheetbar.BottomSheetBarPresenter;
import com.didiglobal.driver.home.component.common.collisionlogic.CollisionLogicPresenter;
import com.didiglobal.driver.home.component.dailyincome.DailyIncomePresenter;
import com.didiglobal.driver.home.component.earningnotice.EarningNoticeCardsPresenter;
import com.didiglobal.driver.home.component.guide.GuidePresenter;
import com.didiglobal.driver.home.component.incomecard.IncomeCardPresenter;
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardCardViewV2;
import com.didiglobal.driver.home.component.message.card.MessageCardPresenter;
import com.didiglobal.driver.home.component.message.hall.MessageHallPresenter;
import com.didiglobal.driver.home.component.profile.entrance.ProfileEntrancePresenter;
import com.didiglobal.driver.home.component.reset.ResetPresenter;
import com.didiglobal.driver.home.component.safetoolskit.SFHomePresenter;
import com.didiglobal.driver.home.component.sidetool.SideToolPresenter;
import com.didiglobal.driver.home.component.sidetool.left.LeftSidePresenter;
import com.didiglobal.driver.home.component.sidetool.right.RightSidePresenter;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.main.HomePageFragment;
import com.didiglobal.driver.main.HomePageNewFragment;
import com.didiglobal.driver.main.gasstationmap.GasStationFragment;
import com.didiglobal.driver.main.gasstationmap.GasStationMapActivity;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Index of EventBus subscriber methods, keyed by subscriber class.
 */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap;

    static {
        // Only putIndex writes to this map, and only from the static initializer. Nothing modifies
        // it after the class is initialized.
        subscriberInfoMap = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry uses the two-argument SubscriberMethodInfo constructor. EventBus therefore
        // registers each one with ThreadMode.POSTING, priority 0 and sticky off, whatever the
        // @Subscribe annotation on the method says. Handlers run on the thread that calls post,
        // and a sticky event posted earlier is not replayed when one of these classes registers.
        // At registration the method is looked up by name and exact parameter type among the
        // class's declared methods. Renaming it, changing its event type, or letting a shrinker
        // rename it makes registration throw an EventBusException.
        putIndex(new SimpleSubscriberInfo(TimesBuyoutView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBottomSheetStateAction", com.didiglobal.driver.base.holder.BoolIntHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(StayingAreaMapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showHeatMap", com.didiglobal.driver.component.stayingarea.fence.FenceLimit.class),
            new SubscriberMethodInfo("doBestView", com.didiglobal.driver.component.stayingarea.fence.FencePlaceholder.class),
            new SubscriberMethodInfo("saveSelectedStayingArea", com.didiglobal.driver.component.stayingarea.fence.FenceTag.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.cardviewnew.CardsComponentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("collapseView", com.didiglobal.driver.component.cardviewnew.CardViewConfig.class),
        }));

        // ControlPanelPresenter here is the imported home.component.bottombar.controlpanelnew
        // class. The block with the fully qualified component.controlpanelnew name indexes a
        // different class. If the import pointed at that package instead, both blocks would share
        // one key and the later one would replace this one. IndexInfoHolder is listed twice, for
        // onDIndexInfoPost and setPanelBackGround, so one post of that event invokes both methods.
        putIndex(new SimpleSubscriberInfo(ControlPanelPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("stopWork", StopWorkEvent.class),
            new SubscriberMethodInfo("refreshTripCenterEntrance", TripCenterEntranceState.class),
            new SubscriberMethodInfo("setNewFlag", IndexTripleHolder.class),
            new SubscriberMethodInfo("showSearchingView", SearchingViewEvent.class),
            new SubscriberMethodInfo("onStatDetectGuideDismiss", com.didiglobal.driver.home.component.bottombar.controlpanelnew.PanelPlaceholder.class),
            new SubscriberMethodInfo("onDIndexInfoPost", IndexInfoHolder.class),
            new SubscriberMethodInfo("onDZeroTakeRateTime", TakeRateTimeHolder.class),
            new SubscriberMethodInfo("onReceiveHomepageDrawerAction", HomepageDrawerEvent.class),
            new SubscriberMethodInfo("onReceiveHomepageMenuAction", HomepageMenuEvent.class),
            new SubscriberMethodInfo("setPanelBackGround", IndexInfoHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(HomePageViewNew.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawerOpen", com.didiglobal.driver.base.holder.DrawerToggleHolder.class),
        }));

        // This class listens to both top sheet and bottom sheet behavior events. SheetHolder and
        // BottomBehaviorHolder are also subscribed by ProfileEntrancePresenter and
        // DailyIncomePresenter.
        putIndex(new SimpleSubscriberInfo(CollisionLogicPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnTopSheetBehaviorAction", SheetHolder.class),
            new SubscriberMethodInfo("onBottomSheetBehaviorAction", com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder.class),
            new SubscriberMethodInfo("onMessageHallEnterAction", TipState.class),
            new SubscriberMethodInfo("onMessageHallExitAction", AlertState.class),
            new SubscriberMethodInfo("onProfileSidebarShowNoticeAction", com.didiglobal.driver.home.state.holder.ChipItem.class),
            new SubscriberMethodInfo("onTopMessageStateAction", com.didiglobal.driver.home.component.earningnotice.event.PageEvent.class),
            new SubscriberMethodInfo("onTopSheetShowNoticeAction", SlotItem.class),
            new SubscriberMethodInfo("onBottomSheetShowNoticeAction", com.didiglobal.driver.home.state.holder.ListItem.class),
            new SubscriberMethodInfo("onTopMessageShowNoticeAction", StepItem.class),
        }));

        // TipState also reaches CollisionLogicPresenter, SideToolPresenter and
        // MessageHallPresenter, so one post to enter the message hall runs all four handlers.
        putIndex(new SimpleSubscriberInfo(MessageCardPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoreMessage", com.didiglobal.driver.home.state.ExpandFlag.class),
            new SubscriberMethodInfo("onMessageHallEnter", TipState.class),
            new SubscriberMethodInfo("onMessageCardEnter", com.didiglobal.driver.home.state.RouteState.class),
        }));

        // NewCampView here resolves to the imported bottomsheet.subcomponent.camp class. The
        // incomecard newcamp class has its own block under its full name. onBottomSheetStateAction
        // here takes ValueFlagHolder, while TimesBuyoutView and RewardCardView register a method
        // of that name for BoolIntHolder. Each entry must match the parameter type its own class
        // declares.
        putIndex(new SimpleSubscriberInfo(NewCampView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBottomSheetAction", com.didiglobal.driver.base.holder.BoolIntHolder.class),
            new SubscriberMethodInfo("onBottomSheetStateAction", com.didiglobal.driver.base.holder.ValueFlagHolder.class),
            new SubscriberMethodInfo("onBottomSheetHeadViewAction", com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ToggleState.class),
            new SubscriberMethodInfo("onSetOnlineStatus", com.didiglobal.driver.base.holder.FlagHolderF.class),
            new SubscriberMethodInfo("onBottomSheetExpandedAction", com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ViewModelHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.controlpanelnew.EndOffTipsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showPopup", com.didiglobal.driver.base.event.GuideViewEvent.class),
        }));

        // GovernAnceData is a nested type of NSetOnlineStatusResponse. HomePagePresenter also
        // registers showRosettaDialog for it, so one post reaches every registered instance of
        // both classes.
        putIndex(new SimpleSubscriberInfo(HomeMainPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showRosettaDialog", NSetOnlineStatusResponse.GovernAnceData.class),
        }));

        // onIndexSettingAction here takes base.holder.SettingInfoHolder. HomePageNewFragment,
        // LeftSidePresenter and RightSidePresenter use home.state.SettingHolder under the same
        // method name, so posting one type never reaches the others.
        putIndex(new SimpleSubscriberInfo(HomePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHomeBffRequest", HomeBffRequestEvent.class),
            new SubscriberMethodInfo("onIndexSettingAction", com.didiglobal.driver.base.holder.SettingInfoHolder.class),
            new SubscriberMethodInfo("showMixHeatMapGuideView", BooleanValueHolder.class),
            new SubscriberMethodInfo("closeGuide", CloseGuideEvent.class),
            new SubscriberMethodInfo("showGoldCoinView", SizeStyleHolder.class),
        }));

        // onReceiveExpanelOrCollapsed appears twice with different event types. These are two
        // overloads, and each needs its own entry to receive its event.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.bottomsheet.BottomSheetPresenter2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showHeadView", IndexInfoHolder.class),
            new SubscriberMethodInfo("onReceiveDriverQueuePush", com.didiglobal.driver.base.holder.QueuePushHolder.class),
            new SubscriberMethodInfo("onReceiveExpanelOrCollapsed", com.didiglobal.driver.base.holder.ValueFlagHolder.class),
            new SubscriberMethodInfo("onReceiveExpanelOrCollapsed", com.didiglobal.driver.base.holder.BottomSheetRefreshAction.class),
            new SubscriberMethodInfo("onSetOnlineStatus", OnlineStatusEvent.class),
            new SubscriberMethodInfo("onRewardCardShownAction", com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardConfig.class),
            new SubscriberMethodInfo("onRewardCardEndLoopAction", com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardModel.class),
            new SubscriberMethodInfo("onRewardCardV2ReadyAction", com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.ViewState.class),
            new SubscriberMethodInfo("onRewardCardV2ReleaseAction", com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardToggleState.class),
            new SubscriberMethodInfo("onRewardCardV2RefreshAction", com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardLayoutStub.class),
            new SubscriberMethodInfo("updateBuyoutData", com.didiglobal.driver.base.holder.BuyoutDataHolder.class),
        }));

        // Two MenuItemHolder classes exist, in home.setting.settingDrawer and
        // component.settingDrawer. Both are written fully qualified and kept as separate keys; each
        // subscribes onDrawerMenuShow to the drawer event its class takes.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.home.setting.settingDrawer.MenuItemHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawerMenuShow", com.didiglobal.driver.base.holder.DrawerMenuFlagHolder.class),
        }));

        // onReceiveGoOnlineAssistBtnGuideShowAction is overloaded for DrawerState and CardState,
        // so either event reaches a method of that name.
        putIndex(new SimpleSubscriberInfo(GuidePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveGoOnlineAssistBtnGuideShowAction", com.didiglobal.driver.home.state.DrawerState.class),
            new SubscriberMethodInfo("onReceiveGoOnlineAssistBtnGuideShowAction", com.didiglobal.driver.home.state.CardState.class),
            new SubscriberMethodInfo("onHomeGuideClose", com.didiglobal.driver.home.state.BannerState.class),
            new SubscriberMethodInfo("refreshTripCenterEntrance", com.didiglobal.driver.home.state.MenuState2.class),
            new SubscriberMethodInfo("closeGuide", CloseGuideEvent.class),
        }));

        // This is the imported incomecard rewardnew RewardCardViewV2. The bottomsheet rewardv2
        // class of the same simple name is indexed separately further down.
        putIndex(new SimpleSubscriberInfo(RewardCardViewV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSetOnlineStatus", com.didiglobal.driver.base.holder.FlagHolderF.class),
            new SubscriberMethodInfo("onIncomeCardExpandedAction", com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetOffset.class),
            new SubscriberMethodInfo("onIncomeCardStatusChangeAction", com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetStateEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(ProfileEntrancePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshRedDot", com.didiglobal.driver.core.stub.CoreStub.class),
            new SubscriberMethodInfo("OnIncomeTopSheetBindBehavior", SheetHolder.class),
            new SubscriberMethodInfo("OnBottomSheetBehaviorAction", com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder.class),
            new SubscriberMethodInfo("onAllowShowProfilePage", com.didiglobal.driver.home.state.holder.BadgeItem.class),
        }));

        // The three onDataChange entries are overloads told apart by parameter type. Removing one
        // stops only that event type from reaching the presenter.
        putIndex(new SimpleSubscriberInfo(SFHomePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChange", SFDetailBean.class),
            new SubscriberMethodInfo("onDataChange", com.didiglobal.driver.comp.safetoolkit.support.TextHolder.class),
            new SubscriberMethodInfo("onDataChange", com.didiglobal.driver.comp.safetoolkit.support.Marker.class),
            new SubscriberMethodInfo("onVisible", com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleRefreshEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(RightSidePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIndexSettingAction", com.didiglobal.driver.home.state.SettingHolder.class),
        }));

        // onRedDotAction for IndexTripleHolder also exists on SettingDrawerPresenter, so both
        // react to the same post when both are registered.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerRedDotSubscriberLegacy.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSetOnlineStatus", OnlineStatusEvent.class),
            new SubscriberMethodInfo("onRedDotAction", IndexTripleHolder.class),
        }));

        // onDIndexInfoPost here takes SettingInfoHolder. The control panels use IndexInfoHolder
        // too, under the same name, so the method name alone does not tell which event arrives.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.rightbarnew.RightBarPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDIndexInfoPost", com.didiglobal.driver.base.holder.SettingInfoHolder.class),
            new SubscriberMethodInfo("onRedDotPost", com.didiglobal.service_api.toggle.flag.OffsetValue.class),
            new SubscriberMethodInfo("onRefreshEntrance", com.didiglobal.service_api.toggle.flag.CounterValue.class),
        }));

        putIndex(new SimpleSubscriberInfo(EarningNoticeCardsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveEarningNoticePush", com.didiglobal.driver.home.component.earningnotice.event.PushMessage.class),
            new SubscriberMethodInfo("receiveFlutterEvent", com.didiglobal.driver.home.component.earningnotice.event.FlutterEvent.class),
            new SubscriberMethodInfo("showFlutterCardNow", com.didiglobal.driver.home.state.holder.ToastItem.class),
            new SubscriberMethodInfo("retryShowFlutterCard", com.didiglobal.driver.home.state.holder.TagItem.class),
            new SubscriberMethodInfo("avoidCardsOverlay", com.didiglobal.driver.home.state.holder.GridItem.class),
        }));

        putIndex(new SimpleSubscriberInfo(HomePageNewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHomeBffRequest", com.didiglobal.driver.base.event.HomeBffRequestEvent.class),
            new SubscriberMethodInfo("onIndexSettingAction", com.didiglobal.driver.home.state.SettingHolder.class),
        }));

        // These entries match MessageHallPresenter's enter and exit pair, minus the touch event.
        putIndex(new SimpleSubscriberInfo(SideToolPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEnterMessageHall", TipState.class),
            new SubscriberMethodInfo("onExitMessageHall", AlertState.class),
        }));

        // The method names are used as they stand. Each must exist with exactly this spelling and
        // parameter type on StayingAreaFragment.
        putIndex(new SimpleSubscriberInfo(StayingAreaFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapRead", com.didiglobal.driver.component.stayingarea.fence.FenceStub.class),
            new SubscriberMethodInfo("showRulesGuide", com.didiglobal.driver.component.stayingarea.fence.FencePolygon.class),
            new SubscriberMethodInfo("setResetVisible", com.didiglobal.driver.component.stayingarea.fence.FenceFlag.class),
            new SubscriberMethodInfo("onFenceChange", com.didiglobal.driver.component.stayingarea.fence.FenceSelection.class),
        }));

        // This class is fully qualified because the import already claims the simple name
        // ControlPanelPresenter. IndexInfoHolder reaches two methods here as well. Only this panel
        // lists GuideClosedEvent, the heat-dispatch hint event and BoolIntHolder.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.controlpanelnew.ControlPanelPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("stopWork", StopWorkEvent.class),
            new SubscriberMethodInfo("setNewFlag", IndexTripleHolder.class),
            new SubscriberMethodInfo("showSearchingView", SearchingViewEvent.class),
            new SubscriberMethodInfo("onStatDetectGuideDismiss", com.didiglobal.driver.component.controlpanelnew.ControlPanelPlaceholder.class),
            new SubscriberMethodInfo("onDIndexInfoPost", IndexInfoHolder.class),
            new SubscriberMethodInfo("onDZeroTakeRateTime", TakeRateTimeHolder.class),
            new SubscriberMethodInfo("onReceiveGuideClosed", GuideClosedEvent.class),
            new SubscriberMethodInfo("onReceiveHeatDispatchHintClosed", com.didiglobal.driver.base.holder.HeatDispatchHintClosedEvent.class),
            new SubscriberMethodInfo("onReceiveBottomSheetCollapsedAction", com.didiglobal.driver.base.holder.BoolIntHolder.class),
            new SubscriberMethodInfo("onReceiveHomepageDrawerAction", HomepageDrawerEvent.class),
            new SubscriberMethodInfo("onReceiveHomepageMenuAction", HomepageMenuEvent.class),
            new SubscriberMethodInfo("setPanelBackGround", IndexInfoHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(HomeMainView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawerOpen", com.didiglobal.driver.base.holder.OpenDrawerEvent.class),
        }));

        // The two sheet-behavior entries share event types with CollisionLogicPresenter and
        // ProfileEntrancePresenter.
        putIndex(new SimpleSubscriberInfo(DailyIncomePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDailyIncomeRefreshAction", com.didiglobal.driver.home.state.SheetState.class),
            new SubscriberMethodInfo("OnTopSheetBehaviorAction", SheetHolder.class),
            new SubscriberMethodInfo("OnBottomSheetBehaviorAction", com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(MyTaxMsgListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleInitRefreshRetryAction", com.didiglobal.driver.gsui.mytax.event.MyTaxMsgEmptyHolder.class),
            new SubscriberMethodInfo("handleClickUnreadMyTaxMsgAction", com.didiglobal.driver.gsui.mytax.event.MyTaxMsgReadEvent.class),
        }));

        // This class is named in full and has no import, so moving its package means editing this
        // line.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.gsui.main.map.home.MainTrafficSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setTrafficEnable", BoolPairHolder.class),
            new SubscriberMethodInfo("setHeatMapAndTrafficStatus", HeatMapAndTrafficModeSetting.class),
            new SubscriberMethodInfo("onResetLocation", ResetLocationEvent.class),
            new SubscriberMethodInfo("onReEnterHomeScene", ReEnterHomeSceneEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(LeftSidePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIndexSettingAction", com.didiglobal.driver.home.state.SettingHolder.class),
        }));

        // dismissPossibleGuideBubble is registered for both BubbleHideEvent and
        // GuideBubbleDismissEvent as two overloads.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.leftbar.LeftBarPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapReady", MapReadyEvent.class),
            new SubscriberMethodInfo("onResetShow", com.didi.map.sdk.homepage.cards.CardsStatusEvent.class),
            new SubscriberMethodInfo("onSafetyToolKitChangeLayoutParams", com.didiglobal.driver.comp.safetoolkit.holder.PositionHolder.class),
            new SubscriberMethodInfo("checkIfShowSwtBtnGuideBubble", com.didiglobal.driver.base.holder.GuideBubbleCheckEvent.class),
            new SubscriberMethodInfo("dismissPossibleGuideBubble", com.didiglobal.driver.base.holder.BubbleHideEvent.class),
            new SubscriberMethodInfo("dismissPossibleGuideBubble", GuideBubbleDismissEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.settingDrawer.MenuItemHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawerMenuShow", HomepageDrawerEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(MessageHallPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEnterMessageHall", TipState.class),
            new SubscriberMethodInfo("onExitMessageHall", AlertState.class),
            new SubscriberMethodInfo("onHomeTouchEvent", com.didiglobal.driver.home.state.MotionEventHolder.class),
        }));

        // Three different nested types of NSetOnlineStatusResponse are routed here to three
        // different methods. Posting the outer response type reaches none of them.
        putIndex(new SimpleSubscriberInfo(HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("rebootRunningOrderRetryReceiver", com.didiglobal.driver.order.pending.event.RunningOrderEvent.class),
            new SubscriberMethodInfo("showTipsFeeDialog", com.didiglobal.driver.base.holder.TipsFeeFlagHolder.class),
            new SubscriberMethodInfo("onXLCarUpdate", NSetOnlineStatusResponse.UpgradeInfo.class),
            new SubscriberMethodInfo("showForbidDialog", NSetOnlineStatusResponse.OnlineDriverStatusInfo.class),
            new SubscriberMethodInfo("selectModeSinglenessCheck", com.didiglobal.driver.biz.car.CarStatusEvent.class),
            new SubscriberMethodInfo("switchHome", com.didiglobal.driver.home.state.MenuState.class),
        }));

        // These entries bind methods to the repository types named here. Changing a method's
        // parameter type breaks registration.
        putIndex(new SimpleSubscriberInfo(GasStationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapReady", com.didiglobal.driver.main.gasstationmap.repository.GasStationListRepository.class),
            new SubscriberMethodInfo("onResetShow", com.didiglobal.driver.main.gasstationmap.repository.GasStationNaviRepository.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.personalnew.PersonalPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshDotData", com.didiglobal.driver.core.stub.CoreStub.class),
        }));

        // This is the fully qualified bottomsheet rewardv2 RewardCardViewV2. Its entries mirror
        // the camp NewCampView block, not the other RewardCardViewV2.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardCardViewV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBottomSheetAction", com.didiglobal.driver.base.holder.BoolIntHolder.class),
            new SubscriberMethodInfo("onBottomSheetStateAction", com.didiglobal.driver.base.holder.ValueFlagHolder.class),
            new SubscriberMethodInfo("onBottomSheetHeadViewAction", com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ToggleState.class),
            new SubscriberMethodInfo("onSetOnlineStatus", com.didiglobal.driver.base.holder.FlagHolderF.class),
            new SubscriberMethodInfo("onBottomSheetExpandedAction", com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ViewModelHolder.class),
        }));

        // IndexTripleHolder is shared with the legacy red-dot subscriber and both control panels.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.settingDrawer.SettingDrawerPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDIndexInfoPost", IndexInfoHolder.class),
            new SubscriberMethodInfo("onSetOnlineStatus", OnlineStatusEvent.class),
            new SubscriberMethodInfo("onRedDotAction", IndexTripleHolder.class),
        }));

        // MapReadyEvent and CardsStatusEvent are also subscribed by LeftBarPresenter under the
        // same method names.
        putIndex(new SimpleSubscriberInfo(ResetPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapReady", MapReadyEvent.class),
            new SubscriberMethodInfo("onResetShow", com.didi.map.sdk.homepage.cards.CardsStatusEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.ui.dialog.IndexInfoFaceVerifyManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("faceVerifyResult", com.didiglobal.driver.base.holder.TextFlagHolder.class),
        }));

        // This class uses the same method name and event type as TimesBuyoutView, but each class
        // is indexed on its own.
        putIndex(new SimpleSubscriberInfo(RewardCardView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBottomSheetStateAction", com.didiglobal.driver.base.holder.BoolIntHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.homenew.HomePagePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showRosettaDialog", NSetOnlineStatusResponse.GovernAnceData.class),
        }));

        // SizeStyleHolder also reaches HomePageFragment's showGoldCoinView.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.walletentrynew.WalletEntryPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRewardCardLockAction", com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.Dimension.class),
            new SubscriberMethodInfo("onShowRewardCardGoldCoinView", SizeStyleHolder.class),
        }));

        // onReceiveStartEndOffAction takes FlagHolderF, as the camp and reward cards'
        // onSetOnlineStatus do, and one post is delivered to all registered subscribers.
        // CounterValue also reaches RightBarPresenter's onRefreshEntrance.
        putIndex(new SimpleSubscriberInfo(BottomSheetPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveNotifyBtmShtAdListChangedAction", com.didiglobal.driver.home.component.bottomsheet.model.ToggleConfig.class),
            new SubscriberMethodInfo("onRefreshEntrance", com.didiglobal.service_api.toggle.flag.CounterValue.class),
            new SubscriberMethodInfo("onBtmShtTpcUpdateAction", com.didi.gsui.economy.trippicker.event.OrderInvalidEvent.class),
            new SubscriberMethodInfo("onReceiveStartEndOffAction", com.didiglobal.driver.base.holder.FlagHolderF.class),
            new SubscriberMethodInfo("onReceiveBottomSheetRefreshAction", com.didiglobal.driver.home.component.bottomsheet.model.BannerParams.class),
            new SubscriberMethodInfo("onReceiveBottomSheetChangeStateAction", com.didiglobal.driver.home.state.holder.IndexPair.class),
            new SubscriberMethodInfo("onReceiveShowBottomSheetAction", com.didiglobal.driver.home.state.holder.PageLabel.class),
            new SubscriberMethodInfo("onSceneChangeAction", FlagInfoWrapper.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.component.bottomsheet.buyout.BuyoutController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshRequest", com.didiglobal.driver.base.holder.BuyoutRefreshEvent.class),
        }));

        // This is the incomecard newcamp NewCampView, not the imported camp class. Its entries
        // match the imported RewardCardViewV2 block.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.home.component.incomecard.subcompoent.newcamp.NewCampView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSetOnlineStatus", com.didiglobal.driver.base.holder.FlagHolderF.class),
            new SubscriberMethodInfo("onIncomeCardExpandedAction", com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetOffset.class),
            new SubscriberMethodInfo("onIncomeCardStatusChangeAction", com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetStateEvent.class),
        }));

        // Event types are repository classes from gasstationmap.repository, each bound to one
        // method by exact type.
        putIndex(new SimpleSubscriberInfo(GasStationMapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshMarkerTag", com.didiglobal.driver.main.gasstationmap.repository.GasStationTypeRepository.class),
            new SubscriberMethodInfo("hidePopup", com.didiglobal.driver.main.gasstationmap.repository.GasStationTagRepository.class),
            new SubscriberMethodInfo("onResetLocation", com.didiglobal.driver.main.gasstationmap.repository.GasStationDetailRepository.class),
        }));

        // The event type is a nested class of the subscriber itself. Moving or renaming
        // RefreshSettingEvent changes this key's event type too.
        putIndex(new SimpleSubscriberInfo(com.didiglobal.driver.gsui.more.settings.SettingsMenuPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveRefreshSettingActAction", com.didiglobal.driver.gsui.more.settings.SettingsMenuPresenter.RefreshSettingEvent.class),
        }));

        // onRewardCardAction has three overloads, one per event type listed. stopWork and
        // onSetOnlineStatus share their event types with the control panel and bottom sheet
        // subscribers.
        putIndex(new SimpleSubscriberInfo(IncomeCardPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeCardStatus", com.didiglobal.driver.home.state.FlagState.class),
            new SubscriberMethodInfo("onRewardCardAction", com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardAnimState.class),
            new SubscriberMethodInfo("onRewardCardAction", com.didiglobal.driver.home.state.holder.IconItem.class),
            new SubscriberMethodInfo("onRewardCardAction", com.didiglobal.driver.home.state.holder.TabItem.class),
            new SubscriberMethodInfo("onReceiveRefreshAction", com.didiglobal.driver.home.component.incomecard.topsheet.SheetOptions.class),
            new SubscriberMethodInfo("stopWork", StopWorkEvent.class),
            new SubscriberMethodInfo("onSetOnlineStatus", OnlineStatusEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(BottomSheetBarPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveBottomSheetBehaviorAction", com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder.class),
        }));

    }

    /**
     * Indexes one subscriber's info under its own class. Each class must appear in at most one
     * block.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any existing entry. A second block for the same class would drop
        // the first block's methods rather than merge with them.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this when an object registers: first for its class, then for each superclass
     * in turn.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is by exact class. A subclass or superclass of an indexed type finds nothing
        // unless it has its own block.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        // Both branches return the looked-up value, so the caller gets either the map entry or
        // null.
        if (info != null) {
            return info;
        } else {
            // A null result makes EventBus find subscriber methods for this one class by
            // reflection, then carry on with the superclass.
            return null;
        }
    }
}
