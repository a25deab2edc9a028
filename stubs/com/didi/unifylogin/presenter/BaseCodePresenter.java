/*
 * Plain stand-in for the sign-in SDK's presenter of a code page (com.didi.unifylogin.presenter),
 * the maker's sign-in library, not rebuilt: a page where a code is sent and typed; the kind of
 * code that was sent last (SMS, voice, e-mail) is kept.
 */
package com.didi.unifylogin.presenter;

import com.didi.unifylogin.utils.choice.ChoiceItem;
import java.util.List;
import android.content.Context;

import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.ability.CodeInputView;

public class BaseCodePresenter extends PromptPresenter<CodeInputView> {
    private int verifyType;

    public BaseCodePresenter(CodeInputView view, Context context) {
        super(view, context);
    }

    public void submitCode() {
    }

    public void sendCode(int verifyType) {
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void submit() {
        
    }


    public void start() {
        
    }


    public void setCell(boolean auth, boolean decrypt) {
        
    }


    public List<ChoiceItem> getChoices() {
        return null;
    }


    public String getPhoneNumber() {
        return null;
    }


    public void signIn() {
        
    }


    public List<ChoiceItem> getChoiceList() {
        return null;
    }


    public void initData() {
        
    }


    public void verifyEmail() {
        
    }


    public List<ChoiceItem> getChoiceItems() {
        return null;
    }

}
