/*
 * Plain stand-in for the sign-in SDK's prompt row (com.didi.unifylogin.base.net.pojo.entity), the
 * maker's sign-in library, not rebuilt: a title, its texts and an icon.
 */
package com.didi.unifylogin.base.net.pojo.entity;

import java.util.List;

public class PromptContent {
    private String title;
    private List<String> contents;
    private String icon;

    public String getTitle() {
        return title;
    }

    public PromptContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<String> getContents() {
        return contents;
    }

    public PromptContent setContents(List<String> contents) {
        this.contents = contents;
        return this;
    }

    /** Adds one text under the title. */
    public PromptContent setContent(String content) {
        if (contents == null) {
            contents = new java.util.ArrayList<>();
        }
        contents.add(content);
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public PromptContent setIcon(String icon) {
        this.icon = icon;
        return this;
    }


}
