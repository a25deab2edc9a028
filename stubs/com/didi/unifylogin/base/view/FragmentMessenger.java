/*
 * Plain stand-in for the sign-in SDK's page messenger (com.didi.unifylogin.base.view), the maker's
 * sign-in library, not rebuilt: what one sign-in page hands the next (the phone, the scene).
 */
package com.didi.unifylogin.base.view;

public class FragmentMessenger {
    private String cell;
    private int scene;

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public int getScene() {
        return scene;
    }

    public FragmentMessenger setScene(int scene) {
        this.scene = scene;
        return this;
    }
}
