/*
 * Stand-in for the sign-in SDK's manual account deletion answer
 * (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt: its
 * status, titles, warning and the contents that tell what deleting the account removes.
 */
package com.didi.unifylogin.base.net.pojo.response;

import java.util.List;

public class GetDeleteAccountManualResponse {
    public int errno;
    public String error;
    private String title;
    private String subTitle;
    private String warning;
    private List<DeleteContent> contents;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getWarning() {
        return warning;
    }

    public List<DeleteContent> getContents() {
        return contents;
    }

    public static class DeleteContent {
        private String icon;
        private String title;
        private String description;
        private String content;

        public DeleteContent(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getContent() {
            return content;
        }
    }
}
