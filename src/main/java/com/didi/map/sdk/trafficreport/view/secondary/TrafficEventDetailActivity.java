/*
 * Hosts the traffic report detail page. start packs the chosen items, the event name, the primary
 * type and an EventBasicParam built from the report request into an Intent. onCreate reads them
 * back and places a ReportDetailFragment with the same keys. A static weak reference to the live
 * instance lets stop finish the page from outside, and the activity acts as the fragment's
 * BackHandledInterface, tracking the fragment that last started and letting it handle back presses
 * first.
 */
package com.didi.map.sdk.trafficreport.view.secondary;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;
import com.didi.map.sdk.trafficreport.contribution.view.BaseLocaleActivity;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.view.ReportCenterView;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventBasicParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;
import com.didiglobal.driver.au.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TrafficEventDetailActivity extends BaseLocaleActivity implements BackHandledInterface {
    private ArrayList<EventDetailItem> eventDetailItems;
    private String eventName;
    private int primaryType;
    private EventBasicParam basicParam;
    public BaseFragment currentFragment;
    /**
     * Held weakly so the static field doesn't keep a destroyed activity alive; onCreate sets it,
     * and onDestroy and stop clear it.
     */
    public static WeakReference<TrafficEventDetailActivity> instance = null;
    private static WeakReference<ReportCenterView> reportCenterRef = null;

    /**
     * 启动TrafficEventDetailActivity
     *
     * @param context 上下文
     */
    public static void start(Context context, ReportCenterView reportCenterView, ArrayList<EventDetailItem> requestItems, String eventName, int primaryType, ITrafficReportDelegate.ReportRequest request) {
        // With a non-null context, request and request.source must be non-null because they are
        // read directly; a missing sourceType becomes scene type -1.
        if (null != context) {
            reportCenterRef = new WeakReference<>(reportCenterView);
            EventBasicParam param = new EventBasicParam.EventBasicParamBuilder()
                    .setUserID(request.timestamp)
                    .setSource(request.source.getSource())
                    .setSceneType(request.sourceType == null ? -1 : request.sourceType.getType())
                    .setToken(request.extra)
                    .setOrderId(request.reportId)
                    .setDidiVersion(request.content)
                    .build();
            Intent intent = new Intent();
            intent.setClass(context, TrafficEventDetailActivity.class);
            intent.putExtra("request_data", requestItems);
            intent.putExtra("event_name", eventName);
            intent.putExtra("event_Primary_Type", primaryType);
            // The basic param travels as a Serializable extra and is read back with
            // getSerializableExtra in onCreate.
            intent.putExtra("basic_param", param);
            context.startActivity(intent);
        } else {
            DLog.d("TrafficEventDetailActivity", "startTrafficEventDetailActivity fail: param error");
        }
    }

    /*停止TrafficEventDetailActivity自己*/
    public static void stop() {
        // Finishes the registered instance if it is still alive and always clears the reference;
        // any exception is only logged.
        try {
            if (null != instance) {
                if (null != instance.get()) {
                    instance.get().finish();
                }
            }
            instance = null;
        } catch (Exception e) {
            TrafficLog.debug("TrafficEventDetailActivity", "stopContributionActivity Exception: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set status bar color
        try {
            // Status bar styling is best effort: a failure is logged and the page still opens. The
            // layout flags let content extend behind the status bar.
            Window window = getWindow();
            if (null != window && null != window.getDecorView()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.traffic_contribution_title_bar_bg));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int visibility = window.getDecorView().getSystemUiVisibility();
                    // 设置状态栏黑色字体
                    visibility = visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(visibility);
                }
            }
        } catch (Exception e) {
            DLog.d("TrafficEventDetailActivity", "set status bar style exception");
        }
        instance = new WeakReference<>(this);
        if (getIntent() != null) {
            eventDetailItems = getIntent().getParcelableArrayListExtra("request_data");
            // getExtras() is dereferenced here, so the intent must carry extras, as start
            // provides.
            eventName = getIntent().getExtras().getString("event_name");
            primaryType = getIntent().getExtras().getInt("event_Primary_Type");
            basicParam = (EventBasicParam) getIntent().getSerializableExtra("basic_param");
        }

        // After a recreation the fragment manager restores the fragment itself, so it is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addDetailFragment();
        }
        // The commit is scheduled rather than run at once, so the fragment container from this
        // layout exists by the time the transaction executes.
        setContentView(R.layout.layout_report_detail_activity);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private void addDetailFragment() {
        Bundle bundle = new Bundle();
        // Without items no fragment is added and the page stays empty.
        if (eventDetailItems == null) {
            return;
        }
        bundle.putParcelableArrayList("request_data", eventDetailItems);
        bundle.putInt("event_Primary_Type", primaryType);
        if (eventName != null) {
            bundle.putString("event_name", eventName);
        }
        if (basicParam != null) {
            bundle.putSerializable("basic_param", basicParam);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReportDetailFragment detailFragment = new ReportDetailFragment();
        detailFragment.setArguments(bundle);
        transaction.replace(R.id.fragment, detailFragment, detailFragment.getClass().getName());
        // Any back stack entries are popped before the replace is committed, leaving the detail
        // fragment with no entries beneath it.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so stop no longer targets this activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current fragment may consume the press by returning true; otherwise, or when no
        // fragment is registered, the default back behavior runs.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        // Called from BaseFragment.onStart, so it holds the fragment that started most recently.
        currentFragment = fragment;
    }

    @Override
    public void onReportSuccess() {
    }

}
