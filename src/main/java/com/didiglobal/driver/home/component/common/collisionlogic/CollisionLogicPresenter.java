/*
 * Arbitrates between the home screen's top sheet, bottom sheet, message hall, top message and
 * profile badge, deciding from their current states which show requests go through. It listens on
 * EventBus for sheet behaviors and attaches its own callbacks to track each sheet's live state and
 * last settled state. It also listens for show requests, which it forwards as follow-up events,
 * defers behind a pending flag or drops. Deferred notices are released from the sheet callbacks
 * when the blocking sheet settles. All state lives in the fields below.
 */
package com.didiglobal.driver.home.component.common.collisionlogic;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder;
import com.didiglobal.driver.home.component.earningnotice.event.PageEvent;
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetBehavior;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.state.AlertState;
import com.didiglobal.driver.home.state.SheetHolder;
import com.didiglobal.driver.home.state.TipState;
import com.didiglobal.driver.home.state.holder.BadgeItem;
import com.didiglobal.driver.home.state.holder.IndexPair;
import com.didiglobal.driver.home.state.holder.ChipItem;
import com.didiglobal.driver.home.state.holder.GridItem;
import com.didiglobal.driver.home.state.holder.IconItem;
import com.didiglobal.driver.home.state.holder.ListItem;
import com.didiglobal.driver.home.state.holder.PageLabel;
import com.didiglobal.driver.home.state.holder.SlotItem;
import com.didiglobal.driver.home.state.holder.StepItem;
import com.didiglobal.driver.home.state.holder.TabItem;
import com.didiglobal.driver.home.state.holder.TagItem;
import com.didiglobal.driver.home.state.holder.ToastItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollisionLogicPresenter extends PresenterBase<View> implements DefaultLifecycleObserver {
    /**
     * Live top sheet state from the callback. It is also set directly to collapsed in onSlide and
     * to settling in onTopSheetShowNoticeAction, so it can differ from what the behavior reports.
     */
    private int topSheetState = TopSheetBehavior.STATE_COLLAPSED;
    /**
     * Last settled top sheet state, which is only ever collapsed, expanded or half expanded.
     */
    private int lastTopSheetState = TopSheetBehavior.STATE_COLLAPSED;
    private int bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    private int lastBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Set to 1 while a top message is shown according to the last PageEvent, otherwise 0.
     */
    private int topMessageActive = 0;
    /**
     * Set when a profile badge is held back until the top sheet settles collapsed.
     */
    private boolean profileNoticePending = false;
    /**
     * Set when a top message notice is held back while the bottom sheet is expanded.
     */
    private boolean topMessagePending = false;
    /**
     * Set to 1 between a TipState (hall entered) and an AlertState (hall left), otherwise 0.
     */
    private int hallActive = 0;

    public CollisionLogicPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The isRegistered check makes a repeated onCreate harmless, because EventBus throws on a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void OnTopSheetBehaviorAction(SheetHolder sheetHolder) {
        TopSheetBehavior sheetBehavior = sheetHolder.sheetBehavior;
        if (sheetBehavior != null) {
            // The same callback instance is added for every SheetHolder received.
            sheetBehavior.addCallback(topSheetCallback);
        }
    }

    private TopSheetBehavior.TopSheetCallback topSheetCallback = new TopSheetBehavior.TopSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            topSheetState = newState;
            // Only collapsed, expanded and half expanded are stored as settled. Other values update
            // topSheetState alone.
            if (newState == TopSheetBehavior.STATE_COLLAPSED || newState == TopSheetBehavior.STATE_EXPANDED || newState == TopSheetBehavior.STATE_HALF_EXPANDED) {
                lastTopSheetState = newState;
                // When the top sheet settles collapsed, a deferred profile notice is released. The
                // collapse-check label is posted only if the bottom sheet is collapsed and the
                // hall is closed.
                if (lastTopSheetState == TopSheetBehavior.STATE_COLLAPSED) {
                    if (profileNoticePending) {
                        profileNoticePending = false;
                        EventBus.getDefault().post(new BadgeItem());
                    }
                    if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED && hallActive == 0) {
                        EventBus.getDefault().post(new PageLabel("SOURCE_TOP_SHT_COLLAPSE_CHECK"));
                    }
                }
            }

        }
    };

    @Subscribe
    public void onBottomSheetBehaviorAction(BottomBehaviorHolder bottomBehaviorHolder) {
        BottomSheetBehavior sheetBehavior = bottomBehaviorHolder.getBehavior();
        if (sheetBehavior != null) {
            // Same pattern as the top sheet: one shared callback instance feeds bottomSheetState
            // and lastBottomSheetState.
            sheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            bottomSheetState = newState;
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                lastBottomSheetState = newState;
                // Settling collapsed or half expanded releases a top message held back by
                // onTopMessageShowNoticeAction. Example: a notice arrives while the sheet is
                // expanded, so topMessagePending becomes true; when the sheet then settles half
                // expanded, TagItem is posted once.
                if (lastBottomSheetState != BottomSheetBehavior.STATE_EXPANDED) {
                    if (topMessagePending) {
                        topMessagePending = false;
                        EventBus.getDefault().post(new TagItem());
                    }
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Dragging starts from collapsed. The field is set to collapsed before posting, so later
            // slide callbacks post TabItem only once.
            if (lastBottomSheetState == BottomSheetBehavior.STATE_COLLAPSED && bottomSheetState == BottomSheetBehavior.STATE_DRAGGING) {
                if (topSheetState != TopSheetBehavior.STATE_COLLAPSED) {
                    topSheetState = TopSheetBehavior.STATE_COLLAPSED;
                    EventBus.getDefault().post(new TabItem());
                }
            }
            // Any slide from a collapsed or half expanded rest while a top message is active posts
            // GridItem once. topMessageActive is cleared first, so later slides skip this until a
            // new PageEvent sets it again.
            if (lastBottomSheetState == BottomSheetBehavior.STATE_HALF_EXPANDED || lastBottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                if (topMessageActive == 1) {
                    topMessageActive = 0;
                    EventBus.getDefault().post(new GridItem());
                }
            }
        }
    };

    @Subscribe
    public void onMessageHallEnterAction(TipState messageHallEnterEvent) {
        hallActive = 1;
        // Unlike in onSlide, topMessageActive is not cleared here, so GridItem is posted on every
        // hall entry while it stays 1.
        if (topMessageActive == 1) {
            EventBus.getDefault().post(new GridItem());
        }
        if (bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
            // Asks for the bottom sheet to collapse by posting the target state.
            EventBus.getDefault().post(new IndexPair(BottomSheetBehavior.STATE_COLLAPSED));
        }
    }

    @Subscribe
    public void onMessageHallExitAction(AlertState messageHallExitEvent) {
        hallActive = 0;
    }

    @Subscribe
    public void onProfileSidebarShowNoticeAction(ChipItem profileSidebarShowNoticeEvent) {
        // While the top sheet last settled expanded or half expanded, the badge waits until it
        // settles collapsed.
        if (lastTopSheetState == TopSheetBehavior.STATE_EXPANDED || lastTopSheetState == TopSheetBehavior.STATE_HALF_EXPANDED) {
            profileNoticePending = true;
            EventBus.getDefault().post(new TabItem());
        } else {
            profileNoticePending = false;
            EventBus.getDefault().post(new BadgeItem());
        }

    }

    @Subscribe
    public void onTopMessageStateAction(PageEvent topMessageStateEvent) {
        topMessageActive = topMessageStateEvent.getPushed() ? 1 : 0;
    }

    @Subscribe
    public void onTopSheetShowNoticeAction(SlotItem topSheetShowNoticeEvent) {
        // Dropped, not deferred, while the bottom sheet is fully expanded.
        if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (hallActive == 1) {
            // This presenter also subscribes to AlertState, so this post also clears hallActive
            // through onMessageHallExitAction.
            EventBus.getDefault().post(new AlertState());
        }
        if (bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
            EventBus.getDefault().post(new IndexPair(BottomSheetBehavior.STATE_COLLAPSED));
        }
        EventBus.getDefault().post(new IconItem());
        // Set after posting. Until the top sheet callback reports a new state, a value other than
        // collapsed blocks bottom sheet notices.
        topSheetState = TopSheetBehavior.STATE_SETTLING;
    }

    @Subscribe
    public void onBottomSheetShowNoticeAction(ListItem bottomSheetShowNoticeEvent) {
        // Dropped, not deferred, unless the top sheet is collapsed and the hall is closed.
        if (topSheetState != TopSheetBehavior.STATE_COLLAPSED) {
            return;
        }
        if (hallActive == 1) {
            return;
        }
        EventBus.getDefault().post(new PageLabel("SOURCE_BTM_SHT_SELF_WILL"));
    }

    @Subscribe
    public void onTopMessageShowNoticeAction(StepItem topMessageShowNoticeEvent) {
        // Held while the bottom sheet is expanded; the bottom sheet callback posts TagItem once
        // the sheet settles collapsed or half expanded.
        if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
            topMessagePending = true;
        } else {
            topMessagePending = false;
            if (hallActive == 1) {
                // As in onTopSheetShowNoticeAction, posting AlertState also clears hallActive
                // through this presenter's own subscriber.
                EventBus.getDefault().post(new AlertState());
            }
            EventBus.getDefault().post(new ToastItem());
        }
    }
}
