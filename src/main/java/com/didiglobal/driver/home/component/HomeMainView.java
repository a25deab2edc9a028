/*
 * Acts as the home screen's root: a DrawerLayout holding one full-size RelativeLayout container
 * with a 100 dp top mask, which ContainerHost callers fill through getContainer. Touches go to the
 * drawer only while the end drawer is open, and every intercepted event is also posted to
 * EventBus. Drawer open and close are posted as HomepageDrawerEvent. OpenDrawerEvent instead opens
 * or closes the assistant screen and updates the shared page view model. The view registers with
 * EventBus at construction and must get release() to unregister.
 */
package com.didiglobal.driver.home.component;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.DrawerOpeningHolder;
import com.didiglobal.driver.base.holder.HomepageDrawerEvent;
import com.didiglobal.driver.base.holder.OpenDrawerEvent;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.gsui.main.HomePageViewModel;
import com.didiglobal.driver.home.presenter.ContainerHost;
import com.didiglobal.driver.home.setting.AssistantActivity;
import com.didiglobal.driver.home.state.MotionEventHolder;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMainView extends DrawerLayout implements ContainerHost {
    private boolean mapMeasureWarned = false;
    private HomePageViewModel pageViewModel;
    private Context hostContext;
    private View topMaskView;
    private View placeholderView;
    private RelativeLayout containerLayout;

    public HomeMainView(Context context) {
        super(context);
        hostContext = context;
        // The context must be a FragmentActivity, or the cast fails. The view model is
        // activity-scoped, so it is the same instance other home components get.
        pageViewModel = ViewModelProviders.of((FragmentActivity) context).get(HomePageViewModel.class);
        initViews(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // Posted before the drawer check, so subscribers see every touch even while the drawer
            // is closed.
            EventBus.getDefault().post(new MotionEventHolder(ev));
        }
        // While the end drawer is closed, DrawerLayout's own gesture handling is bypassed and
        // touches pass to the children.
        if (isDrawerOpen(Gravity.END)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDrawerOpen(Gravity.END)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void release() {
        // getContainer returns null after this. The closed event keeps listeners from holding onto
        // a drawer-open state.
        containerLayout = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new HomepageDrawerEvent(false));
    }

    private void initViews(Context context) {
        EventBus.getDefault().register(this);
        topMaskView = new View(context);
        placeholderView = new View(context);

        containerLayout = new RelativeLayout(context);
        containerLayout.setId(R.id.container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(layoutParams);

        // The mask covers the top 100 dp of the container, aligned to its top edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(100.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topMaskView.setLayoutParams(params);
        containerLayout.addView(topMaskView);
        addView(containerLayout);

        // The mask backgrounds load once the main queue goes idle, keeping the drawable work out
        // of construction. Returning false removes the handler after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                topMaskView.setBackground(ResourcesHelper.getDrawable(context, R.drawable.mask_home_page_top));
                // Registers the night drawable so dark mode can swap the mask background.
                DarkModeManager.INSTANCE.registerBackground(topMaskView,
                        new PaddedBackground(topMaskView, getContext().getResources().getDrawable(R.drawable.mask_home_page_top_night)));
                return false;
            }
        });
        addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                //抽屉视图打开
                EventBus.getDefault().post(new HomepageDrawerEvent(true));
                OmegaUtil.trackSidebarShow();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //抽屉关闭
                EventBus.getDefault().post(new HomepageDrawerEvent(false));
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Subscribe
    public void onDrawerOpen(OpenDrawerEvent opened) {
        if (opened == null) {
            return;
        }
        // Opening navigates to the assistant route and expands the page if it was collapsed.
        // Closing finishes the assistant only if it is the top activity. The scene state follows
        // the flag in both cases.
        if (opened.flag) {
            EventBus.getDefault().post(new DrawerOpeningHolder());
            DRouter.build("unidriver://assistant").c();
            if (pageViewModel.getPageState().getValue() instanceof HomePageViewModel.HomePageState.PageStateCollapsed) {
                pageViewModel.setPageState(new HomePageViewModel.HomePageState.PageStateExpanded());
            }
        } else {
            BaseRawActivity topActivity = RawActivity.getTopActivity();
            if (topActivity instanceof AssistantActivity) {
                topActivity.finish();
            }
        }
        pageViewModel.setSceneState(opened.flag ? new HomePageViewModel.SceneState.SceneStateOn() : new HomePageViewModel.SceneState.SceneStateOff());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean shouldTrack = false;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Any non-exact spec is replaced by an exact one of the full screen size. For example, an
        // AT_MOST width of 720 becomes EXACTLY at the screen width.
        if (widthMode != MeasureSpec.EXACTLY) {
            shouldTrack = true;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            shouldTrack = true;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), MeasureSpec.EXACTLY);
        }

        if (shouldTrack) {
            // Only the first forced measure per view is tracked. The logged values are the
            // rewritten packed specs, not raw pixel sizes.
            if (!mapMeasureWarned) {
                mapMeasureWarned = true;
                HashMap<String, Object> params = new HashMap<>();
                params.put("w", widthMeasureSpec);
                params.put("h", heightMeasureSpec);
                OmegaSDKAdapter.trackEvent("tech_gd_crash_drawer_measure", params);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewGroup getContainer() {
        // Children are expected to be added here, not to the DrawerLayout itself.
        return containerLayout;
    }
}
