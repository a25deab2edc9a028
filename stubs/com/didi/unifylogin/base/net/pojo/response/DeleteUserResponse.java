/*
 * Stand-in for the sign-in SDK's account deletion answer (com.didi.unifylogin.base.net.pojo), the
 * maker's sign-in library, not rebuilt: the texts that say why an account can't be deleted.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class DeleteUserResponse {

    public static class DeleteContent {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
