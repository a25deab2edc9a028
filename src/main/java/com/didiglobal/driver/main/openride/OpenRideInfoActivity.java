/*
 * Shows the driver's open-ride code as a row of characters plus a QR image, and a passenger notice
 * area fed by OpenRidePresenter. onCreate builds the views, attaches a new presenter, shows
 * loading and requests the ride info; the public methods showRideInfo, showError and
 * showPlainTitle switch between the data container and the empty container, which retries on
 * click. refreshNotices reads the presenter's notices and shows either the notice area or the
 * title, never both. Both the title bar back and the device back key go through confirmExit, which
 * asks for confirmation while the presenter reports active notices, and onDestroy detaches the
 * presenter.
 */
package com.didiglobal.driver.main.openride;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ui.DidiTextView;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.support.util.QrCodeUtil;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.main.openride.model.NOpenRideInfo;
import com.didiglobal.driver.main.openride.mvp.OpenRidePresenter;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.protobuf.OpenRideNoticeImpl;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.garvidor.didi.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 顺路单信息展示页
 *
*/
@OrderFilterRule(policy = OrderFilteringPolicy.OPEN_RIDE)
public class OpenRideInfoActivity extends BaseOpenRideActivity {

    /**
     * 顺路单二维码、标题、乘客提醒所在的container
     */
    private View dataContainer;

    /**
     * 顺路单空
     */
    private View emptyContainer;

    /**
     * 乘客在车上等提醒信息
     */
    private LinearLayout noticeContainer;

    /**
     * 顺路单标题
     */
    private DidiTextView titleView;

    /**
     * 顺路单二维码; 异常情况下不显示
     */
    private ImageView qrCodeImage;

    /**
     * 顺路单默认的二维码
     */
    private ImageView defaultImage;

    /**
     * 顺路单Code；异常情况下，不显示
     */
    private LinearLayout codeContainer;

    /**
     * 顺路单乘客名称
     */
    private TextView noticeName;

    /**
     * 顺路单乘客状态
     */
    private TextView noticeStatus;

    /**
     * 顺路单乘客头像1
     */
    private ImageView noticePhoto;

    /**
     * 顺路单乘客头像2
     */
    private ImageView noticePhoto2;

    /**
     * 表示presenter
     */
    private OpenRidePresenter presenter;

    /**
     * log Tag
     */
    private String tag = "OpenRideInfoActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openride_info);
        OmegaUtil.trackCodeShow();
        initViews();
        // The presenter is attached before any load, so the ride info request always has this
        // activity to report to.
        presenter = new OpenRidePresenter();
        presenter.attach(this);

        // Loading is shown before the request starts; an empty container tap repeats the same
        // pair.
        showLoadingDialog();
        presenter.loadOpenRideInfo();
        AnalyticsEvents.trackUnbroadcastPage(tag);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        initTitleBar();

        dataContainer = findViewById(R.id.data_container);
        emptyContainer = findViewById(R.id.driver_data_empty_container);

        // The data container starts hidden and is revealed only by showRideInfo or showPlainTitle.
        dataContainer.setVisibility(View.GONE);

        titleView = ((DidiTextView) findViewById(R.id.open_ride_info_title));
        codeContainer = (LinearLayout) findViewById(R.id.code_container);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
        defaultImage = (ImageView) findViewById(R.id.default_image);

