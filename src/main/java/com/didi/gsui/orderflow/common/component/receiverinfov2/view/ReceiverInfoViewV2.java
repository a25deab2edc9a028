/*
 * Lays out the receiver card with an avatar, a name, a role and a call button. Every constructor
 * funnels into setupView, which inflates the layout, sets this view's id, click state and padding,
 * looks up the children, registers dark-mode colours and wires the call button. Taps go to the
 * presenter's callReceiver, and the presenter fills the card through the setters, which ignore
 * blank text.
 */
package com.didi.gsui.orderflow.common.component.receiverinfov2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.gsui.orderflow.common.component.receiverinfov2.presenter.ReceiverInfoPresenter;
import com.didi.ui.DidiTextView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Arrays;

public class ReceiverInfoViewV2 extends RelativeLayout implements ReceiverInfoView {

    /**
     * Set by the presenter during its restore; onCallClick calls through it.
     */
    private ReceiverInfoPresenter presenter;

    private ImageView callButton;

    private ImageView avatarView;

    private DidiTextView nickNameView;

    private DidiTextView roleNameView;

    public ReceiverInfoViewV2(Context context) {
        super(context);
        initView(context);
    }

    public ReceiverInfoViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReceiverInfoViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Used by the component. With a non-null parent, the layout is inflated into that parent and
     * the children are looked up there, not inside this view; with a null parent it falls back to
     * this view.
     */
    public ReceiverInfoViewV2(Context context, ViewGroup parent, String pageName) {
        super(context);
        ViewGroup containerParent = (parent == null)? this : parent;
        setupView(context, containerParent);
    }

    private void initView(Context context) {
        setupView(context, this);
    }

    private void setupView(Context context, ViewGroup container) {

        inflate(context, R.layout.layout_gopick_receiver_info_nomal_v2, container);
        // The id, clickability, gravity and padding always apply to this view itself, whichever
        // container received the inflated children.
        setId(R.id.passenger_info_view);
        setClickable(true);

        setGravity(CENTER_VERTICAL);
        setPadding(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(8),
                ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(8));

        // Lookups use the same container the layout was inflated into, so they match the inflate
        // call above.
        callButton = container.findViewById(R.id.btn_call_phone);
        avatarView = container.findViewById(R.id.passenger_photo);
        nickNameView = container.findViewById(R.id.passenger_name_tv);
        roleNameView = container.findViewById(R.id.user_role_tv);

        // 黑白模式
        DarkModeManager.instance.register(this,
                DarkModeManager.combine(Arrays.<DarkModeManager.ViewAction>asList(
                        new TextColor(nickNameView, getResources().getColor(R.color.white)),
                        new TextColor(roleNameView, getResources().getColor(R.color.white)),
                        new ImageDrawable(callButton, getResources().getDrawable(R.drawable.bg_passenger_phone_call_dark_selector)))
                )
        );

        // This runs after the lookups, since the listener is attached to the callButton found
        // there.
        setupListeners();
    }

    private void setupListeners() {

        // 拨打电话
        callButton.setOnClickListener(this::onCallClick);
    }

    @Override
    public void setPresenter(ReceiverInfoPresenter presenter) {
        this.presenter = presenter;
    }

    private void onCallClick(View view) {
        presenter.callReceiver();
    }

    @Override
    public void setAvatar(String url) {
        // A blank URL returns early and keeps whatever image is already shown; otherwise the
        // default photo drawable is passed as the placeholder.
        if (TextUtil.isBlank(url)) return;
        ImageLoader.loadImageWithPlaceholder(getContext(), avatarView, url, R.drawable.icon_default_passenger_photo);
    }

    @Override
    public void setNickName(String nickName) {
        // A blank name leaves the text view as it was, unlike setRoleName, which hides its view.
        if (!TextUtil.isBlank(nickName)) {
            nickNameView.setVisibility(VISIBLE);
            nickNameView.setText(nickName);
        }
    }

    @Override
    public void setRoleName(String roleName) {
        if (!TextUtil.isBlank(roleName)) {
            roleNameView.setVisibility(VISIBLE);
            roleNameView.setText(roleName);
        } else {
            // GONE rather than INVISIBLE, so an absent role takes no space in the layout.
            roleNameView.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
