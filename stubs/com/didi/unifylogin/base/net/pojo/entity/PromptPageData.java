/*
 * Plain stand-in for the sign-in SDK's PromptPageData (com.didi.unifylogin.base.net.pojo.entity), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.entity;

public class PromptPageData {
    public String title;
    public String subTitle;
    public String secondSubTitle;
    public java.util.List<PromptContent> contents;
    public String buttonText;

    public String getTitle() {
        return title;
    }


    public String getSubTitle() {
        return subTitle;
    }


    public String getSecondSubTitle() {
        return secondSubTitle;
    }


    public java.util.List<PromptContent> getContents() {
        return contents;
    }


    public String getButtonText() {
        return buttonText;
    }

}
