/*
 * Second version of the phone entry screen: it runs InputPhoneFragment's setup, then repoints the
 * inherited agreement, checkbox and third-party fields to this layout's own views and hides the
 * base ones. Clicks on the phone row, country code and clear button are handed to the presenter
 * viewed as a TitleBarView. A background image URL is cached in preferences and shown with Glide.
 * Each onResume refreshes the presenter and shows the current country's calling code.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.didi.sdk.util.PreferenceUtils;
import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.config.AppContextHolder;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.presenter.PhoneLoginPresenter;
import com.didi.unifylogin.presenter.contract.LoginTitleView;
import com.didi.unifylogin.presenter.contract.TitleBarView;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.net.BaseTextWatcher;
import com.didi.unifylogin.view.contract.InputPhoneView;
import com.didiglobal.driver.au.R;

/**
 * 登录输入手机号界面V2
 */
public class InputPhoneFragmentV2 extends InputPhoneFragment implements InputPhoneView {

    private View phoneContainer;
    private ImageView preBgImage;
    /**
     * Same object as basePresenter, cast once in initViews; initTitleBar, isFeatureSupported, the
     * listeners and onResume all read it.
     */
    private TitleBarView presenter;
    /**
     * 本页区号
     */
    private TextView countryCodeView;
    /**
     * 本页手机号码Input TextView
     */
    private TextView phoneInput;
    /**
     * 本页清空按钮
     */
    private ImageView clearButton;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_unify_fragment_phone_v2, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The cast needs the presenter from createPresenter, a PhoneLoginPresenter, to also
        // implement TitleBarView.
        presenter = (TitleBarView) basePresenter;
        titleBarView.setVisibility(View.GONE);
        phoneContainer = view.findViewById(R.id.ll_phone_container);
        preBgImage = view.findViewById(R.id.iv_login_pre_bg);
        // 设置本页登录协议View
        lawContainer = view.findViewById(R.id.ll_law2);
        lawCheckBox = view.findViewById(R.id.cb_law2);
        lawText = view.findViewById(R.id.tv_law2);
        // The box starts checked only when both the switch default and the stored flag are true.
        lawCheckBox.setChecked(LoginApiSwitch.isDefaultLawChecked() && AppContextHolder.getInstance().isLawChecked());
        lawText.setText(LoginApiSwitch.getLawText());
        // 设置本页登录协议boxView
        lawCheckBoxContainer = view.findViewById(R.id.ll_cb_law2);
        countryCodeView = view.findViewById(R.id.tv_switch_country_code2);
        phoneInput = view.findViewById(R.id.et_phone2);
        // Views from the base layout are hidden so only this page's copies show.
        setViewVisible(view.findViewById(R.id.ll_law), false);
        setViewVisible(view.findViewById(R.id.rl_third_party_hint), false);
        phoneInput.setText(loginInfo.getPhone());
        thirdPartyGrid = view.findViewById(R.id.gv_third_party2);
        presenter.bindTitleBar(view, titleBarView);
        clearButton = view.findViewById(R.id.iv_clear_phone);
        // An empty URL makes loadBackgroundImage fall back to the cached address.
        loadBackgroundImage("");
    }

    /**
     * 设置Visible
     */
    private void setViewVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initTitleBar() {
        // The base title bar is set up only when the presenter reports no support.
        if (!presenter.isSupported()) {
            super.initTitleBar();
        }
    }

    @Override
    public boolean isFeatureSupported() {
        return presenter.isSupported();
    }

    @Override
    public void initListener() {
        super.initListener();
        phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setupViews();
            }
        });
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initListeners();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });
        // Clear button visibility follows the inherited inputEditText: shown while it has text,
        // gone when empty.
        inputEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The presenter refreshes before the superclass resumes.
        presenter.onRefresh();
        super.onResume();
        // Read on every resume, so the code shown matches whichever country CountryManager
        // currently holds.
        countryCodeView.setText(CountryManager.getInstance().getCurrentCountry().calling_code);
    }

    /**
     * 传入地址时缓存该地址，为空时读取缓存的地址
     */
    public void loadBackgroundImage(String url) {
        if(!TextUtils.isEmpty(url)){
            PreferenceUtils.put(getContext(), "unify_login_image_url_key", url);
        }else{
            url = (String) PreferenceUtils.get(getContext(), "unify_login_image_url_key", "");
        }

        if(!TextUtils.isEmpty(url)){
            Glide.with(getContext())
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(preBgImage);
            // Tracked only when a load is actually started.
            new EventTracker("pub_ibtpaslogin_photo_sw").send();
        }
    }

    @Override
    protected LoginTitleView createPresenter() {
        return new PhoneLoginPresenter(this, context);
    }

    @Override
    protected void onThirdPartyLogin(ThirdPartyLoginBase thirdParty) {
        // Only a tracking event naming the chosen provider is sent; the superclass version is not
        // called.
        new EventTracker("pub_ibtpaslogin_social_ck", thirdParty).send();
    }

    @Override
    public void clearPhoneInput() {
        inputEditText.setText("");
    }

    @Override
    public boolean isDefaultEnabled() {
        return false;
    }

    @Override
    protected int getVersion() {
        return 2;
    }

}
