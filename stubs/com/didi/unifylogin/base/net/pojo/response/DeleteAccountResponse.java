/*
 * Plain stand-in for the sign-in SDK's DeleteAccountResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class DeleteAccountResponse extends BaseLoginSuccessResponse {
    public java.util.List<DeleteContent> contents;

    /** One thing that the user loses with the account: its title, texts and icon. */
    public static class DeleteContent {
        private String title;
        private java.util.List<String> contents;
        private String icon;

        public String getTitle() {
            return title;
        }

        public java.util.List<String> getContents() {
            return contents;
        }

        public String getIcon() {
            return icon;
        }
    }
}
