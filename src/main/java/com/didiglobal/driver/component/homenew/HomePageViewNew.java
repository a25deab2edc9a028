/*
 * Root view of the home page: a DrawerLayout holding a full-size RelativeLayout container, which
 * is handed to page content, with a 100 dp top mask. The drawer at the end edge opens and closes
 * only through DrawerToggleHolder events on EventBus. Open, close and release are reported back as
 * DrawerStateHolder events, and the page and scene state in the activity's HomePageViewModel are
 * updated. Touches reach the drawer only while it is open, and onMeasure forces exact measure
 * specs.
 */
package com.didiglobal.driver.component.homenew;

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

import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.DrawerOpeningHolder;
import com.didiglobal.driver.base.holder.DrawerStateHolder;
import com.didiglobal.driver.base.holder.DrawerToggleHolder;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.mvp.ContainerView;
import com.didiglobal.driver.gsui.main.HomePageViewModel;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageViewNew extends DrawerLayout implements ContainerView<HomePageViewNew, RelativeLayout> {

    /**
     * Activity-scoped HomePageViewModel; the constructor casts the context to FragmentActivity, so
     * the view must be built with one.
     */
    private HomePageViewModel viewModel;
    private Context hostContext;
    /**
     * Returned by getContainer as the host for page content; it is null after release.
     */
    private RelativeLayout container;
    private View topMaskView;
    private View bottomView;

    public HomePageViewNew(Context context) {
        super(context);
        hostContext = context;
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(HomePageViewModel.class);
        setupViews(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches reach DrawerLayout's drag handling only while the end drawer is open. Otherwise
        // both methods return false, so children get every event and no edge swipe can open the
        // drawer.
        if (isDrawerOpen(Gravity.END)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawerOpen(Gravity.END)) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public HomePageViewNew getView() {
        return this;
    }

    @Override
    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * Called from the presenter's onDestroy2. It ends the EventBus subscription made in setupViews
     * and posts a closed drawer state, so subscribers see the drawer as closed.
     */
    public void release() {
        container = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new DrawerStateHolder(false));
    }

    private void setupViews(final Context context) {
        // Registered during construction and unregistered only in release.
        EventBus.getDefault().register(this);
        topMaskView = new View(context);
        bottomView = new View(context);
        container = new RelativeLayout(context);
        container.setId(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        // The top mask is 100 dp tall and pinned to the container's top; it is added before the
        // container joins the drawer layout.
        RelativeLayout.LayoutParams topMaskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(100.0F));
        topMaskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topMaskView.setLayoutParams(topMaskParams);
        container.addView(topMaskView);

        addView(container);

        // 空闲时再设置顶部遮罩背景
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // The handler returns false, so it is removed after one run. The day and night mask
            // backgrounds are therefore set once, when the looper's queue first goes idle, rather
            // than during construction.
            @Override
            public boolean queueIdle() {
                topMaskView.setBackground(ResourcesHelper.getDrawable(context, R.drawable.mask_home_page_top));
                DarkModeManager.instance.applyTheme(topMaskView,
                        new PaddedBackground(topMaskView, getContext().getResources().getDrawable(R.drawable.mask_home_page_top_night)));
                return false;
            }
        });




        // Mirrors drawer open and close as DrawerStateHolder events, tracking the sidebar on open;
        // slide and state changes are ignored.
        addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                EventBus.getDefault().post(new DrawerStateHolder(true));
                OmegaUtil.trackSidebarShow();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                EventBus.getDefault().post(new DrawerStateHolder(false));
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Subscribe
    public void onDrawerOpen(DrawerToggleHolder toggleHolder) {
        // A null holder is ignored. Opening posts DrawerOpeningHolder before opening the drawer
        // and expands the page only if it is currently collapsed; closing tracks the page destroy.
        // In either case the scene state follows the flag.
        if (toggleHolder == null) {
            return;
        }
        if (toggleHolder.flag) {
            EventBus.getDefault().post(new DrawerOpeningHolder());
            openDrawer(Gravity.END);
            if (viewModel.getPageState().getValue() instanceof HomePageViewModel.HomePageState.PageStateCollapsed) {
                viewModel.setPageState(new HomePageViewModel.HomePageState.PageStateExpanded());
            }
        } else {
            closeDrawer(Gravity.END);
            HomeOmegaUtil.trackTripAssistPageDestroy();
        }
        viewModel.setSceneState(toggleHolder.flag ? new HomePageViewModel.SceneState.SceneStateOn() : new HomePageViewModel.SceneState.SceneStateOff());
    }

    /**
     * Limits the measure-spec event below to once per view instance.
     */
    private boolean crashReported = false;

    /**
     * Any spec that is not EXACTLY is replaced by the screen size in EXACTLY mode, because
     * DrawerLayout expects exact specs. The tracked w and h are the packed MeasureSpec ints, not
     * plain pixel sizes.
     */
    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean needCorrect = false;
        int newWidthSpec = widthMeasureSpec;
        int newheightSpec = heightMeasureSpec;
        if (widthMode != MeasureSpec.EXACTLY) {
            newWidthSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.EXACTLY);
            needCorrect = true;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            newheightSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), MeasureSpec.EXACTLY);
            needCorrect = true;
        }
        if (needCorrect && !crashReported) {
            crashReported = true;
            Map<String, Object> params = new HashMap<>();
            params.put("w", newWidthSpec);
            params.put("h", newheightSpec);
            OmegaSDKAdapter.trackEvent("tech_gd_crash_drawer_measure", params);
        }
        super.onMeasure(newWidthSpec, newheightSpec);
    }

}
