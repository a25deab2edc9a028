/*
 * Lets the user pick one additional document type from the list carried in the AppealParameters
 * extra. Next copies the token and session id onto the selected item and opens MaterialsSubmitAct
 * with it. Leaving by the back key or the title button posts the result held in
 * AppealResultHolder, resets that holder and closes the screen. An AppealDoneEvent received on the
 * event bus also closes it.
 */
package com.didichuxing.diface.appeal.mexico;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.act.DFStyleBaseAct;
import com.didichuxing.diface.appeal.AppealResultEvent;
import com.didichuxing.diface.appeal.AppealResultHolder;
import com.didichuxing.diface.appeal.mexico.adapter.DocTypeAdapter;
import com.didichuxing.diface.appeal.mexico.model.AppealAdditionTypesBean;
import com.didichuxing.diface.appeal.mexico.model.AppealParameters;
import com.didichuxing.diface.utils.ToastUtils;
import com.didiglobal.driver.au.R;
import com.squareup.otto.Subscribe;

public class DocSelectAct extends DFStyleBaseAct {

    private ListView listView;
    private Button nextButton;

    private DocTypeAdapter adapter;
    private AppealParameters appealParameters;

    /**
     * The extra key must match the one read in parseIntent.
     */
    public static void start(Context context, AppealParameters submitParam) {
        Intent intent = new Intent(context, DocSelectAct.class);
        intent.putExtra("submit_param", submitParam);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // This is null when the extra is missing, which initView handles by finishing.
        appealParameters = (AppealParameters) intent.getSerializableExtra("submit_param");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_content_list);
        nextButton = (Button) findViewById(R.id.next_btn);

        // The adapter is attached before the null check, so the list has an adapter even on the
        // error path.
        adapter = new DocTypeAdapter(this);
        listView.setAdapter(adapter);

        if (appealParameters == null) {
            ToastUtils.show(this, R.string.df_bi_failed_act_system_error_title);
            finish();
            return;
        }

        adapter.setData(appealParameters.getAdditionTypes(), true);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is null when nothing is selected, and then only an error toast is shown.
                AppealAdditionTypesBean bean = adapter.getSelectedItem();
                if (bean != null) {
                    // The selected item is what gets forwarded, so it has to carry the credentials
                    // of the whole appeal.
                    bean.setToken(appealParameters.getToken());
                    bean.setSessionId(appealParameters.getSessionId());
                    MaterialsSubmitAct.start(DocSelectAct.this, bean);
                } else {
                    ToastUtils.show(DocSelectAct.this, R.string.df_bi_failed_act_system_error_title);
                }
            }
        });
    }

    /**
     * Delivery depends on the event bus registration that needEventBus requests.
     */
    @Subscribe
    public void onAppealDoneEvent(com.didichuxing.diface.appeal.AppealDoneEvent event) {
        finish();
    }

    @Override
    protected void onLeftTitleClick() {
        // The title bar back button takes the same path as the hardware back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The event is posted before the reset so that it carries the current result values. The
        // reset stops a later appeal from reusing them.
        BusUtils.post(new AppealResultEvent(AppealResultHolder.resultData, AppealResultHolder.resultCode));
        AppealResultHolder.resultData = null;
        AppealResultHolder.resultCode = 0;
        finish();
    }

    @Override
    protected int getTitleResId() {
        return R.string.df_appeal_act_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_df_additional_doc_layout;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }
}
