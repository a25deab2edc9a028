/*
 * Plain stand-in for the sign-in SDK's scenes (com.didi.unifylogin.base.net.LoginScene), the
 * maker's sign-in library, not rebuilt: what a sign-in request is for, with the number the
 * sign-in server knows it by.
 */
package com.didi.unifylogin.base.net;

public enum LoginScene {
    SCENE_LOGIN(1), SCENE_CODE_LOGIN(2), SCENE_PWD_LOGIN(3), SCENE_FORGETPWD(4), SCENE_RETRIEVE(5),
    SCENE_LOGINOUT(6), SCENE_FACE_LOGIN(7), SCENE_CHANGE_PHONE_WITH_CODE(8);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