        // The guide label shows the driver name; tapping it opens the rules page without finishing
        // this one, so back returns here.
        TextView guide = ((DidiTextView) findViewById(R.id.bottom_guide_layout));
        guide.setText(DriverPreferences.getInstance().getDriverName());
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackGuideIconClick();
                Intent intent = new Intent(OpenRideInfoActivity.this, OpenRideRulesActivity.class);
                OpenRideInfoActivity.this.startActivity(intent);
            }
        });

        // The empty state doubles as a retry button: it shows loading again and repeats the load
        // request.
        emptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                presenter.loadOpenRideInfo();
            }
        });

        noticeContainer = (LinearLayout)findViewById(R.id.notice_container);
        noticeName = (TextView)findViewById(R.id.notice_name);
        noticeStatus = (TextView)findViewById(R.id.notice_status);
        noticePhoto = (ImageView)findViewById(R.id.notice_photo);
        noticePhoto2 = (ImageView)findViewById(R.id.notice_photo2);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        String title = getString(R.string.open_ride_qrcode_title);
        // Finishes only when confirmExit showed no dialog; when it did, the dialog's exit choice
        // finishes instead.
        titleBar.setTitleWithBack(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有乘客提醒，点击此处弹出确认对话框
                if (!confirmExit()) {
                    OpenRideInfoActivity.this.finish();
                }

            }
        });

        // 适配大字体
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TextView titleView = (TextView) titleBar.findViewById(R.id.title_bar_name);
                    LinearLayout backTextLayout = (LinearLayout) titleBar.findViewById(R.id.layout_top_back);
                    titleView.setMaxWidth(titleBar.getWidth() - backTextLayout.getWidth() * 2);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * 展示OpenRide信息
     *
     * @param openRide
     */
    public void showRideInfo(NOpenRideInfo openRide) {

        // Switches from the empty or loading state to the data state.
        emptyContainer.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);

        // 显示标题
        titleView.setText(openRide.data.mTitle);
        // Decided from the notice area's current state; refreshNotices at the end sets the title
        // visibility again from the fresh notices.
        if (noticeContainer.getVisibility() == View.VISIBLE) { // 有乘客在车上的订单时，不显示标题
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        // Old code cells are removed first, so repeated calls do not append characters to an
        // earlier code.
        codeContainer.removeAllViews();
        codeContainer.setVisibility(View.GONE);
        // Restores the QR layout that showPlainTitle may have replaced with the default image.
        qrCodeImage.setVisibility(View.VISIBLE);
        defaultImage.setVisibility(View.GONE);


        // 显示顺路单Code
        if (!TextUtil.isBlank(openRide.data.mCode)) {
            // One cell is inflated per character, each with layout weight 1.0, so a code such as
            // "4821" becomes four cells sharing the row width equally.
            for (int i = 0; i < openRide.data.mCode.length(); i++) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                View codeItemView = layoutInflater.inflate(R.layout.item_open_ride_code, null);
                DidiTextView codeTextView = (DidiTextView) codeItemView.findViewById(R.id.code_item);

                codeTextView.setText(String.valueOf(openRide.data.mCode.toCharArray()[i]));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT
                                                                                            ,1.0f);

                codeContainer.addView(codeTextView, linearParams);

                // Only the last cell gets a transparent background, e.g. the "1" cell for "4821",
                // so every earlier cell keeps the background from its layout.
                if (i == openRide.data.mCode.length() - 1) {
                    codeTextView.setBackgroundResource(R.color.transparent);
                }
            }

            codeContainer.setVisibility(View.VISIBLE);
        }

        // 显示二维码
        if (qrCodeImage.getTag() == null || !TextUtil.equalsSafe(qrCodeImage.getTag().toString(), openRide.data.mSource)) {
            // Posting waits until the image view is measured, because its width and height set the
            // bitmap size.
            qrCodeImage.post(new Runnable() {
                @Override
                public void run() {
                    // Encodes mSource as UTF-8 with the highest error-correction level, drawing
                    // black modules on white.
                    Bitmap bitmap = QrCodeUtil.createQrCode(openRide.data.mSource, qrCodeImage.getWidth(), qrCodeImage.getHeight(), "UTF-8",
                            ErrorCorrectionLevel.H, 0, Color.BLACK, Color.WHITE);

                    if (bitmap != null) {
                        qrCodeImage.setImageBitmap(bitmap);
                        qrCodeImage.setTag(openRide.data.mSource);

                    } else {
                        // On a null bitmap the default drawable is shown and no tag is stored.
                        qrCodeImage.setImageResource(R.drawable.open_ride_info_default);
                    }
                }
            });
        }

        // Run last so the notice state has the final say over title visibility.
        refreshNotices();
    }

    /**
     * 刷新乘客在车上等提醒信息
     */
    public void refreshNotices() {
        // LinkedHashMap keeps insertion order, so the first inserted notice always takes the first
        // photo slot.
        LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> noticeMap = presenter.getNotices();
        if (!noticeMap.isEmpty()) {

            this.noticePhoto.setVisibility(View.GONE);
            this.noticePhoto2.setVisibility(View.GONE);
            int index = 0;
            StringBuilder builder = new StringBuilder();
            ImageView photo;
            for (String key : noticeMap.keySet()) {
                OpenRideNoticeImpl.OpenRideNotice notice = noticeMap.get(key);

                // Index 0 uses the first photo; every later notice loads into the second, so with
                // three notices the second slot ends up with the third avatar.
                if (index == 0) {
                    photo = this.noticePhoto;
                } else {
                    photo = this.noticePhoto2;
                }

                photo.setVisibility(View.VISIBLE);
                // A blank avatar URL falls back to the default passenger drawable, which also
                // serves as the loader placeholder.
                if (TextUtil.isBlank(notice.avatar)) {
                    photo.setImageResource(R.drawable.icon_default_passenger_photo);
                } else {
                    ImageLoader.loadImageNoAnimation(this, photo, notice.avatar, R.drawable.icon_default_passenger_photo);
                }

                // Names are joined with "/", e.g. notices named "Ann" and "Bo" give "Ann/Bo".
                if (builder.length() > 0) {
                    builder.append("/");
                }

                if (!TextUtils.isEmpty(notice.name)) {
                    builder.append(notice.name);
                }

                ++index;
            }

            this.noticeName.setText(builder.toString());
            // Text colour and status text both follow hasActiveNotices: one colour with the
            // destination prompt when active, the other with the exit message otherwise.
            this.noticeStatus.setTextColor(Color.parseColor(presenter.hasActiveNotices() ? "#00AEFF" : "#F86767"));
            this.noticeStatus.setText(presenter.hasActiveNotices() ? getResources().getText(R.string.open_ride_pax_notice_input_destination) :
                    getResources().getText(R.string.open_ride_pax_notice_exit));

            // With any notice the notice area replaces the title; with none the title comes back.
            this.noticeContainer.setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.GONE);
        } else {
            this.noticeContainer.setVisibility(View.GONE);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示Loading
     */
    @Override
    public void showLoadingDialog() {
        LoadingManager.getInstance().showWithResId(this, false, 0);
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoadingDialog() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * 显示顺路单异常错误信息
     *
     * @param errorMsg
     */
    public void showError(String errorMsg) {
        // Shows the message and switches to the empty state, whose tap retries the load.
        ToastUtils.showInfo(errorMsg);

        emptyContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
    }

    /**
     * 确认是否退出顺路单信息界面
     * <p>
     * 该方法在退出TitleBar及手机上的返回键时都会触发。
     *
     * @return 是否弹出了确认对话框
     */
    private boolean confirmExit() {
        // Only active notices trigger the dialog: continue just dismisses it, while exit dismisses
        // it and finishes the page, each click tracked with its own number.
        if (presenter.hasActiveNotices()) {

            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setMessage(getResources().getString(R.string.open_ride_info_dialog_title))
                    .setDescription(getResources().getString(R.string.open_ride_info_dialog_desc))
                    .setPositiveText(getResources().getString(R.string.open_ride_info_dialog_continue))
                    .setNegativeText(getResources().getString(R.string.open_ride_info_dialog_exit))
                    .setDialogListener(new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            builder.dismiss(); // 继续：弹窗消失
                            OmegaUtil.trackExitModalClick(1);
                        }

                        @Override
                        public void onCancel() {
                            builder.dismiss(); // 仍然退出：弹窗消失
                            OmegaUtil.trackExitModalClick(2);
                            OpenRideInfoActivity.this.finish(); // 退出当前页面
                        }
                    }).show();

            OmegaUtil.trackExitModalShow();
            // Returning true tells both back paths not to finish the page themselves.
            return true;
        }

        return false;

    }

    @Override
    public void onBackPressed() {
        // 如果有乘客提醒，弹出确认对话框
        if (!confirmExit()) {
            // Without active notices, the back key falls through to handleBackPress.
            handleBackPress();
        }
    }

    /**
     * 提示内容并将其作为标题显示
     *
     * @param content
     */
    public void showPlainTitle(String content) {
        // Shows the message both as a toast and as the title, with the code row hidden and the
        // default image in place of the QR image.
        ToastUtils.showInfo(content);

        emptyContainer.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);

        titleView.setText(content);

        codeContainer.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the QR view laid out, so it still has a size when
        // showRideInfo later builds a bitmap.
        qrCodeImage.setVisibility(View.INVISIBLE);
        defaultImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter here stops it from calling back into a destroyed activity.
        presenter.detach();
    }
}
