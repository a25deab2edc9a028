/*
 * Screen for entering one trusted contact by hand, with a phone number and an optional name. The
 * submit button is enabled only while the number field is non-empty. Tapping it saves that single
 * contact through ContactsRepository as a JSON array, then either opens the area-code page or
 * returns the saved list to the caller with RESULT_OK. The icon in the number field opens a
 * contact picker instead, and any OK result with data finishes this screen. A guide popup points
 * at that icon on the first window focus, tracked by a SpUtil flag, and every call to finish
 * clears ShareHelper.
 */
package com.didi.safetoolkit.business.share;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.safetoolkit.base.BaseSafeToolkitActivity;
import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.business.contacts.repository.ContactsRepository;
import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.business.share.helper.ShareHelper;
import com.didi.safetoolkit.model.SfContactsModel;
import com.didi.safetoolkit.util.DensityUtil;
import com.didi.safetoolkit.util.RegionUtil;
import com.didi.safetoolkit.util.SpUtil;
import com.didi.safetoolkit.util.TrackUtil;
import com.didi.safetoolkit.widget.SfCommonTitleBar;
import com.didi.safetoolkit.widget.SfTextInputLayout;
import com.didi.sdk.audiorecorder.utils.log.RecordLogger;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SfCanInputContactsActivity extends BaseSafeToolkitActivity {

    private SfCommonTitleBar titleBar;

    private SfTextInputLayout numberInput;

    private SfTextInputLayout nameInput;

    private TextView submitView;

    /**
     * Rebuilt on each submit to hold only the one contact typed in, and serialised whole as the
     * JSON payload.
     */
    private ArrayList<SfContactsModel> selectedContacts;

    /**
     * Upper bound passed to the contact picker; parseBundle sets it.
     */
    private int maxCount;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.sf_layout_can_input_contacts;
    }

    @Override
    protected void findViews() {
        titleBar = findViewById(R.id.sf_input_contacts_title_bar);
        numberInput = findViewById(R.id.sf_number);
        nameInput = findViewById(R.id.sf_name);

        submitView = findViewById(R.id.sf_submit_tv);
    }

    @Override
    protected void parseBundle(Bundle savedInstance) {
        if (savedInstance != null) {
            // The threshold key defaults to Integer.MAX_VALUE when absent; if the bundle itself is
            // null, maxCount stays at the field default 0.
            maxCount = savedInstance.getInt("threshold", Integer.MAX_VALUE);
        }
    }

    @Override
    protected void initData() {
        selectedContacts = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        // The number field takes digits only and shows its function icon, which opens the picker
        // set up below.
        numberInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        numberInput.setUseFun(true);
        focusEditText(numberInput.getEditText());
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the payload to exactly one contact even after repeated
                // submits, for example after a failed save; the name may be empty.
                selectedContacts.clear();
                SfContactsModel contactsModel = new SfContactsModel();
                contactsModel.phone = numberInput.getEditText().getText().toString();
                contactsModel.name = nameInput.getEditText().getText().toString();
                selectedContacts.add(contactsModel);
                submitContacts();
            }
        });

        // This must run after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable again; the button starts disabled because the number is empty.
        disableSubmit();

        numberInput.getFunIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker through the router with maxCount; its result comes back
                // through onActivityResult.
                SafetyRouter.getInstance().startContactsSelect(SfCanInputContactsActivity.this, 1, maxCount, false, true);
            }
        });

        numberInput.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the number decides; the name field has no watcher, so an empty name never
                // blocks submit.
                if (TextUtils.isEmpty(s.toString())) {
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        });
    }

    /**
     * Defers the focus request by 200 ms on a Handler bound to the calling thread's looper. Only
     * exceptions raised while scheduling are caught here; the Runnable runs later, outside this
     * try.
     */
    public void focusEditText(final EditText editText) {
        try {
            new Handler().postDelayed(new Runnable() {

                @Override

                public void run() {

                    editText.setFocusable(true);

                    editText.setFocusableInTouchMode(true);

                    editText.requestFocus();

                }

            }, 200);
        } catch (Exception e) {
            RecordLogger.getInstance().log("SfCanInputContactsActivity——》", e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flag is read on every focus change but set true after the first one, so the guide
        // appears at most once while the preference lasts. The flag is set even when showing the
        // popup threw.
        boolean contactsPopWindowShowed = SpUtil.getBoolean("sf_contact_info", "app_contact_pop_window_show", false);
        if (!contactsPopWindowShowed) {
            try {
                showGuidePopup(numberInput.getFunIcon());
            } catch (Exception e) {
                RecordLogger.getInstance().log("SfCanInputContactsActivity——》", e.getMessage());
            }
        }
        if (!contactsPopWindowShowed) {
            SpUtil.putBoolean("sf_contact_info", "app_contact_pop_window_show", true);
        }
    }

    /**
     * The style changes, and setClickable(false) blocks taps; enableSubmit reverses all three
     * settings.
     */
    private void disableSubmit() {
        submitView.setBackground(getResources().getDrawable(R.drawable.sf_input_unsubmit_rect_bg));
        submitView.setTextColor(getResources().getColor(R.color.sf_color_999999));
        submitView.setClickable(false);
    }

    private void enableSubmit() {
        submitView.setBackground(getResources().getDrawable(R.drawable.sf_input_submit_rect_bg));
        submitView.setTextColor(getResources().getColor(R.color.sf_white));
        submitView.setClickable(true);
    }

    private void submitContacts() {
        // The progress dialog shown here is closed by the callbacks below.
        showPDialog();
        ContactsRepository repository = new ContactsRepository();
        // 保存联系人
        repository.saveContacts(false, new Gson().toJson(selectedContacts), new ContactsRepository.ContactsCallback() {

            @Override
            public void onSuccess(SfContactsManageModel response) {
                // Once the page is destroyed, the success result is dropped.
                if (isPageDestroyed()) {
                    return;
                }
                closePDialog();
                Intent intent = null;
                // 如果支持区号 且 有需要补充区号的联系人，则进入区号联系人界面
                if (RegionUtil.isAreaCodeSupported(getContext()) && response != null && response.datas != null && response.datas.needAreaCodeContacts != null && !response.datas.needAreaCodeContacts.isEmpty()) {
                    SafetyRouter.getInstance().openAreaCodeContacts(SfCanInputContactsActivity.this, 0, response);
                } else {
                    // 仅添加联系人，将list返回给上层界面
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (response != null && response.datas != null && response.datas.contacts != null) {
                        // The cast needs the contacts list to be an ArrayList at runtime. When any
                        // link of the chain is null, the bundle goes back empty.
                        bundle.putSerializable("list", (ArrayList) response.datas.contacts);
                    }

                    // The bundle is nested under the data extra, so callers read the data bundle
                    // first and then its list key.
                    intent.putExtra("data", bundle);
                }

                if (getContext() != null) {
                    TrackUtil.track(getContext(), "sf_add_contacts_success");
                }
                // In the area-code branch no intent was built, so the caller gets RESULT_OK with
                // an empty Intent, and this page finishes right after opening the next one.
                if (intent == null) {
                    intent = new Intent();
                }
                setResult(RESULT_OK, intent);
                SfCanInputContactsActivity.this.finish();
            }

            @Override
            public void onFailure(SfContactsManageModel response) {
                closePDialog();
                // The page stays open for another try; a toast shows only when the response
                // carries a non-empty errmsg.
                if (response != null) {
                    if (getContext() != null && !TextUtils.isEmpty(response.errmsg)) {
                        ToastHelper.showErrorToast(getContext(), response.errmsg);
                    }
                }
            }
        });
    }

    private void showGuidePopup(View view) {
        // A guide already on screen is not shown a second time.
        if (guidePopup != null && guidePopup.isShowing()) {
            return;
        }
        // A tap on the popup's content dismisses it.
        guidePopup = createGuidePopup(view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });
    }

    private PopupWindow createGuidePopup(final View target,
                                         final View.OnClickListener listener) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View child = layoutInflater.inflate(R.layout.sf_layout_guide_pop, null);
        TextView tip = child.findViewById(R.id.tip_text);
        tip.setText(getResources().getString(R.string.GDriver_Contacts_Contacts_qCeS));

        // measure(0, 0) passes two UNSPECIFIED specs of size 0, so w and h are the content's own
        // preferred size, known before the window exists.
        child.measure(0, 0);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();

        // The last argument false makes the window non-focusable, so input focus stays with the
        // page's fields.
        final PopupWindow runningGuidePopWindow = new PopupWindow(child, w, h, false);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runningGuidePopWindow.dismiss();
                listener.onClick(v);
            }
        });

        // The background is a transparent ColorDrawable. With outside touches off, the guide
        // closes only by tapping it or by back.
        runningGuidePopWindow.setBackgroundDrawable(new ColorDrawable());
        runningGuidePopWindow.setOutsideTouchable(false);
        runningGuidePopWindow.setTouchable(true);
        runningGuidePopWindow.setFocusable(false);

        runningGuidePopWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal dispatch, so the
                // content click listener still fires.
                return false;
            }
        });

        int[] result = new int[2];
        target.getLocationOnScreen(result);
        int xoff = w;
        // showAsDropDown anchors at the target's bottom-left. xoff shifts the popup right by its
        // own width, and yoff lifts it by the target's height, its own height and 6 dp. Example:
        // target 48 px, popup 60 px, 6 dp = 18 px at density 3, so yoff = -126, and the popup's
        // bottom sits 18 px above the target's top.
        int yoff = -target.getHeight() - h - DensityUtil.dpToPx(this, 6);
        runningGuidePopWindow.showAsDropDown(target, xoff, yoff);

        return runningGuidePopWindow;
    }

    /**
     * Kept so a back press can close the guide; replaced whenever showGuidePopup creates a new
     * one.
     */
    private PopupWindow guidePopup;

    @Override
    protected boolean onBackPressedCall() {
        // While the guide shows, back only dismisses it and returns false instead of the base
        // result; the next back goes to the base handling.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
            return false;
        }
        return super.onBackPressedCall();
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean needFinish) {
        // Any OK result with data from a page started here, such as the contact picker, closes
        // this screen; the base handler still runs afterwards.
        if (resultCode == RESULT_OK && data != null) {
            finish();
        }
        return super.onActivityResult(requestCode, resultCode, data, needFinish);
    }

    @Override
    public View getFallbackView() {
        return titleBar.getLoadingFallback();
    }

    @Override
    public void finish() {
        // Clearing after super.finish means every exit through finish(), including the title bar's
        // back button and a successful submit, resets ShareHelper.
        super.finish();
        ShareHelper.clear();
    }
}
