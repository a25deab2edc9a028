/*
 * Builds one label and one pick button for each material key of the AppealAdditionTypesBean passed
 * in the intent. Each button opens an image picker whose request code is the material's index, and
 * the result copies the picked image into the cache for that index. parseIntent sizes files and
 * pickButtons from the keys, so it must run before initView and before any result arrives. submit
 * sends only once every slot holds a file.
 */
package com.didichuxing.diface.appeal.mexico;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsHttpCallback;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.act.DFStyleBaseAct;
import com.didichuxing.diface.appeal.AppealDoneEvent;
import com.didichuxing.diface.appeal.AppealResultEvent;
import com.didichuxing.diface.appeal.AppealResultHolder;
import com.didichuxing.diface.appeal.mexico.model.AppealAdditionTypesBean;
import com.didichuxing.diface.utils.ToastUtils;
import com.didiglobal.driver.au.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The appeal's last page: one picture for each material that the chosen document type needs,
 * picked from the device, then submitted with the appeal's token and session. Back asks first
 * (BackConfirmDFragment): leaving ends the appeal with the result held so far.
 */
public class MaterialsSubmitAct extends DFStyleBaseAct implements BackConfirmCallback {

    /**
     * The extra that start puts the bean under; parseIntent reads it back with
     * getSerializableExtra.
     */
    private static final String KEY_BEAN = "addition_type";

    private AppealAdditionTypesBean bean;
    private List<String> keys;
    /**
     * Slot i stays null until material i has been picked and copied.
     */
    private File[] files;
    private Button[] pickButtons;

    public static void start(Context context, AppealAdditionTypesBean bean) {
        Intent intent = new Intent(context, MaterialsSubmitAct.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        bean = (AppealAdditionTypesBean) intent.getSerializableExtra(KEY_BEAN);
        // A missing bean or materials list gives empty keys, so there are no rows and the arrays
        // have length 0.
        keys = bean != null && bean.getMaterials() != null ? bean.getMaterials() : new ArrayList<>();
        files = new File[keys.size()];
        pickButtons = new Button[keys.size()];
    }

    @Override
    protected void initView() {
        LinearLayout list = findViewById(R.id.materials_list);
        for (int i = 0; i < keys.size(); i++) {
            TextView name = new TextView(this);
            name.setText(keys.get(i));
            list.addView(name);
            // The index is copied into a final local so each click lambda captures its own row.
            // For example, the third material's button uses request code 2, and its result fills
            // files[2].
            final int index = i;
            pickButtons[i] = new Button(this);
            pickButtons[i].setText(R.string.df_appeal_pick_picture);
            pickButtons[i].setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), index));
            list.addView(pickButtons[i]);
        }
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick, a result with no uri, and any request code outside 0 to
        // files.length - 1. In those cases the slot keeps whatever file it had.
        if (resultCode != RESULT_OK || data == null || data.getData() == null
                || requestCode < 0 || requestCode >= files.length) {
            return;
        }
        // The picked content is copied to a File because submitMaterials takes files, not uris.
        File file = copyToCache(data.getData(), requestCode);
        if (file != null) {
            files[requestCode] = file;
            pickButtons[requestCode].setText(R.string.df_appeal_picture_picked);
        }
    }

    private File copyToCache(Uri uri, int index) {
        // The name is fixed per index, so picking again for the same material overwrites the
        // earlier copy.
        File file = new File(getCacheDir(), "appeal_material_" + index);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1. try-with-resources closes both streams,
            // even when the copy fails.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            // On any exception the method returns null, so the slot and the button's label stay as
            // they were.
            return null;
        }
    }

    private void submit() {
        // contains(null) is true if any slot is still empty. With three materials and two picked,
        // this shows the toast and nothing is sent.
        if (Arrays.asList(files).contains(null)) {
            ToastUtils.show(this, R.string.df_appeal_pictures_missing);
            return;
        }
        GlobalSubmitParam param = new GlobalSubmitParam();
        param.token = bean.getToken();
        param.sessionId = bean.getSessionId();
        param.type = bean.getType();
        showProgress();
        // keys and files are passed in the same order, so key i goes with file i.
        new MaterialSubmitter(this).submitMaterials(param, keys, Arrays.asList(files),
                new AbsHttpCallback<NewBaseResult<SubmitResult>, SubmitResult>() {
                    @Override
                    protected void onFailed(int errNo, String errMsg) {
                        // A reply that arrives after the page has started finishing is ignored,
                        // with no toast or progress change.
                        if (isFinishing()) {
                            return;
                        }
                        hideProgress();
                        ToastUtils.show(MaterialsSubmitAct.this, R.string.df_no_net_connected_toast);
                    }

                    @Override
                    protected void onSuccess(SubmitResult data, int errNo, String errMsg) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgress();
                        // The holder is set before the event is posted, so a handler of
                        // AppealDoneEvent that reads the holder sees APPEAL_SUBMITTED.
                        AppealResultHolder.resultCode = AppealResultHolder.APPEAL_SUBMITTED;
                        BusUtils.post(new AppealDoneEvent());
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. The page closes only through onConfirm or a successful submit.
        new BackConfirmDFragment().show(getSupportFragmentManager(), "back_confirm");
    }

    @Override
    public void onConfirm() {
        // Posts the result held so far, then resets the holder to null and 0 so a later appeal
        // does not start with this one's result. The reset comes after the post so the event
        // carries the values.
        BusUtils.post(new AppealResultEvent(AppealResultHolder.resultData, AppealResultHolder.resultCode));
        AppealResultHolder.resultData = null;
        AppealResultHolder.resultCode = 0;
        BusUtils.post(new AppealDoneEvent());
        finish();
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected int getTitleResId() {
        return R.string.df_appeal_act_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_df_materials_submit;
    }
}
