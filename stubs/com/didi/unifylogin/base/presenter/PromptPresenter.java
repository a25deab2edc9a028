/*
 * Plain stand-in for the sign-in SDK's presenter of a page (com.didi.unifylogin.base.presenter), the
 * maker's sign-in library, not rebuilt: it keeps the page (as view and component), its context
 * and the application's, the flow's data that pages hand on (loginData, model, info, accountInfo:
 * one messenger) and the session store; a move to another state is kept as the page's next state,
 * and the sign-in host shows that state's page where there is one. No sign-in request is made here.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.LoginState;

public class PromptPresenter<V extends LoginBaseView> implements BasePresenter {
    protected final V view;
    protected final V component;
    protected final Context context;
    protected final Context appContext;
    protected final FragmentMessenger loginData;
    protected final FragmentMessenger model;
    protected final FragmentMessenger info;
    protected final FragmentMessenger accountInfo;
    protected final AppContextHolder store = AppContextHolder.getInstance();
    protected LoginState nextState;

    public PromptPresenter(V view, Context context) {
        this.view = view;
        this.component = view;
        this.context = context;
        this.appContext = context == null ? null : context.getApplicationContext();
        this.loginData = FragmentMessenger.getMessenger();
        this.model = loginData;
        this.info = loginData;
        this.accountInfo = loginData;
        this.loginModel = loginData;
    }

    public void onStart() {
    }

    /** The state the flow goes to next: kept, and shown by the page's host where it has a page for it. */
    public void transform(LoginState state) {
        nextState = state;
        if (view != null && view.getActivity() instanceof AbsLoginBaseActivity) {
            ((AbsLoginBaseActivity) view.getActivity()).show(state);
        }
    }

    public void goToState(LoginState state) {
        transform(state);
    }

    public void goTo(LoginState state) {
        transform(state);
    }

    public void setState(LoginState state) {
        transform(state);
    }

    public LoginState getNextState() {
        return nextState;
    }

    /** The scene of the flow (its number), which the pages' requests carry. */
    public int sceneNum() {
        LoginScene scene = loginData.getScene();
        return scene == null ? 0 : scene.getSceneNum();
    }

    public int getRequestId() {
        return sceneNum();
    }

    public int getPhoneNumberScene() {
        return sceneNum();
    }

    public String getSessionId() {
        return loginData.getSessionId();
    }

    public String getCode() {
        return loginData.getCode();
    }

    protected final String logTag = getClass().getSimpleName();
    protected final String tag = logTag;

    public V cellView() {
        return view;
    }

    public FragmentMessenger getMessenger() {
        return loginData;
    }

    public FragmentMessenger getModel() {
        return loginData;
    }

    public void setMessenger(FragmentMessenger messenger) {
        FragmentMessenger.setCurrent(messenger);
    }

    public void goTo(FragmentMessenger messenger) {
        setMessenger(messenger);
    }

    public void setCurrentScene(LoginScene scene) {
        loginData.setScene(scene);
    }

    public void setTargetScene(LoginScene scene) {
        loginData.setTargetScene(scene);
    }

    protected FragmentMessenger loginModel;
    protected java.util.List<com.didi.unifylogin.utils.choice.ChoiceItem> map;
    protected java.util.List<com.didi.unifylogin.utils.choice.ChoiceItem> choiceList;
    protected java.util.List<com.didi.unifylogin.utils.choice.ChoiceItem> choiceItems;

    public java.util.List<com.didi.unifylogin.utils.choice.ChoiceItem> getChoiceItems() {
        return new java.util.ArrayList<>();
    }

    public void proceed() {
    }

    public void initData() {
    }

    /** A completed sign-in: the session keeps its ticket and phone; the flow ends. */
    public void handleLoginSuccess(com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse response) {
        store.saveLoginInfo(response);
        store.setLoggedIn(true);
    }

    protected void onLoginSuccess(com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse response) {
        handleLoginSuccess(response);
    }

    public void handleResponse(com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse response) {
        if (response != null && response.errno == 0) {
            handleLoginSuccess(response);
        }
    }

    public void setScene(LoginScene scene) {
        setCurrentScene(scene);
    }

    public void startScene(LoginScene scene) {
        setTargetScene(scene);
    }

    public int getSceneInfo() {
        return sceneNum();
    }

    public void updateMessenger(FragmentMessenger messenger) {
        setMessenger(messenger);
    }

    public void jumpToFragment(FragmentMessenger messenger) {
        setMessenger(messenger);
    }
}
